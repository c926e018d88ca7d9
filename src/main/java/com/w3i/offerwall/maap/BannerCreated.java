package com.w3i.offerwall.maap;

import android.view.View;

/**
 * Told the banner once it is created, or null when it could not be.
 */
public interface BannerCreated {
	/**
	 * Also called with null after a failed request, so check before adding it.
	 */
	void bannerCreated(View banner);
}
