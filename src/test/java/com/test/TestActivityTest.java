/*
 * Exercises the harness activity button by button. start builds TestActivity and waits for its
 * session; each test then clicks and types into views or the menu and waits for the SDK's answer.
 * That answer is read from Robolectric's records of toasts, dialogs and started activities, and
 * from the requests the base class's server received. Many buttons act twice: the first click
 * opens an options panel and the second sends what was typed, as the panel being gone after the
 * billing form shows. Started intents are consumed as they are checked, so each test reads only
 * the ones its own steps caused.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ezone.TeamAwesome.R;
import com.w3i.advertiser.DeviceManager;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.ui.OfferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The harness's buttons, each as its user starts it, against the offer server stand-in.
 */
public class TestActivityTest extends OfferServerTestCase
{
	/**
	 * Kept so a test can drive the activity's lifecycle later, as controller.pause() does.
	 */
	private ActivityController<TestActivity> controller;
	private TestActivity activity;

	private void start()
	{
		// setup runs create, start and resume, so the activity's startup work has begun by the
		// time get returns.
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
		// Every test thus starts with a live session; a test that needs none, like
		// webOfferwallWithoutSessionFails, clears it afterwards.
		await(SessionManager::hasSession);
	}

	private void click(int id)
	{
		activity.findViewById(id).performClick();
	}

	private void type(int id, String text)
	{
		((EditText)activity.findViewById(id)).setText(text);
	}

	private void awaitToast(String text)
	{
		// Only the latest toast is compared, so a matching toast that a later one has replaced no
		// longer satisfies the wait.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent nextStartedActivity()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void awaitStartedActivity()
	{
		// Peeks instead of taking, so the intent stays queued for nextStartedActivity.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	/** Earns the offer's currency on the server: 10 coins for offer 0, 20 for offer 1, ... */
	private void earn(int offerId)
	{
		OfferBasic offer = new OfferBasic();
		offer.setId((long)offerId);
		// The click is saved through the request manager as an offer tap would save it. By the
		// rule above, earn(3) credits 40 coins, which redeemCurrencyRedeemsWhatClicksEarned
		// expects.
		ServerRequestManager.getInstance().saveOfferClick(activity, offer, W3iSDKResult.TYPE_INVALID);
		// Saving the click opens the offer's destination. Waiting for that intent and then taking
		// it leaves the queue clear for the test's later checks.
		awaitStartedActivity();
		nextStartedActivity();
	}

	private AlertDialog awaitAlert()
	{
		// The latest alert must also be showing, so an earlier alert that has been closed does not
		// end the wait.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void createSessionShowsTheSessionIdAndPauseEndsIt()
	{
		start();
		click(R.id.offerwallCreateSession);
		// Read without waiting, so the session-id toast must appear during the click itself.
		assertEquals("SessionId -> " + SessionManager.getSessionId(), ShadowToast.getTextOfLatestToast());
		controller.pause();
		awaitToast("Session ended");
		// The toast is awaited first because the session ends some time after pause.
		assertFalse(SessionManager.hasSession());
	}

	@Test
	public void publisherInputsDialogStoresAndReinitializes()
	{
		start();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuTestPublisherInputs));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText)dialog.findViewById(R.id.appidInputView)).setText("0");
		dialog.findViewById(R.id.setButton).performClick();
		// An app id of 0 is refused with a toast and the dialog stays open, so the same views take
		// the valid inputs next.
		assertEquals("Invalid inputs: AppId cannot be <= 0", ShadowToast.getTextOfLatestToast());

		((EditText)dialog.findViewById(R.id.appidInputView)).setText("4242");
		((EditText)dialog.findViewById(R.id.packageNameInputView)).setText("com.example.game");
		dialog.findViewById(R.id.betaRadioButton).performClick();
		dialog.findViewById(R.id.setButton).performClick();
		assertFalse(dialog.isShowing());
		// The accepted app id is stored in the harness's testPrefs, and the manager is initialized
		// again with it.
		assertEquals(4242, activity.getSharedPreferences("testPrefs", 0).getInt("appId", 0));
		assertTrue(PublisherManager.isInitialized());

