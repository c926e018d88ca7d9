/*
 * Gives three outcomes of an SDK action, integer action codes, and a table of names that
 * getActionName looks up by code.
 */
package com.w3i.offerwall.enums;

/**
 * How an SDK action ended, and the codes of the actions.
 */
public enum W3iSDKResult {
	ACTION_COMPLETE, LEAVING_APPLICATION, ACTION_FAILED;

	/**
	 * Each code is also its index into ACTION_NAMES, so a new code needs its name at the same
	 * position.
	 */
	public static final int TYPE_INVALID = 0;
	public static final int TYPE_INCENTED_NATIVE_OFFERWALL = 1;
	public static final int TYPE_INCENTED_WEB_OFFERWALL = 2;
	public static final int TYPE_NON_INCENTED_WEB_OFFERWALL = 3;
	public static final int TYPE_INCENTED_FEATURED_ALERT = 4;
	public static final int TYPE_INCENTED_FEATURED_INTERSTITIAL = 5;
	public static final int TYPE_INCENTED_BANNER = 6;
	public static final int TYPE_NON_INCENTED_FEATURED_ALERT = 7;
	public static final int TYPE_NON_INCENTED_BANNER = 8;
	public static final int TYPE_NON_INCENTED_INTERSTITIAL = 9;
	public static final int TYPE_CURRENCY_DIALOG = 10;
	public static final int TYPE_RATE_APP = 11;
	public static final int TYPE_UPGRADE_APP = 12;

	private static final String[] ACTION_NAMES = { "Invalid", "Incented Native Offerwall",
			"Incented Web Offerwall", "Non Incented Web Offerwall", "Incented Featured Alert",
			"Incented Featured Interstitial", "Incented Banner", "Non Incented Featured Alert",
			"Non Incented Banner", "Non Incented Interstitial", "Currency Dialog", "Rate App",
			"Upgrade App" };

	/**
	 * Returns the name of the action with the given code; an unknown code is "Invalid".
	 */
	public static String getActionName(Integer type) {
		// Null, negative and too-large codes all map to Invalid: null, -1 and 13 give Invalid,
		// while 10 gives Currency Dialog. The null test comes first, so the comparisons never
		// unbox null.
		if (type == null || type < 0 || type >= ACTION_NAMES.length) {
			return ACTION_NAMES[TYPE_INVALID];
		}
		return ACTION_NAMES[type];
	}
}
