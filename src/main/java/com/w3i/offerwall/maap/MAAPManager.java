/*
 * Fetches non-incentivized offers from the server and presents them three ways: as a banner view
 * handed to a listener, as a full-screen interstitial dialog, or as a featured offer request. The
 * banner and interstitial paths check for a session first, send an asynchronous request, parse the
 * JSON reply through JsonParserFactory, and report success or failure to SDKResultManager. The
 * interstitial is kept as raw JSON by SharedPreferenceManager between download and display, so
 * createInterstitial and showPendingInterstitial can run at different times. The banner and
 * interstitial both build their content through createOfferView.
 */
package com.w3i.offerwall.maap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

/**
 * The non-incentivized ("MAAP") banner, interstitial and featured offer. Each needs a session.
 */
public class MAAPManager {
	/**
	 * A theme of 0 means no layout, so createOfferView falls back to its plain icon-and-name view.
	 */
	private static int bannerTheme = 0;
	private static int interstitialTheme = 0;
	/**
	 * At most one banner is held here; createBanner destroys the previous one before storing its
	 * replacement.
	 */
	private static NonIncentedBanner banner;

	/**
	 * Shows the offer in the given layout, with the offer's icon in its android:id/icon view and
	 * its name in android:id/title; with no layout, or one that can't be inflated, a plain icon
	 * and name.
	 */
	static View createOfferView(Context context, OfferFull offer, int themeLayoutId) {
		View view = null;
		if (themeLayoutId != 0) {
			try {
				view = LayoutInflater.from(context).inflate(themeLayoutId, null);
			} catch (Exception e) {
				// The inflate failure is only logged, and view stays null so the fallback below
				// builds the view.
				Log.e("MAAPManager: theme " + themeLayoutId + " is no layout", e);
			}
		}
		if (view == null) {
			LinearLayout layout = new LinearLayout(context);
			ImageView icon = new ImageView(context);
			icon.setId(android.R.id.icon);
			// Converts 48 density-independent units to pixels by truncation, with no rounding: at
			// density 1.5 that is 72 px, and at 2.0 it is 96 px.
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			layout.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView title = new TextView(context);
			title.setId(android.R.id.title);
			layout.addView(title);
			view = layout;
		}
		// Lookups by id work for both a themed layout and the fallback; a theme lacking these ids,
		// or using them on other view types, just leaves that part unset.
		View icon = view.findViewById(android.R.id.icon);
		if (icon instanceof ImageView) {
			new ImageService().loadImage((ImageView) icon, offer.getSmallIconUrl());
		}
		View title = view.findViewById(android.R.id.title);
		if (title instanceof TextView) {
			((TextView) title).setText(offer.getDisplayName());
		}
		return view;
	}

	public static boolean createBanner(Context context, BannerCreated listener) {
		return createBanner(context, listener, true);
	}

	/**
	 * Requests an offer and makes it a banner for the listener, hidden unless shown right away.
	 * 
	 * @return false when there is no session
	 */
	public static boolean createBanner(final Context context, final BannerCreated listener, final boolean show) {
		// Without a session the failure is reported at once, no request is sent, and the listener
		// is never called.
		if (!SessionManager.hasSession()) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
			return false;
		}
		ServerRequestManager.getInstance().getMAAPFeaturedOffer(context, new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String result) {
				MAAPFeaturedOfferResponseData data = JsonParserFactory.getMAAPFeaturedOfferResponseData(result);
				// A missing, blank or malformed reply parses to null, so the listener still hears
				// back, with null.
				if (data == null || data.getOfferFull() == null) {
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
					if (listener != null) {
						listener.bannerCreated(null);
					}
					return;
				}
				// The old banner is removed from its parent before the field is overwritten, so it
				// is not left on screen.
				destroyBanner();
				banner = new NonIncentedBanner(context, data.getOfferFull(), bannerTheme);
				banner.setVisibility(show ? View.VISIBLE : View.GONE);
				SDKResultManager.actionComplete(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
				if (listener != null) {
					listener.bannerCreated(banner);
				}
			}
		});
		// True only means the request was sent; whether a banner exists is known only from the
		// listener.
		return true;
	}

	public static void destroyBanner() {
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
	}

	/**
	 * Read when the next banner is created; an existing banner keeps its look.
	 */
	public static void setBannerTheme(int layoutResId) {
		bannerTheme = layoutResId;
	}

	/**
	 * Read in showPendingInterstitial, so a change applies to the next display even if the offer
	 * was already downloaded.
	 */
	public static void setInterstitialTheme(int layoutResId) {
		interstitialTheme = layoutResId;
	}

	/**
	 * Requests an offer and keeps it as the pending interstitial, shown at once if asked.
	 * 
	 * @return false when there is no session
	 */
	public static boolean createInterstitial(final Context context, final OnInterstitialDownloadComplete listener,
			final boolean show) {
		if (!SessionManager.hasSession()) {
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
			return false;
		}
		ServerRequestManager.getInstance().getMAAPFeaturedOffer(context, new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String result) {
				MAAPFeaturedOfferResponseData data = JsonParserFactory.getMAAPFeaturedOfferResponseData(result);
				boolean downloaded = data != null && data.getOfferFull() != null;
				if (downloaded) {
					// The raw reply is stored rather than the parsed object;
					// showPendingInterstitial parses it again.
					new SharedPreferenceManager(context).storeInterstitialData(result);
				} else {
					// Success is not reported here; the interstitial's completion is reported when
					// its dialog is cancelled.
					SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
				}
				if (listener != null) {
					listener.downloadComplete(downloaded);
				}
				if (downloaded && show) {
					// Runs only after the listener has been told, and only when the offer parsed.
					showPendingInterstitial(context);
				}
			}
		});
		return true;
	}

	/**
	 * Shows the pending interstitial full screen, once.
	 * 
	 * @return false when there is none
	 */
	public static boolean showPendingInterstitial(final Context context) {
		SharedPreferenceManager preferences = new SharedPreferenceManager(context);
		// Nothing stored, or blank stored data, parses to null and ends the call with false.
		MAAPFeaturedOfferResponseData data = JsonParserFactory.getMAAPFeaturedOfferResponseData(preferences.loadInterstitialData());
		if (data == null || data.getOfferFull() == null) {
			return false;
		}
		// Cleared before the dialog is built, so a second call returns false until
		// createInterstitial stores another offer.
		preferences.clearInterstitialData();
		final OfferFull offer = data.getOfferFull();
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View content = createOfferView(context, offer, interstitialTheme);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServerRequestManager.getInstance().maapSaveOfferClick(context, offer, W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
				// Dismissing here does not run the cancel listener below, so this path reports no
				// completion from this class.
				dialog.dismiss();
			}
		});
		dialog.setContentView(content);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Runs when the user cancels, for example with the back key, without taking the
				// offer.
				SDKResultManager.actionComplete(W3iSDKResult.TYPE_NON_INCENTED_INTERSTITIAL);
			}
		});
		dialog.show();
		return true;
	}

	/**
	 * Requests a non-incentivized offer and shows it in a dialog.
	 */
	public static void showFeaturedOffer(Context context) {
		// Unlike createBanner and createInterstitial, this checks no session and takes no
		// callback; handling of the reply is left to ServerRequestManager.
		ServerRequestManager.getInstance().getMAAPFeaturedOffer(context);
	}
}
