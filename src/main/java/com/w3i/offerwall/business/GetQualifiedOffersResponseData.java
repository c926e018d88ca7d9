package com.w3i.offerwall.business;

import java.util.List;

/**
 * A page of offers and how many there are in all.
 */
public class GetQualifiedOffersResponseData extends BaseResponseData {
	/**
	 * A string, not a number; parse it before comparing it with the size of the offers list.
	 */
	private String totalOfferCount;
	private List<OfferBasic> offers;

	public String getTotalOfferCount() {
		return totalOfferCount;
	}

	public void setTotalOfferCount(String totalOfferCount) {
		this.totalOfferCount = totalOfferCount;
	}

	public List<OfferBasic> getOffers() {
		return offers;
	}

	public void setOffers(List<OfferBasic> offers) {
		this.offers = offers;
	}
}
