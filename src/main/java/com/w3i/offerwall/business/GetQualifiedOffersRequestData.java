/*
 * Request body for one page of qualified offers, which getQualifiedOffers fills from the current
 * session id and the download params.
 */
package com.w3i.offerwall.business;

/**
 * The request for the page of offers between two indexes.
 */
public class GetQualifiedOffersRequestData {
	private long sessionId;
	/**
	 * Start and stop are copied as given; nothing here checks that start comes before stop.
	 */
	private int offerIndexStart;
	private int offerIndexStop;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getOfferIndexStart() {
		return offerIndexStart;
	}

	public void setOfferIndexStart(int offerIndexStart) {
		this.offerIndexStart = offerIndexStart;
	}

	public int getOfferIndexStop() {
		return offerIndexStop;
	}

	public void setOfferIndexStop(int offerIndexStop) {
		this.offerIndexStop = offerIndexStop;
	}
}
