package com.w3i.advertiser;

import android.content.Context;

/**
 * The application context that the advertiser side works with.
 */
public class AdvertiserSharedData {
	/**
	 * Null until a W3iConnect is made, which stores the application context here.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		AdvertiserSharedData.context = context;
	}
}
