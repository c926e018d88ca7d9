/*
 * Shows one of four screens chosen by the intent's screen extra, each ending in a report through
 * SDKResultManager with the intent's action type. The offer wall closes through a static listener
 * that onDestroy clears, and the description screen saves the click and closes. The video screen,
 * when playback ends or fails, opens a dialog that first reports the action to its URL, then loads
 * call-to-action offers and the earned balance, and reports completion when dismissed. The web
 * screen reports completion when destroyed.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SDKResultManager;

import java.util.List;

/**
 * The SDK's screen: the native offer wall, a web offer wall, an offer's description or a complex
 * video offer, as its intent says.
 */
public class OfferActivity extends Activity {
	public static final String EXTRA_SCREEN = "screen";
	public static final String EXTRA_ACTION_TYPE = "actionType";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_ACTION_URL = "actionUrl";
	public static final String EXTRA_CURRENCY_ID = "currencyId";
	public static final String EXTRA_OFFER_ID = "offerId";
	/**
	 * Values of EXTRA_SCREEN; a missing or unknown value falls to the offer wall.
	 */
	public static final int SCREEN_OFFERWALL = 0;
	public static final int SCREEN_WEB = 1;
	public static final int SCREEN_DESCRIPTION = 2;
	public static final int SCREEN_VIDEO = 3;

	/**
	 * Kept for onDestroy, which reports completion only for the web screen.
	 */
	private int screen;
	private int actionType;
	private OfferwallLayout offerwall;
	/**
	 * Non-null once the call-to-action flow has begun; this stops that flow from starting twice.
	 */
	private CTADialog ctaDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = getIntent().getIntExtra(EXTRA_SCREEN, SCREEN_OFFERWALL);
		actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, 0);
		switch (screen) {
			case SCREEN_WEB:
				WebView web = new WebView(this);
				web.getSettings().setJavaScriptEnabled(true);
				// A plain WebViewClient keeps links opening inside this WebView rather than in
				// another app.
				web.setWebViewClient(new WebViewClient());
				setContentView(web);
				web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
				break;
			case SCREEN_DESCRIPTION:
				showDescription(OfferManager.getInstance().getSelectedOffer());
				break;
			case SCREEN_VIDEO:
				playVideo();
				break;
			default:
				offerwall = new OfferwallLayout(this);
				setContentView(offerwall);
				// The listener is static, so a close from the layout finishes this activity;
				// onDestroy clears it again.
				OfferwallLayout.setOnCloseOfferwallListener(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
				offerwall.loadOffers();
		}
	}

	/**
	 * Shows the offer and what it takes; continuing saves the click.
	 */
	private void showDescription(final OfferBasic offer) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A null screen size makes the row read the screen itself.
		OfferwallRow row = new OfferwallRow(this, null);
		row.setOfferData(offer);
		layout.addView(row);
		TextView description = new TextView(this);
		description.setText(offer.getFullConversionActionMessage());
		layout.addView(description);
		Button accept = new Button(this);
		accept.setText("Get offer");
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServerRequestManager.getInstance().saveOfferClick(OfferActivity.this, offer, actionType,
						new OnTaskCompletedListener() {
							@Override
							public void onTaskCompleted(String result) {
								// The screen closes once the click request completes, whatever its
								// result.
								finish();
							}
						});
			}
		});
		layout.addView(accept);
		setContentView(layout);
	}

	/**
	 * Plays the offer's video; when it ends the call-to-action offers follow.
	 */
	private void playVideo() {
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				showCallToActions();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// Returning true marks the error handled, so the player does not also call the
				// completion listener; either way the flow continues once.
				showCallToActions();
				return true;
			}
		});
		video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
		video.start();
	}

	/**
	 * Tells the offer's action URL that the video was watched, then shows its call-to-action
	 * offers and the balance it earned.
	 */
	private void showCallToActions() {
		if (ctaDialog != null) {
			return;
		}
		ctaDialog = new CTADialog(this);
		ctaDialog.setOwnerActivity(this);
		// The progress shows until the call-to-action offers request completes.
		ctaDialog.startProgress();
		ctaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SDKResultManager.actionComplete(actionType);
				finish();
			}
		});
		ctaDialog.show();
		final String currencyId = getIntent().getStringExtra(EXTRA_CURRENCY_ID);
		final ServerRequestManager requests = ServerRequestManager.getInstance();
		// The two requests below start only after the action-taken request completes, whatever its
		// result.
		requests.actionTaken(getIntent().getStringExtra(EXTRA_ACTION_URL), this, new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String result) {
				// A missing offer id extra is sent as 0.
				requests.getCTAOffers(getIntent().getLongExtra(EXTRA_OFFER_ID, 0), new OnGetCTAOffersCompletedListener() {
					@Override
					public void onCompletion(boolean success, List<CTAOffer> offers) {
						ctaDialog.stopProgress();
						if (success) {
							// On failure the dialog only loses its progress and shows no offers.
							ctaDialog.addOffers(offers);
						}
					}
				});
				requests.getDeviceBalance(OfferActivity.this, new W3iCurrencyListener() {
					@Override
					public void onRedeem(List<Balance> balances) {
						// Only the balance whose id equals the intent's currency id is shown; a
						// missing currency id matches none.
						for (Balance balance : balances) {
							if (balance.getId().equals(currencyId)) {
								ctaDialog.setRedeemedBalance(balance.getDisplayName(), balance.getAmount());
							}
						}
					}
				}, null, false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// offerwall is set only on the offer wall screen.
		if (offerwall != null) {
			// Dropping the static listener keeps it from finishing this destroyed activity later.
			OfferwallLayout.setOnCloseOfferwallListener(null);
			offerwall.release();
		}
		if (screen == SCREEN_WEB) {
			// Nothing else reports the web screen's action, so leaving it counts as completing the
			// action.
			SDKResultManager.actionComplete(actionType);
		}
	}
}
