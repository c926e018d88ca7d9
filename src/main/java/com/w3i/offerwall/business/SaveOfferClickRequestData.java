/*
 * Body of the click request, which saveOfferClick fills with the session id, the offer's id and
 * the id of the selected currency entry.
 */
package com.w3i.offerwall.business;

/**
 * The request that saves a click on an offer.
 */
public class SaveOfferClickRequestData {
	private long sessionId;
	private Long offerId;
	/**
	 * Stays null when the offer has no currency at its selected index.
	 */
	private String publisherCurrencyId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public String getPublisherCurrencyId() {
		return publisherCurrencyId;
	}

	public void setPublisherCurrencyId(String publisherCurrencyId) {
		this.publisherCurrencyId = publisherCurrencyId;
	}
}
