package com.w3i.offerwall.ui;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The size class and density of the device's screen.
 */
public class DeviceScreenSize {
	public enum SCREEN_SIZE {
		SMALL, NORMAL, LARGE, EXTRA_LARGE
	}

	/**
	 * Shared by all instances. Each new instance overwrites it, so the last screen read wins.
	 */
	private static SCREEN_SIZE deviceScreenSize = SCREEN_SIZE.NORMAL;
	private final SCREEN_SIZE screenSize;
	private final float density;

	/**
	 * Reads the screen of the context, which becomes the device's screen size.
	 */
	public DeviceScreenSize(Context context) {
		// Only the size bits of screenLayout are compared. An undefined or unknown size counts as
		// NORMAL.
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSize = SCREEN_SIZE.SMALL;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSize = SCREEN_SIZE.LARGE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSize = SCREEN_SIZE.EXTRA_LARGE;
				break;
			default:
				screenSize = SCREEN_SIZE.NORMAL;
		}
		// Pixels per density-independent pixel, e.g. 1.5 on a 240 dpi screen.
		density = context.getResources().getDisplayMetrics().density;
		deviceScreenSize = screenSize;
	}

	/**
	 * The size of the screen last read, NORMAL before any.
	 */
	public static SCREEN_SIZE getDeviceScreenSize() {
		return deviceScreenSize;
	}

	public SCREEN_SIZE getScreenSize() {
		return screenSize;
	}

	public float getDensity() {
		return density;
	}
}
