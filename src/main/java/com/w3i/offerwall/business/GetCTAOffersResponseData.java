package com.w3i.offerwall.business;

import java.util.List;

/**
 * The call-to-action offers of a complex video offer.
 */
public class GetCTAOffersResponseData extends BaseResponseData {
	/**
	 * Stays null until set; nothing here replaces a missing list with an empty one.
	 */
	private List<CTAOffer> offers;

	public List<CTAOffer> getOffers() {
		return offers;
	}

	public void setOffers(List<CTAOffer> offers) {
		this.offers = offers;
	}
}
