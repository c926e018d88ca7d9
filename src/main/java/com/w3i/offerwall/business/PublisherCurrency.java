/*
 * One currency an offer can pay in: an entry id, the currency's id, its display name, the amount
 * as text and a default flag.
 */
package com.w3i.offerwall.business;

/**
 * A currency of the publisher that an offer pays in, with the amount it pays.
 */
public class PublisherCurrency {
	/**
	 * saveOfferClick sends this entry id, not currencyId, as the click's publisherCurrencyId.
	 */
	private String id;
	private String currencyId;
	private String displayName;
	private String amount;
	private boolean isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
