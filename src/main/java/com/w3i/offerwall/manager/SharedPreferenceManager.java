/*
 * Saves and reads string values under three keys of one private preferences file, through a
 * Context held statically so every instance shares it. An instance made with a Context sets it,
 * and release drops it, so loads and stores after release need a new Context first.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the fetched balances and the pending interstitial in the shared preferences.
 */
public class SharedPreferenceManager {
	private static final String PREFERENCES = "W3iPublisherPreferences";
	private static final String BALANCES = "balances";
	private static final String REDEEM_BALANCE = "redeemBalance";
	private static final String INTERSTITIAL = "interstitial";
	private static Context context;

	/**
	 * Uses the context given to the last manager made with one.
	 */
	public SharedPreferenceManager() {
	}

	public SharedPreferenceManager(Context context) {
		// Only the application context is kept, so the static field does not hold on to an
		// activity.
		SharedPreferenceManager.context = context.getApplicationContext();
	}

	private String load(String key) {
		// Returns null when nothing is stored under the key.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
	}

	private void store(String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		// commit saves the change before returning.
		editor.putString(key, value).commit();
	}

	public String loadBalances() {
		return load(BALANCES);
	}

	public void storeBalances(String balances) {
		store(BALANCES, balances);
	}

	public String loadRedeemBalance() {
		return load(REDEEM_BALANCE);
	}

	public void storeRedeemBalance(String redeemBalance) {
		store(REDEEM_BALANCE, redeemBalance);
	}

	public String loadInterstitialData() {
		return load(INTERSTITIAL);
	}

	public void storeInterstitialData(String interstitial) {
		store(INTERSTITIAL, interstitial);
	}

	public void clearInterstitialData() {
		// Storing null removes the key, so loadInterstitialData then returns null.
		store(INTERSTITIAL, null);
	}

	public static void release() {
		context = null;
	}
}
