/*
 * Lays out one offer row: an icon, two stacked texts and an amount. The padding and icon size come
 * from the screen and the text colours from ThemeManager. setOfferData fills the row and release
 * clears it.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.manager.ImageService;

import java.util.List;

/**
 * One offer: its icon, name, message and what it pays.
 */
public class OfferwallRow extends LinearLayout {
	private static final ScreenDependendSize ICON_SIZE = new ScreenDependendSize(40, 56, 64, 72);
	private final ImageView icon;
	private final TextView name;
	private final TextView message;
	private final TextView amount;
	private OfferBasic offer;

	public OfferwallRow(Context context, DeviceScreenSize screenSize) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		// Eight density-independent pixels: at density 2.0 this is 16 px.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		// ICON_SIZE.size is read below only after this call has been given the screen and
		// ICON_SIZE; a null size makes a new DeviceScreenSize, which also records the device size.
		ScreenDependendSize.setScreensizes(screenSize != null ? screenSize : new DeviceScreenSize(context), ICON_SIZE);

		icon = new ImageView(context);
		addView(icon, new LayoutParams(ICON_SIZE.size, ICON_SIZE.size));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		name = new TextView(context);
		message = new TextView(context);
		texts.addView(name);
		texts.addView(message);
		// Zero width with weight 1 makes the texts fill the space left between icon and amount.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		amount = new TextView(context);
		addView(amount);

		int color = ThemeManager.getInstance().getTextColor();
		name.setTextColor(color);
		message.setTextColor(color);
		amount.setTextColor(color);
	}

	/**
	 * Shows the offer, paid in its selected currency.
	 */
	public void setOfferData(OfferBasic offer) {
		this.offer = offer;
		name.setText(offer.getDisplayName());
		message.setText(offer.getShortConversionActionMessage());
		List<PublisherCurrency> currencies = offer.getPublisherCurrencies();
		// The amount is set only when the selected index falls inside the currency list; otherwise
		// it keeps its earlier text. For example, 50 in a currency named Coins shows as +50 Coins.
		if (currencies != null && offer.getSelectedCurrencyIndex() < currencies.size()) {
			PublisherCurrency currency = currencies.get(offer.getSelectedCurrencyIndex());
			amount.setText("+" + currency.getAmount() + " " + currency.getDisplayName());
		}
		new ImageService().loadImage(icon, offer.getSmallIconUrl());
	}

	public OfferBasic getOffer() {
		return offer;
	}

	public void release() {
		icon.setImageDrawable(null);
		offer = null;
	}
}
