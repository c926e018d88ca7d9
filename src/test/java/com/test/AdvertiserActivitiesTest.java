/*
 * Drives the advertiser test activities against the offer server set up by OfferServerTestCase. It
 * clicks their buttons and waits until the server has got the matching request path, then checks
 * the purchase body and the app id in the request text.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ezone.TeamAwesome.R;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.CTADialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The advertiser test screens send what they hold to the server.
 */
public class AdvertiserActivitiesTest extends OfferServerTestCase
{
	@Test
	public void actionsScreenSendsItsPurchaseFormAndAppWasRun()
	{
		AdvertiserActionsActivity activity = Robolectric.buildActivity(AdvertiserActionsActivity.class).setup().get();
		((EditText)activity.findViewById(R.id.appId)).setText("321");
		activity.findViewById(R.id.appWasRun).performClick();
		// await runs the main looper until the request arrives, failing after ten seconds.
		await(() -> served(ServerRequestManager.PATH_APP_RUN));
		((EditText)activity.findViewById(R.id.actionId)).setText("12");
		activity.findViewById(R.id.actionTaken).performClick();
		await(() -> served(ServerRequestManager.PATH_ACTION_TAKEN));

		((EditText)activity.findViewById(R.id.storeProductId)).setText("shield");
		((EditText)activity.findViewById(R.id.storeTransactionId)).setText("t-77");
		((EditText)activity.findViewById(R.id.costPerItem)).setText("2.5");
		((EditText)activity.findViewById(R.id.currencyLocale)).setText("GBP");
		((EditText)activity.findViewById(R.id.quantity)).setText("4");
		((EditText)activity.findViewById(R.id.productTitle)).setText("Round Shield");
		activity.findViewById(R.id.trackPurchaseBtn).performClick();
		await(() -> served(ServerRequestManager.PATH_TRACK_PURCHASE));
		// Requests are stored as path then body, so the first one starting with the path carries
		// the form.
		String purchase = server.requests.stream().filter(r -> r.startsWith(ServerRequestManager.PATH_TRACK_PURCHASE)).findFirst().get();
		// Numeric fields must appear unquoted, as 2.5 and 4, and text fields quoted; the request
		// itself is the failure message.
		assertTrue(purchase, purchase.contains("\"storeProductId\":\"shield\"") && purchase.contains("\"storeTransactionId\":\"t-77\"")
				&& purchase.contains("\"costPerItem\":2.5") && purchase.contains("\"currencyLocale\":\"GBP\"")
				&& purchase.contains("\"quantity\":4") && purchase.contains("\"productTitle\":\"Round Shield\""));
	}

	@Test
	public void testScreenRunsItsAppAndShowsTheCustomDialog()
	{
		AdvertiserTestActivity activity = Robolectric.buildActivity(AdvertiserTestActivity.class).setup().get();
		activity.findViewById(R.id.appWasRun).performClick();
		await(() -> served(ServerRequestManager.PATH_APP_RUN));
		// Requests are cleared before each test, so index 0 is this test's first request; no app
		// id is typed here.
		assertTrue(server.requests.get(0).contains("\"appId\":5010"));
		activity.findViewById(R.id.showDialog).performClick();
		// The cast fails if the latest dialog is not a CTADialog.
		CTADialog dialog = (CTADialog)ShadowDialog.getLatestDialog();
		assertEquals("Custom Alert Dialog", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
	}
}
