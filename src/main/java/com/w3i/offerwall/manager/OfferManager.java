package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.OfferBasic;

/**
 * The offers of the offer wall, and the one the user selected.
 */
public class OfferManager extends ItemManager<OfferBasic> {
	private static OfferManager instance;
	/**
	 * Set by ActivityManager just before the description screen starts.
	 */
	private OfferBasic selectedOffer;

	public static synchronized OfferManager getInstance() {
		if (instance == null) {
			instance = new OfferManager();
		}
		return instance;
	}

	public OfferBasic getSelectedOffer() {
		return selectedOffer;
	}

	public void setSelectedOffer(OfferBasic selectedOffer) {
		this.selectedOffer = selectedOffer;
	}
}
