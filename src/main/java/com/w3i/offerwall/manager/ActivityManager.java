package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.ui.OfferActivity;

/**
 * Opens the SDK's screens, and the market for an offer.
 */
public class ActivityManager {
	private Intent screen(Context context, int screen, int actionType) {
		Intent intent = new Intent(context, OfferActivity.class);
		// Needed because the context may be the application rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(OfferActivity.EXTRA_SCREEN, screen);
		intent.putExtra(OfferActivity.EXTRA_ACTION_TYPE, actionType);
		return intent;
	}

	public void startOfferwallActivity(Context context) {
		context.startActivity(screen(context, OfferActivity.SCREEN_OFFERWALL,
				W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL));
	}

	/**
	 * Opens the web offer wall of the URL.
	 */
	public void startWebOfferwallActivity(Context context, String url, int actionType) {
		context.startActivity(screen(context, OfferActivity.SCREEN_WEB, actionType).putExtra(OfferActivity.EXTRA_URL, url));
	}

	/**
	 * Opens the description of the offer, which becomes the selected offer.
	 */
	public void startOfferDescriptionActivity(Context context, OfferBasic offer, int actionType) {
		// Must be set before the screen starts, since the screen is given no offer in its intent.
		OfferManager.getInstance().setSelectedOffer(offer);
		context.startActivity(screen(context, OfferActivity.SCREEN_DESCRIPTION, actionType));
	}

	/**
	 * Plays the video of a complex video offer, then shows its call-to-action offers and the
	 * balance it earned in the given currency.
	 */
	public void startComplexVideoOfferActivity(Context context, String videoUrl, String actionUrl,
			String currencyId, long offerId, int actionType) {
		context.startActivity(screen(context, OfferActivity.SCREEN_VIDEO, actionType)
				.putExtra(OfferActivity.EXTRA_URL, videoUrl).putExtra(OfferActivity.EXTRA_ACTION_URL, actionUrl)
				.putExtra(OfferActivity.EXTRA_CURRENCY_ID, currencyId).putExtra(OfferActivity.EXTRA_OFFER_ID, offerId));
	}

	/**
	 * Leaves the application for the offer's URL, usually the market.
	 */
	public void moveToMarket(Context context, String url, int actionType) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Reported before the market opens, while the SDK still runs in the foreground.
		SDKResultManager.leavingApplication(actionType);
		context.startActivity(intent);
	}
}
