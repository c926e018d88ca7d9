package com.w3i.offerwall.maap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * A banner of a non-incentivized offer; a click on it saves the click and follows the offer.
 */
public class NonIncentedBanner extends FrameLayout {
	/**
	 * The id of every banner, which tells whether a parent already holds it.
	 */
	public static final int ID_BANNER = 324243;
	/**
	 * Set by setParent; destroy prefers it over the view's current parent.
	 */
	private ViewGroup parent;

	public NonIncentedBanner(final Context context, final OfferFull offer, int themeLayoutId) {
		super(context);
		// Every banner shares this id, so a parent can tell with findViewById whether it already
		// holds one.
		setId(ID_BANNER);
		addView(MAAPManager.createOfferView(context, offer, themeLayoutId));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServerRequestManager.getInstance().maapSaveOfferClick(context, offer, W3iSDKResult.TYPE_NON_INCENTED_BANNER);
			}
		});
	}

	/**
	 * Sets the group that the banner is shown in.
	 */
	public void setParent(ViewGroup parent) {
		this.parent = parent;
	}

	/**
	 * Removes the banner from the group it is shown in.
	 */
	public void destroy() {
		// Without a given group, falls back to the group the view is attached to, if any.
		ViewGroup group = parent != null ? parent : (ViewGroup) getParent();
		if (group != null) {
			group.removeView(this);
		}
		// Cleared so a later destroy only looks at the current parent.
		parent = null;
	}
}
