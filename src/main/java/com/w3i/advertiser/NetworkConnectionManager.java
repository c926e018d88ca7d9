/*
 * Keeps one manager per process, built from the first context it is given, and answers online
 * checks through the system connectivity service.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class NetworkConnectionManager {
	private static NetworkConnectionManager instance;
	private final Context context;

	private NetworkConnectionManager(Context context) {
		// The application context is kept instead of the one passed, so an activity passed in is
		// not held by the static instance.
		this.context = context.getApplicationContext();
	}

	/**
	 * Once the instance exists, the context argument is ignored until release() clears it.
	 */
	public static synchronized NetworkConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkConnectionManager(context);
		}
		return instance;
	}

	/**
	 * Returns the manager, made with the SDK's context when there is none yet.
	 */
	public static NetworkConnectionManager getInstance() {
		// AdvertiserSharedData's context must already be set, as the W3iConnect constructor does,
		// or the constructor fails on a null context.
		return getInstance(AdvertiserSharedData.getContext());
	}

	public boolean isConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return network != null && network.isConnected();
	}

	public static synchronized void release() {
		// The next getInstance call builds a new manager from its context.
		instance = null;
	}
}
