/*
 * Stores and reads the server-given device id under one key of a private preferences file, reached
 * through AdvertiserSharedData's context.
 */
package com.w3i.advertiser;

import android.content.Context;

/**
 * Keeps the device id that the server gave in the shared preferences.
 */
public class SharedPreferenceManager {
	private static final String PREFERENCES = "W3iAdvertiserPreferences";
	private static final String W3I_DEVICE_ID = "w3iDeviceId";

	public void storeW3iDeviceId(String w3iDeviceId) {
		// The context must already be set; commit writes before returning, so a following load
		// sees the value.
		AdvertiserSharedData.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(W3I_DEVICE_ID, w3iDeviceId).commit();
	}

	public String loadW3iDeviceId() {
		// Gives null when no id was ever stored.
		return AdvertiserSharedData.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(W3I_DEVICE_ID, null);
	}
}
