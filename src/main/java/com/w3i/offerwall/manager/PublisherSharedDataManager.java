/*
 * Holds the publisher's settings and callbacks in static fields, so any SDK class can read them
 * without their being passed along. Every value starts at its Java default, null or 0, until its
 * setter runs, and each setter overwrites the previous value with no checks or locking. Only
 * setContext does more: it forwards the same context to AdvertiserSharedData so that the publisher
 * and advertiser sides hold one context.
 */
package com.w3i.offerwall.manager;

import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;

/**
 * The publisher's inputs and the listeners, shared by the SDK's classes.
 */
public class PublisherSharedDataManager {
	private static Context context;
	private static int appId;
	private static String applicationName;
	private static String publisherUserId;
	private static String packageName;
	private static W3iListener currencyListener;
	private static ResponseListener featuredAlertListener;
	/**
	 * Starts at 0, so the featured offer uses the type coded 0 until a setter changes it.
	 */
	private static int featuredOfferType;
	/**
	 * The most recent featured offer reply; null until one is set.
	 */
	private static GetFeaturedOfferResponseData featuredOffer;
	/**
	 * The listener told each action's result code; null until set, and replaced by each later
	 * call.
	 */
	private static OnW3iSDKResult onSDKActionResult;

	public static Context getContext() {
		return context;
	}

	/**
	 * Sets the application context, which the advertiser side shares.
	 */
	public static void setContext(Context context) {
		PublisherSharedDataManager.context = context;
		// Runs after the local field is set, so both sides end up holding the same context.
		AdvertiserSharedData.setContext(context);
	}

	public static int getAppId() {
		return appId;
	}

	public static void setAppId(int appId) {
		PublisherSharedDataManager.appId = appId;
	}

	public static String getApplicationName() {
		return applicationName;
	}

	public static void setApplicationName(String applicationName) {
		PublisherSharedDataManager.applicationName = applicationName;
	}

	public static String getPublisherUserId() {
		return publisherUserId;
	}

	public static void setPublisherUserId(String publisherUserId) {
		PublisherSharedDataManager.publisherUserId = publisherUserId;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		PublisherSharedDataManager.packageName = packageName;
	}

	public static W3iListener getCurrencyListener() {
		return currencyListener;
	}

	public static void setCurrencyListener(W3iListener currencyListener) {
		PublisherSharedDataManager.currencyListener = currencyListener;
	}

	public static ResponseListener getFeaturedAlertListener() {
		return featuredAlertListener;
	}

	public static void setFeaturedAlertListener(ResponseListener featuredAlertListener) {
		PublisherSharedDataManager.featuredAlertListener = featuredAlertListener;
	}

	/**
	 * How the next featured offer shows: 0 alert, 1 interstitial, 2 banner, 3 cached.
	 */
	public static int getFeaturedOfferType() {
		return featuredOfferType;
	}

	public static void setFeaturedOfferType(int featuredOfferType) {
		PublisherSharedDataManager.featuredOfferType = featuredOfferType;
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer() {
		return featuredOffer;
	}

	public static void setFeaturedOffer(GetFeaturedOfferResponseData featuredOffer) {
		PublisherSharedDataManager.featuredOffer = featuredOffer;
	}

	public static OnW3iSDKResult getOnSDKActionResult() {
		return onSDKActionResult;
	}

	public static void setOnSDKActionResult(OnW3iSDKResult onSDKActionResult) {
		PublisherSharedDataManager.onSDKActionResult = onSDKActionResult;
	}
}
