package com.w3i.offerwall.maap;

import com.w3i.offerwall.business.BaseResponseData;
import com.w3i.offerwall.business.OfferFull;

/**
 * A non-incentivized offer, for the featured offer, the banner and the interstitial.
 */
public class MAAPFeaturedOfferResponseData extends BaseResponseData {
	/**
	 * Null when the response held no offer; MAAPManager then counts the request as failed.
	 */
	private OfferFull offerFull;

	public OfferFull getOfferFull() {
		return offerFull;
	}

	public void setOfferFull(OfferFull offerFull) {
		this.offerFull = offerFull;
	}
}
