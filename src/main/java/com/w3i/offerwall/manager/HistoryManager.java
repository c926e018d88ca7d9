/*
 * Keeps a single, lazily created ItemManager of offer-history response items, shared through
 * getInstance and cleared by ManagementService.release.
 */
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.GetOfferHistoryResponseData;

/**
 * The offers that the device completed.
 */
public class HistoryManager extends ItemManager<GetOfferHistoryResponseData> {
	private static HistoryManager instance;

	public static synchronized HistoryManager getInstance() {
		if (instance == null) {
			instance = new HistoryManager();
		}
		return instance;
	}
}
