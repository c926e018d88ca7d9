/*
 * Plain holder of one call-to-action offer shown after a video offer.
 */
package com.w3i.offerwall.business;

/**
 * An offer shown after a complex video offer, as a call to action.
 */
public class CTAOffer {
	/**
	 * The boxed Long and Double fields read as null, not 0, when no value was set, so callers must
	 * check for null before unboxing.
	 */
	private Long offerId;
	/**
	 * The id of the offer this one follows, which links it back to its parent.
	 */
	private Long parentOfferId;
	private String displayName;
	private String shortMessage;
	private String smallIconUrl;
	/**
	 * Boxed, so an offer with no price gives null, not 0.0.
	 */
	private Double purchasePrice;

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public Long getParentOfferId() {
		return parentOfferId;
	}

	public void setParentOfferId(Long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
}
