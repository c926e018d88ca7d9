/*
 * Plain holder of what a rate or upgrade dialog shows: an icon and a currency reward; unset values
 * stay null or 0.
 */
package com.w3i.offerwall;

import android.graphics.drawable.Drawable;

/**
 * The icon and the reward shown by the rate and upgrade dialogs.
 */
public class DialogInputs {
	private Drawable icon;
	private String currencyName;
	/**
	 * The amount of the named currency; for example 50 with the name "coins" is a reward of 50
	 * coins.
	 */
	private int currencyAmount;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}
}
