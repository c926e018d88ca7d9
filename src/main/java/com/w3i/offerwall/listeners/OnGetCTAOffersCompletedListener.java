package com.w3i.offerwall.listeners;

import com.w3i.offerwall.business.CTAOffer;

import java.util.List;

/**
 * Told the call-to-action offers of a complex video offer.
 */
public interface OnGetCTAOffersCompletedListener {
	/**
	 * success tells whether the call-to-action offers could be fetched.
	 */
	void onCompletion(boolean success, List<CTAOffer> offers);
}
