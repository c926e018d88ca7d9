/*
 * Sends messages to Android's log under one tag, only while the static switch is on; messages
 * logged while it is off are dropped, not kept.
 */
package com.w3i.common;

/**
 * The SDK's logging, tagged "W3iSDK" and silent until enabled.
 */
public class Log {
	private static final String TAG = "W3iSDK";
	/**
	 * Shared by every caller in the process; the W3iConnect constructor turns it on when logging
	 * is asked for.
	 */
	private static boolean enabled = false;

	/**
	 * Turns the SDK's logging on or off.
	 */
	public static void enableLogging(boolean enableLogging) {
		enabled = enableLogging;
	}

	public static void d(String message) {
		// Every method below checks the switch the same way before passing the message and any
		// throwable to android.util.Log.
		if (enabled) android.util.Log.d(TAG, message);
	}

	public static void d(String message, Throwable throwable) {
		if (enabled) android.util.Log.d(TAG, message, throwable);
	}

	public static void i(String message) {
		if (enabled) android.util.Log.i(TAG, message);
	}

	public static void w(String message) {
		if (enabled) android.util.Log.w(TAG, message);
	}

	public static void w(String message, Throwable throwable) {
		if (enabled) android.util.Log.w(TAG, message, throwable);
	}

	public static void e(String message) {
		if (enabled) android.util.Log.e(TAG, message);
	}

	public static void e(String message, Throwable throwable) {
		if (enabled) android.util.Log.e(TAG, message, throwable);
	}
}
