package com.w3i.offerwall.manager;

/**
 * Lets one offer click through at a time.
 */
public class OfferClickManager {
	/**
	 * Once disableClick is called, clicks stay blocked until enableClick.
	 */
	private static boolean clickDisabled = false;

	public static boolean isClickDisabled() {
		return clickDisabled;
	}

	public static void disableClick() {
		clickDisabled = true;
	}

	public static void enableClick() {
		clickDisabled = false;
	}
}
