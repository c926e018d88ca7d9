/*
 * Plain holder of one currency balance, such as those a redemption hands to W3iCurrencyListener.
 */
package com.w3i.offerwall.business;

/**
 * A currency balance of the device.
 */
public class Balance {
	private String id;
	/**
	 * Kept as text, so no number format is applied here; a caller that needs a number must parse
	 * it.
	 */
	private String amount;
	private String displayName;
	/**
	 * Kept apart from id, so the balance carries a second currency identifier next to its own.
	 */
	private String externalCurrencyId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getExternalCurrencyId() {
		return externalCurrencyId;
	}

	public void setExternalCurrencyId(String externalCurrencyId) {
		this.externalCurrencyId = externalCurrencyId;
	}
}
