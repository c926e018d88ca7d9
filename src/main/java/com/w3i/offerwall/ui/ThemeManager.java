package com.w3i.offerwall.ui;

/**
 * How the SDK's offer wall looks.
 */
public class ThemeManager {
	private static ThemeManager instance;
	/**
	 * The pull-to-load-more list unless set.
	 */
	private boolean classicOfferList = false;
	/**
	 * Opaque dark gray, as ARGB.
	 */
	private int textColor = 0xFF222222;

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * Whether the offer wall lists its offers in the classic scroll list, with a load-more
	 * button, instead of the pull-to-load-more list.
	 */
	public boolean isClassicOfferList() {
		return classicOfferList;
	}

	/**
	 * Read when an offer wall is built, so a change applies only to walls built afterwards.
	 */
	public void setClassicOfferList(boolean classicOfferList) {
		this.classicOfferList = classicOfferList;
	}

	/**
	 * The colour of the offers' texts.
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * Read when a row is built; rows already shown keep their colour.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
