/*
 * Builds a dialog in code with a hidden progress bar, a column for offer rows, a hidden balance
 * line and a Close button. Callers toggle the bar with startProgress and stopProgress, fill the
 * rows with addOffers and reveal the earned amount with setRedeemedBalance. A tapped row sends a
 * CTA click through ServerRequestManager and, when a URL string comes back, opens it through
 * ActivityManager.moveToMarket.
 */
package com.w3i.offerwall.dialogs.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.ImageService;

import java.util.List;

/**
 * Shows the call-to-action offers of a complex video offer and the balance it earned; an offer
 * clicked leads to where the server says.
 */
public class CTADialog extends Dialog {
	private final ProgressBar progress;
	private final LinearLayout offers;
	private final TextView balance;

	/**
	 * The views are made here and kept in final fields; progress and balance start GONE, so
	 * neither shows until a caller asks for it.
	 */
	public CTADialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		layout.addView(progress);
		offers = new LinearLayout(context);
		offers.setOrientation(LinearLayout.VERTICAL);
		layout.addView(offers);
		balance = new TextView(context);
		balance.setVisibility(View.GONE);
		layout.addView(balance);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		layout.addView(close);
		setContentView(layout);
	}

	public void startProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	public void stopProgress() {
		progress.setVisibility(View.GONE);
	}

	/**
	 * Adds a row for each offer: its icon, name and message.
	 */
	public void addOffers(List<CTAOffer> ctaOffers) {
		// Rows are appended and never cleared, so calling this twice shows every offer twice.
		for (final CTAOffer offer : ctaOffers) {
			LinearLayout row = new LinearLayout(getContext());
			ImageView icon = new ImageView(getContext());
			// 48 dp in pixels, truncated by the cast: a density of 1.5 gives 72 and a density of
			// 2.0 gives 96.
			int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
			row.addView(icon, new LinearLayout.LayoutParams(size, size));
			new ImageService().loadImage(icon, offer.getSmallIconUrl());
			TextView text = new TextView(getContext());
			// String concatenation prints null for a missing name or message.
			text.setText(offer.getDisplayName() + "\n" + offer.getShortMessage());
			row.addView(text);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each tap sends a new click request; nothing here blocks repeated taps.
					ServerRequestManager.getInstance().ctaOfferClick(offer, new OnTaskCompletedListener() {
						@Override
						public void onTaskCompleted(String redirectUrl) {
							// A null string opens nothing and leaves the dialog as it is.
							if (redirectUrl != null) {
								// Passes TYPE_INVALID, code 0, as the action type.
								new ActivityManager().moveToMarket(getContext(), redirectUrl, W3iSDKResult.TYPE_INVALID);
							}
						}
					});
				}
			});
			offers.addView(row);
		}
	}

	/**
	 * Shows what the video earned.
	 */
	public void setRedeemedBalance(String currencyName, String amount) {
		// For example, amount 50 and currency name Gold read "You earned 50 Gold".
		balance.setText("You earned " + amount + " " + currencyName);
		balance.setVisibility(View.VISIBLE);
	}

	/**
	 * Fits the dialog to the screen's new width.
	 */
	public void onOrientationChange() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
