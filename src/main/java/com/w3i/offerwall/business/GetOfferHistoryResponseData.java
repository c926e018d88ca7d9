/*
 * One history entry as plain fields; unlike most response types here, it does not extend
 * BaseResponseData.
 */
package com.w3i.offerwall.business;

/**
 * One offer that the device completed.
 */
public class GetOfferHistoryResponseData {
	/**
	 * A Long, so an entry without an id holds null; dateTime stays an unparsed string.
	 */
	private Long offerId;
	private String displayName;
	private String dateTime;

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
