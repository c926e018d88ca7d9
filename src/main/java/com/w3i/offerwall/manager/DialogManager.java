/*
 * Builds and shows the SDK's alert dialogs on the caller's context: server messages,
 * rate-or-upgrade prompts, incentivized and non-incentivized featured offers, and a loading
 * spinner. Offer dialogs share showOfferDialog, which assembles the text and calls a Runnable when
 * the offer is taken. An action code travels with each dialog, and the user's way out (dismissal,
 * refusal or leaving for the market) decides whether SDKResultManager hears actionComplete or
 * leavingApplication. The single instance keeps no state of its own.
 */
package com.w3i.offerwall.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.w3i.common.Message;
import com.w3i.common.Violation;
import com.w3i.offerwall.W3iClickListener;
import com.w3i.offerwall.W3iClickListenerBase;
import com.w3i.offerwall.W3iClickListenerV2;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the SDK's dialogs.
 */
public class DialogManager {
	private static DialogManager instance;

	/**
	 * Created lazily on first use; synchronized so two threads cannot each create an instance.
	 */
	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * Shows the server's messages and violations, if there are any.
	 */
	public void showMessagesDialog(Context context, List<Message> messages, List<Violation> violations) {
		// A null action code means no result is reported when the dialog closes.
		showMessages(context, messages, violations, null);
	}

	/**
	 * Shows the server's messages and violations; the action ends as complete once they are
	 * dismissed, or at once when there are none.
	 */
	public void showMessagesDialog(Context context, List<Message> messages, List<Violation> violations, final int actionType) {
		// The int is boxed so that showMessages can tell "no action" (null) from a real code.
		showMessages(context, messages, violations, actionType);
	}

	private void showMessages(Context context, List<Message> messages, List<Violation> violations, final Integer actionType) {
		// Messages come first, then violations; a null list counts as empty.
		List<Object> lines = new ArrayList<Object>();
		if (messages != null) {
			lines.addAll(messages);
		}
		if (violations != null) {
			lines.addAll(violations);
		}
		// With nothing to show there is no dialog, and a given action completes at once.
		if (lines.isEmpty()) {
			if (actionType != null) {
				SDKResultManager.actionComplete(actionType);
			}
			return;
		}
		StringBuilder text = new StringBuilder();
		for (Object line : lines) {
			// Each entry's toString is joined by newlines: two messages and one violation give
			// three lines separated by two newlines.
			text.append(text.length() > 0 ? "\n" : "").append(line);
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Messages").setMessage(text)
				.setPositiveButton("OK", null).create();
		// Hooked to dismissal rather than the OK button, so closing the dialog any other way also
		// completes the action.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (actionType != null) {
					SDKResultManager.actionComplete(actionType);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Asks the user to rate or upgrade the application at the market; the listener is told the
	 * choice, as {@link W3iClickListener} or as {@link W3iClickListenerV2} with the action.
	 */
	public void showRateUpgradeDialog(final Activity activity, Drawable icon, String title, String message,
			String buttonText, final String packageName, final W3iClickListenerBase listener, final int actionType,
			final int action) {
		DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button counts as accepting; a back-key cancel calls none of
				// this, so neither listener nor SDKResultManager hears of it.
				boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
				// A null listener or one of another type gets no callback, but the market or
				// completion step below still runs.
				if (listener instanceof W3iClickListener) {
					((W3iClickListener) listener).onClick(accepted);
				} else if (listener instanceof W3iClickListenerV2) {
					((W3iClickListenerV2) listener).onClick(action, accepted);
				}
				if (accepted) {
					// Accepting leaves the application, which reports leavingApplication in place
					// of actionComplete.
					new ActivityManager().moveToMarket(activity, "market://details?id=" + packageName, actionType);
				} else {
					SDKResultManager.actionComplete(actionType);
				}
			}
		};
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, onChoice).setNegativeButton("Cancel", onChoice).show();
	}

	/**
	 * Shows a featured offer; taking it opens its description, or saves the click.
	 */
	public void showFeaturedOfferDialog(final Context context, GetFeaturedOfferResponseData featuredOffer) {
		final OfferBasic offer = featuredOffer.getOfferFull();
		showOfferDialog(context, featuredOffer.getMessageBoxTitle(), featuredOffer.getMessageBoxDescription(), offer,
				W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT, new Runnable() {
					@Override
					public void run() {
						String fullMessage = offer.getFullConversionActionMessage();
						// A null, empty or whitespace-only full message skips the description
						// screen and saves the click directly.
						if (fullMessage != null && fullMessage.trim().length() > 0) {
							new ActivityManager().startOfferDescriptionActivity(context, offer,
									W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
						} else {
							ServerRequestManager.getInstance().saveOfferClick(context, offer,
									W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
						}
					}
				});
	}

	/**
	 * Shows a non-incentivized featured offer; taking it saves the click.
	 */
	public void showMAAPFeaturedOfferDialog(final Context context, MAAPFeaturedOfferResponseData featuredOffer) {
		final OfferBasic offer = featuredOffer.getOfferFull();
		// The title is fixed and the offer's short conversion message serves as the description.
		showOfferDialog(context, "Featured Offer", offer.getShortConversionActionMessage(), offer,
				W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT, new Runnable() {
					@Override
					public void run() {
						ServerRequestManager.getInstance().maapSaveOfferClick(context, offer,
								W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
					}
				});
	}

	private void showOfferDialog(Context context, String title, String description, OfferBasic offer,
			final int actionType, final Runnable onAccept) {
		// A null description leaves only the name: name "Puzzle" with description "Install it"
		// gives "Puzzle\nInstall it".
		String message = offer.getDisplayName() + (description != null ? "\n" + description : "");
		List<PublisherCurrency> currencies = offer.getPublisherCurrencies();
		// The reward line is added only when the currency list exists and the selected index is
		// below its size; currency amount 100 named "Coins" adds "Earn 100 Coins".
		if (currencies != null && offer.getSelectedCurrencyIndex() < currencies.size()) {
			PublisherCurrency currency = currencies.get(offer.getSelectedCurrencyIndex());
			message += "\nEarn " + currency.getAmount() + " " + currency.getDisplayName();
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("Get it", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onAccept.run();
					}
				}).setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Refusing completes the action; cancelling the dialog with the back key
						// runs neither button.
						SDKResultManager.actionComplete(actionType);
					}
				}).show();
	}

	public ProgressDialog showProgressDialog(Context context) {
		// Returned so the caller can dismiss the spinner once loading ends.
		return ProgressDialog.show(context, null, "Loading...");
	}
}
