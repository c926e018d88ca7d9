package com.w3i.offerwall.business;

/**
 * An offer with everything needed to feature it.
 */
public class OfferFull extends OfferBasic {
	/**
	 * False unless set.
	 */
	private boolean featured;

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}
}
