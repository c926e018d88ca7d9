package com.w3i.advertiser;

import android.content.Context;

/**
 * The static front of the advertiser API.
 */
public class AdvertiserManager {
	/**
	 * Set only by initialize. appWasRun and actionTaken need initialize to have run first, or
	 * connect is null.
	 */
	private static W3iConnect connect;

	/**
	 * @see W3iConnect#W3iConnect(Context, boolean, W3iAdvertiser)
	 */
	public static void initialize(Context context, boolean enableLogging, W3iAdvertiser advertiser) {
		// Each call replaces the previous connection and its listener.
		connect = new W3iConnect(context, enableLogging, advertiser);
	}

	public static void appWasRun(int appId) {
		connect.appWasRun(appId);
	}

	public static void actionTaken(int actionId) {
		connect.actionTaken(actionId);
	}
}
