/*
 * Checks PublisherManager's static entry points and W3iConnect against the base class's server.
 * Each test starts from an activity that @Before has initialized as a publisher. Results reach the
 * tests through callbacks, the base class's results list and recorded requests, so most steps wait
 * on one of these before asserting.
 */
package com.w3i.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.test.OfferServerTestCase;
import com.w3i.advertiser.W3iConnect;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The publisher API through PublisherManager, and the advertiser API, against the stand-in.
 */
public class PublisherManagerTest extends OfferServerTestCase {
	private Activity activity;

	@Before
	public void initialize() {
		// Every test begins initialized; callsBeforeInitializeThrowExceptEndSession undoes this
		// with release.
		activity = initializePublisher();
	}

	private static void expectRejected(Context context, int appId, String packageName) {
		try {
			PublisherManager.initialize(context, "Game", appId, "player", packageName);
			// fail throws AssertionError, which the catch does not take, so an accepted input ends
			// the test as a failure.
			fail("accepted app id " + appId + " and package " + packageName);
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void initializeRejectsBadInputsAndKeepsTheEarlierOnes() {
		expectRejected(activity, 0, "com.example.game");
		expectRejected(activity, -3, "com.example.game");
		expectRejected(activity, 7, "   ");
		expectRejected(activity, 7, null);
		expectRejected(null, 7, "com.example.game");
		// The rejected calls leave the package name from the setup initialization in place.
		assertEquals("com.example.game", com.w3i.offerwall.manager.PublisherSharedDataManager.getPackageName());
		PublisherManager.initialize(activity, "Game", 7, "player", "com.example.game");
	}

	@Test
	public void callsBeforeInitializeThrowExceptEndSession() {
		PublisherManager.release();
		// endSession is tolerated without initialization, while getSessionId then throws
		// NullPointerException.
		PublisherManager.endSession();
		try {
			PublisherManager.getSessionId();
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void sessionIsCreatedReportedAndEnded() {
		assertEquals(-1, PublisherManager.getSessionId());
		long[] created = new long[1];
		// A value of 0 means the callback has not run. A failed or non-afpp creation stores -2, so
		// the wait ends either way and the assert tells which.
		PublisherManager.createSession((success, afpp, sessionId) -> created[0] = success && afpp ? sessionId : -2);
		await(() -> created[0] != 0);
		assertEquals(PublisherManager.getSessionId(), created[0]);
		PublisherManager.endSession();
		await(() -> !SessionManager.hasSession());
	}

	@Test
	public void redeemTellsVersionOneListenersTheBalances() {
		PublisherManager.createSession();
		await(SessionManager::hasSession);
		OfferBasic offer = new OfferBasic();
		offer.setId(4L);
		ServerRequestManager.getInstance().saveOfferClick(activity, offer, W3iSDKResult.TYPE_INVALID);
		List<List<Balance>> redeemed = new ArrayList<List<Balance>>();
		// The cast picks the W3iCurrencyListener overload for the method reference. Offer 4's
		// click earned the 50 checked below.
		PublisherManager.redeemCurrency(activity, (W3iCurrencyListener) redeemed::add, false);
		await(() -> redeemed.size() == 1);
		assertEquals("50", redeemed.get(0).get(0).getAmount());
		assertTrue(results.contains("Currency Dialog ACTION_COMPLETE"));

		// Nothing is left to redeem, so this call fails and the list still holds one entry.
		PublisherManager.redeemCurrency(activity, null, false);
		await(() -> results.contains("Currency Dialog ACTION_FAILED"));
		assertEquals(1, redeemed.size());
	}

	@Test
	public void availableBalancesWithoutSessionFailAndTransferNothing() {
		// Starts true so the wait ends only once the callback reports failure.
		boolean[] available = { true };
		PublisherManager.getAvailableBalances(activity, success -> available[0] = success);
		await(() -> !available[0]);
		assertTrue(PublisherManager.transferBalances(activity, false).isEmpty());
		assertEquals("Currency Dialog ACTION_FAILED", results.get(results.size() - 1));
	}

	@Test
	public void loggingIsOnlyWrittenWhenEnabled() {
		PublisherManager.enableLogging(false);
		PublisherManager.showCachedFeaturedOffer(activity);
		assertTrue(ShadowLog.getLogsForTag("W3iSDK").isEmpty());
		PublisherManager.enableLogging(true);
		PublisherManager.showCachedFeaturedOffer(activity);
		PublisherManager.enableLogging(false);
		assertFalse(ShadowLog.getLogsForTag("W3iSDK").isEmpty());
		// results.get(1) holds the second call's outcome, the one made with logging on.
		assertEquals("Incented Featured Alert ACTION_FAILED", results.get(1));
	}

	@Test
	public void advertiserCallsReportWhetherTheServerTookThem() {
		List<Boolean> completed = new ArrayList<Boolean>();
		W3iConnect connect = new W3iConnect(activity, false, completed::add);
		connect.appWasRun(5010);
		await(() -> completed.size() == 1);
		connect.actionTaken(0);
		await(() -> completed.size() == 2);
		// appWasRun with 5010 succeeds and actionTaken with 0 is refused, in that order.
		assertEquals("[true, false]", completed.toString());
	}

	@Test
	public void billingPurchaseReachesTheServer() {
		PublisherManager.trackInAppPurchase("gem-pack", "t-9", "1700000000000", 0.99f, "USD", 3, "Gems");
		await(() -> served(ServerRequestManager.PATH_TRACK_PURCHASE));
		assertTrue(server.requests.get(0).contains("\"storeTransactionId\":\"t-9\""));
		// Tracking a purchase stores no balances in the publisher preferences.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("W3iPublisherPreferences", 0).getString("balances", null));
	}
}