		PublisherManager.createSession();
		// The session-create request must carry the new app id right after connectionTry.
		await(() -> served(ServerRequestManager.PATH_SESSION_CREATE + " {\"connectionTry\":1,\"appId\":4242"));
	}

	@Test
	public void inputsDialogCancelButtonIsFoundByItsNumber()
	{
		start();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuTestPublisherInputs));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.inputsCancelButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void nativeOfferwallLoadsPagesAndSavesAClick()
	{
		start();
		click(R.id.offerwallShowOfferwall);
		Intent intent = nextStartedActivity();
		assertEquals(OfferActivity.class.getName(), intent.getComponent().getClassName());
		OfferActivity offerwall = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
		// The layout is reached by position: content's first child is the list, whose first child
		// holds the offer rows.
		ViewGroup list = (ViewGroup)((ViewGroup)offerwall.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup offers = (ViewGroup)list.getChildAt(0);
		await(() -> offers.getChildCount() > 10);
		assertFalse(ShadowToast.showedToast(com.w3i.offerwall.ui.DeviceScreenSize.getDeviceScreenSize().toString()));
		// The load-more view counts among the children, so one page is the count less one. With 11
		// children, firstPage is 10 and the wait below expects 2 × 10 + 1 = 21.
		int firstPage = offers.getChildCount() - 1;

		// the load-more view is the last child: pulling it past the threshold loads the next page
		((View.OnClickListener)getField(offers, "loadMoreListener")).onClick(offers);
		await(() -> offers.getChildCount() == 2 * firstPage + 1);
		// The follow-up offers request starts at the index just past the first page.
		assertTrue(served(ServerRequestManager.PATH_QUALIFIED_OFFERS + " {\"sessionId\":" + SessionManager.getSessionId() + ",\"offerIndexStart\":" + firstPage));

		// Child 2 is the offer whose id, 2, the click request must carry and whose package appears
		// in the market URI.
		offers.getChildAt(2).performClick();
		await(() -> served(ServerRequestManager.PATH_OFFER_CLICK + " {\"sessionId\":" + SessionManager.getSessionId() + ",\"offerId\":2"));
		await(() -> "SDKListener: Incented Native Offerwall LEAVING_APPLICATION".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("market://details?id=com.example.offer2", nextStartedActivity().getDataString());
		assertTrue(offerwall.isFinishing());
	}

	/**
	 * The field is looked up on PullToLoadMoreView itself, so target must be that class or a
	 * subclass. getDeclaredField does not search superclasses.
	 */
	private static Object getField(Object target, String name)
	{
		try
		{
			java.lang.reflect.Field field = com.w3i.offerwall.ui.PullToLoadMoreView.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		}
		catch (Exception e)
		{
			// Wrapping any reflection failure in AssertionError turns a renamed or missing field
			// into a plain test failure.
			throw new AssertionError(e);
		}
	}

	@Test
	public void webOfferwallsOpenWithTheSessionId()
	{
		start();
		click(R.id.offerwallShowWebOfferwall);
		assertEquals("http://api.w3i.com/Afpp?SessionId=" + SessionManager.getSessionId(), nextStartedActivity().getStringExtra(OfferActivity.EXTRA_URL));
		click(R.id.maapShowOfferwall);
		assertEquals("http://api.w3i.com/Maap?SessionId=" + SessionManager.getSessionId(), nextStartedActivity().getStringExtra(OfferActivity.EXTRA_URL));
	}

	@Test
	public void webOfferwallWithoutSessionFails()
	{
		start();
		// Clearing the session response leaves no session for the web offerwall to use.
		SessionManager.setSessionResponse(null);
		click(R.id.offerwallShowWebOfferwall);
		assertEquals("Web Offerwall cannot be shown. Most common reasong - No Session.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void featuredOfferAlertSavesTheClick()
	{
		start();
		click(R.id.foShowFeaturedOffer);
		AlertDialog dialog = awaitAlert();
		assertEquals("Featured Offer", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> served(ServerRequestManager.PATH_OFFER_CLICK));
		awaitToast("SDKListener: Incented Featured Alert LEAVING_APPLICATION");
	}

	@Test
	public void featuredOfferInterstitialOpensTheOfferDescription()
	{
		start();
		click(R.id.foShowInterstitial);
		awaitStartedActivity();
		Intent intent = nextStartedActivity();
		// The -1 default means a missing screen extra fails the check instead of matching by
		// chance.
		assertEquals(OfferActivity.SCREEN_DESCRIPTION, intent.getIntExtra(OfferActivity.EXTRA_SCREEN, -1));
		OfferActivity description = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
		ViewGroup layout = (ViewGroup)((ViewGroup)description.findViewById(android.R.id.content)).getChildAt(0);
		// The third child of the description layout is the control that takes the offer.
		layout.getChildAt(2).performClick();
		await(() -> served(ServerRequestManager.PATH_OFFER_CLICK));
		await(description::isFinishing);
	}

	@Test
	public void featuredOfferBannerShowsAndIsDismissed()
	{
		start();
		click(R.id.foShowBanner);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner's container is content's last child, added by the click on top of the
		// activity's own layout.
		ViewGroup container = (ViewGroup)content.getChildAt(content.getChildCount() - 1);
		View banner = container.getChildAt(0);
		await(() -> banner.getVisibility() == View.VISIBLE);
		PublisherManager.setFeaturedOfferBannerVisibility(View.INVISIBLE);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		click(R.id.foDismissBanner);
		// Dismissing removes the banner from its container instead of hiding it.
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void cachedFeaturedOfferShowsLater()
	{
		start();
		click(R.id.foShowCachedFeaturedOffer);
		awaitToast("SDKListener: Incented Featured Alert ACTION_FAILED");
		click(R.id.foCacheFeaturedOffer);
		awaitToast("Featured offer is available");
		// Caching only fetches the offer; no alert appears until it is shown.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
		click(R.id.foShowCachedFeaturedOffer);
		assertEquals("Featured Offer", shadowOf(awaitAlert()).getTitle().toString());
	}

	@Test
	public void redeemCurrencyRedeemsWhatClicksEarned()
	{
		start();
		earn(3);
		click(R.id.balanceRedeemCurrency);
		// String.valueOf turns a missing toast into "null", so matches never gets null. The
		// receipt number varies and is matched by pattern, while the 40 coins come from earn(3).
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("ReceiptId: R\\d+\nBalances Redeemed: \n\tCoins: 40\n"));
	}

	@Test
	public void availableBalancesAreTransferredOnce()
	{
		start();
		click(R.id.balanceGetAvailableBalance);
		awaitToast("No balances available");
		earn(1);
		click(R.id.balanceGetAvailableBalance);
		// earn(1) credited 20 coins, so the same check now finds balances.
		awaitToast("Balances are available");
		click(R.id.balanceTransferBalances);
		awaitToast("Balances Transferred:\n\tCoins: 20\n");
		click(R.id.balanceTransferBalances);
		// A second transfer finds nothing, so balances move only once.
		awaitToast("No balances to transfer");
	}

	@Test
	public void rateAndUpgradeDialogsReportTheChoice()
	{
		start();
		click(R.id.otherRateApp);
		// The first click opened the rate options. The second click sends them and shows the alert
		// built from the typed name and amount.
		type(R.id.rateAppOptionsCurrencyName, "Gems");
		type(R.id.rateAppOptionsCurrencyAmount, "50");
		click(R.id.otherRateApp);
		AlertDialog rate = awaitAlert();
		assertEquals("If you like Test App, please rate it and earn 50 Gems.", shadowOf(rate).getMessage().toString());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("SDKListener: Rate App LEAVING_APPLICATION");
		assertEquals("market://details?id=com.samplestudio.torch", nextStartedActivity().getDataString());

		click(R.id.otherUpgradeApp);
		click(R.id.otherUpgradeApp);
		awaitAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		awaitToast("SDKListener: Upgrade App ACTION_COMPLETE");
	}

	@Test
	public void maapBannerIsShownDownloadedAndDestroyed()
	{
		start();
		ViewGroup adView = activity.findViewById(R.id.adView);
		click(R.id.maapShowBanner);
		// Showing loads one view into the empty adView, and destroy removes it again at once.
		await(() -> adView.getChildCount() == 1);
		click(R.id.maapDestroyBanner);
		assertEquals(0, adView.getChildCount());

		click(R.id.maapGetBanner);
		awaitToast("MAAP Banned downloaded succesfully");
		View banner = adView.getChildAt(0);
		// The downloaded banner is added to adView but kept gone until the show-downloaded button
		// reveals it.
		assertEquals(View.GONE, banner.getVisibility());
		click(R.id.maapShowDownloadedBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		await(() -> served(ServerRequestManager.PATH_MAAP_CLICK));
	}

	@Test
	public void maapInterstitialIsShownOrDownloadedThenShown()
	{
		start();
		click(R.id.maapShowInterstitial);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		click(R.id.maapShowDownloadedInterstitial);
		// The directly shown interstitial is not stored, so show-downloaded has nothing until
		// maapGetInterstitial runs.
		assertEquals("No stored MAAP Interstitial offer to show.", ShadowToast.getTextOfLatestToast());

		click(R.id.maapGetInterstitial);
		awaitToast("MAAP Interstitial available");
		click(R.id.maapShowDownloadedInterstitial);
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		TextView title = interstitial.findViewById(android.R.id.title);
		assertTrue(title.getText().toString().startsWith("Sponsored app"));
	}

	@Test
	public void maapThemeIdIsUsedForTheBanner()
	{
		start();
		click(R.id.maapChangeBannerTheme);
		AlertDialog themes = awaitAlert();
		themes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting with the field still empty is refused by toast.
		awaitToast("The entered theme id is invalid");
		click(R.id.maapChangeBannerTheme);
		// The view is read through the first dialog's reference, so this relies on the second
		// click showing that same dialog again.
		EditText input = (EditText)shadowOf(themes).getView();
		// A layout id from the test app is entered as the theme. The next banner is inflated from
		// it, which the foTestOfferBasic view found below proves.
		input.setText(String.valueOf(R.layout.test_dialog_callback));
		themes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(R.id.maapShowBanner);
		ViewGroup adView = activity.findViewById(R.id.adView);
		await(() -> adView.getChildCount() == 1);
		assertNotNull(adView.findViewById(R.id.foTestOfferBasic));
	}

	@Test
	public void maapFeaturedOfferShowsAndSavesTheClick()
	{
		start();
		click(R.id.maapShowFeaturedOffer);
		awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> served(ServerRequestManager.PATH_MAAP_CLICK));
		awaitToast("SDKListener: Non Incented Featured Alert LEAVING_APPLICATION");
	}

	@Test
	public void billingTrackingSendsTheForm()
	{
		start();
		click(R.id.advertiserBillingTracking);
		type(R.id.BillingOptionsProductId, "sword");
		type(R.id.BillingOptionsTransactionId, "t-1");
		type(R.id.BillingOptionsCostPerItem, "1.5");
		type(R.id.BillingOptionsCurrencyLocale, "EUR");
		type(R.id.BillingOptionsQuantity, "2");
		type(R.id.BillingOptionsProductTitle, "Long Sword");
		click(R.id.advertiserBillingTracking);
		await(() -> served(ServerRequestManager.PATH_TRACK_PURCHASE));
		// The last recorded request is taken to be the purchase, which holds only if nothing else
		// was sent after it.
		String request = server.requests.get(server.requests.size() - 1);
		// The request is the failure message, and the quantity must appear as a JSON number, not a
		// string.
		assertTrue(request, request.contains("\"storeProductId\":\"sword\"") && request.contains("\"quantity\":2"));
		assertEquals(View.GONE, activity.findViewById(R.id.billingTrackingOptions).getVisibility());
	}

	@Test
	public void advertiserAppWasRunAndActionTakenReachTheServer()
	{
		start();
		click(R.id.advertiserAppWasRun);
		type(R.id.advertiserAppWasRunOptionsAppId, "5010");
		click(R.id.advertiserAppWasRun);
		awaitToast("Action successful.");
		assertTrue(served(ServerRequestManager.PATH_APP_RUN));

		click(R.id.advertiserActionTaken);
		type(R.id.advertiserActionTakenOptionsActionId, "abc");
		click(R.id.advertiserActionTaken);
		// A non-numeric action id is refused at once by toast, with no wait needed.
		assertEquals("ActionId parameter must be > 0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void releaseEndsTheSessionAndTheManager()
	{
		start();
		click(R.id.otherRelease);
		// Release clears initialization at once, while the session-end request arrives later.
		assertFalse(PublisherManager.isInitialized());
		await(() -> served(ServerRequestManager.PATH_SESSION_END + " {\"appId\":11103,\"w3iDeviceId\""));
		click(R.id.balanceRedeemCurrency);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deviceIdsDialogAppliesAndResetsTheIdentifiers()
	{
		start();
		// The real model is saved first so the reset can be checked against it.
		String realModel = DeviceManager.getDeviceInstance(activity).getDeviceName();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuTestIds));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText)dialog.findViewById(R.id.model)).setText("Test Phone");
		dialog.findViewById(R.id.applyButton).performClick();
		assertEquals("Test Phone", DeviceManager.getDeviceInstance(activity).getDeviceName());

		click(R.id.otherTestInfo);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Device Name: Test Phone"));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuTestIds));
		ShadowDialog.getLatestDialog().findViewById(R.id.resetButton).performClick();
		assertEquals(realModel, DeviceManager.getDeviceInstance(activity).getDeviceName());
	}

	@Test
	public void optionsMenuHoldsItsItemsAndTogglesMessages()
	{
		start();
		assertTrue(activity.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(activity)));
		shadowOf(activity).clickMenuItem(R.id.menuShowMessages);
		// The preference defaults to true, so reading false proves the menu click wrote it.
		assertFalse(activity.getSharedPreferences("testPrefs", 0).getBoolean("ShowMessagesEnabled", true));
	}

	@Test
	public void classicThemeListsOffersWithALoadMoreButton()
	{
		start();
		// The theme manager's setting outlives this test, so the finally block restores it for the
		// tests that follow.
		PublisherManager.getThemeManager().setClassicOfferList(true);
		try
		{
			click(R.id.offerwallShowOfferwall);
			OfferActivity offerwall = Robolectric.buildActivity(OfferActivity.class, nextStartedActivity()).setup().get();
			ViewGroup scroll = (ViewGroup)((ViewGroup)((ViewGroup)offerwall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			ViewGroup rows = (ViewGroup)scroll.getChildAt(0);
			// Classic rows hold ten offers with the load-more button at index 10. Tapping the
			// button brings the count to 21.
			await(() -> rows.getChildCount() == 11);
			rows.getChildAt(10).performClick();
			await(() -> rows.getChildCount() == 21);
		}
		finally
		{
			PublisherManager.getThemeManager().setClassicOfferList(false);
		}
	}

	@Test
	public void featuredAlertCallbackTestRunsEachOfferTypeOnTheMockClient()
	{
		start();
		click(R.id.otherTestFAAListener);
		Dialog callbacks = ShadowDialog.getLatestDialog();
		callbacks.findViewById(R.id.foTestNoOffer).performClick();
		awaitToast("SDKListener: Incented Featured Alert ACTION_FAILED");

		callbacks.findViewById(R.id.foTestOfferBasic).performClick();
		awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("SDKListener: Incented Featured Alert LEAVING_APPLICATION");
		assertEquals("http://www.google.com", nextStartedActivity().getDataString());

		// Clearing the recorded alerts stops awaitAlert from returning the basic offer's alert, so
		// it waits for the video offer's own.
		ShadowAlertDialog.reset();
		callbacks.findViewById(R.id.foTestOfferVideo).performClick();
		awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStartedActivity();
		assertEquals(OfferActivity.SCREEN_VIDEO, nextStartedActivity().getIntExtra(OfferActivity.EXTRA_SCREEN, -1));
		callbacks.dismiss();
		// Closing the callbacks dialog must leave Request.defaultClient null again, so the client
		// the dialog used does not outlive it.
		await(() -> com.w3i.common.Request.defaultClient == null);
	}

	@Test
	public void testOfferwallListsTheHundredMockOffers()
	{
		start();
		click(R.id.offerwallTestOfferwall);
		OfferActivity offerwall = Robolectric.buildActivity(OfferActivity.class, nextStartedActivity()).setup().get();
		await(() -> com.w3i.offerwall.manager.OfferManager.getInstance().size() > 0);
		assertTrue(com.w3i.offerwall.manager.OfferManager.getInstance().hasMore());
		assertEquals("Offer 0", com.w3i.offerwall.manager.OfferManager.getInstance().get(0).getDisplayName());
		// The offers came from the mock list, so no qualified-offers request may have reached the
		// server.
		assertTrue(server.requests.stream().noneMatch(request -> request.startsWith(ServerRequestManager.PATH_QUALIFIED_OFFERS)));
		offerwall.finish();
	}

	@Test
	public void videoOfferShowsItsCallToActionsAndBalance()
	{
		start();
		click(R.id.testVideoOfferButton);
		// The video is started from the activity, so its intent is queued on the activity's
		// shadow, not the application's.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		OfferActivity video = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
		android.widget.VideoView videoView = (android.widget.VideoView)((ViewGroup)video.findViewById(android.R.id.content)).getChildAt(0);
		// The completion listener is called directly, with null as the player, to end playback
		// without playing a video.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		com.w3i.offerwall.dialogs.custom.CTADialog cta = (com.w3i.offerwall.dialogs.custom.CTADialog)ShadowDialog.getLatestDialog();
		ViewGroup offers = (ViewGroup)((ViewGroup)cta.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 holds the three call-to-action buttons and child 2 the earned balance.
		assertEquals(3, ((ViewGroup)offers.getChildAt(1)).getChildCount());
		assertEquals("You earned 50 Coins", ((TextView)offers.getChildAt(2)).getText().toString());

		((ViewGroup)offers.getChildAt(1)).getChildAt(1).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("http://www.facebook.com/pages/Sample-Studio/000000000000000", nextStartedActivity().getDataString());
		cta.dismiss();
		await(video::isFinishing);
	}

	@Test
	public void ctaDialogTestShowsProgressThenOffersThenBalance()
	{
		start();
		click(R.id.dialogTestCTA);
		// One idle shows the dialog, still in its progress state.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Dialog cta = ShadowDialog.getLatestDialog();
		ViewGroup layout = (ViewGroup)((ViewGroup)cta.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
		// After 2 s the progress view is gone and 5 offers are listed; 3 s more bring the balance
		// text.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
		assertEquals(5, ((ViewGroup)layout.getChildAt(1)).getChildCount());
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("You earned 10000 Points", ((TextView)layout.getChildAt(2)).getText().toString());
	}
}
