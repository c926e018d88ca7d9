/*
 * Carries the device's completed offers as a list of entries, alongside the messages, violations
 * and log that every response has.
 */
package com.w3i.offerwall.business;

import java.util.List;

/**
 * The offers that the device completed.
 */
public class DeviceHistoryResponseData extends BaseResponseData {
	/**
	 * Stored on its own, not counted from offerHistories, so it need not equal the list's size.
	 */
	private int totalOfferCount;
	private List<GetOfferHistoryResponseData> offerHistories;

	public int getTotalOfferCount() {
		return totalOfferCount;
	}

	public void setTotalOfferCount(int totalOfferCount) {
		this.totalOfferCount = totalOfferCount;
	}

	/**
	 * Null when no list was set.
	 */
	public List<GetOfferHistoryResponseData> getOfferHistories() {
		return offerHistories;
	}

	public void setOfferHistories(List<GetOfferHistoryResponseData> offerHistories) {
		this.offerHistories = offerHistories;
	}
}
