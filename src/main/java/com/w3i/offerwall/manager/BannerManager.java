package com.w3i.offerwall.manager;

import android.view.View;
import android.view.ViewGroup;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.ui.DeviceScreenSize;
import com.w3i.offerwall.ui.OfferwallRow;

/**
 * The featured offer banner: added hidden to the publisher's layout, shown once its offer has
 * arrived.
 */
public class BannerManager {
	private static OfferwallRow banner;

	/**
	 * Adds a hidden banner to the parent; a negative index adds it last.
	 */
	public static void createBanner(ViewGroup parent, ViewGroup.LayoutParams layoutParams, int index) {
		// Keeps one banner: any previous one is removed from its parent first.
		release();
		banner = new OfferwallRow(parent.getContext(), new DeviceScreenSize(parent.getContext()));
		banner.setVisibility(View.GONE);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The view is the banner itself; its offer is whatever setBannerOffer last gave
				// it.
				ServerRequestManager.getInstance().saveOfferClick(view.getContext(), ((OfferwallRow) view).getOffer(),
						W3iSDKResult.TYPE_INCENTED_BANNER);
			}
		});
		// With null the parent's default layout parameters are used by addView.
		if (layoutParams != null) {
			banner.setLayoutParams(layoutParams);
		}
		// A negative index appends: -1 with three children adds at index 3.
		parent.addView(banner, index < 0 ? parent.getChildCount() : index);
	}

	/**
	 * Does nothing before createBanner or after release.
	 */
	public static void setBannerOffer(OfferFull offer) {
		if (banner != null) {
			banner.setOfferData(offer);
		}
	}

	public static void setBannerVisibility(int visibility) {
		if (banner != null) {
			banner.setVisibility(visibility);
		}
	}

	public static void setBannerLayoutParams(ViewGroup.LayoutParams layoutParams) {
		if (banner != null) {
			banner.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Removes the banner from its parent.
	 */
	public static void release() {
		if (banner != null) {
			if (banner.getParent() != null) {
				((ViewGroup) banner.getParent()).removeView(banner);
			}
			banner.release();
			banner = null;
		}
	}
}
