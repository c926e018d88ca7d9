/*
 * Tests how requests travel and how their answers are handled, in two ways. Some tests let the
 * publisher calls reach the test server and read back what it recorded. Others put a canned client
 * into Request.defaultClient to force a chosen status or body. initialize runs before every test,
 * and each test waits with await for the asynchronous result before it asserts.
 */
package com.w3i.offerwall.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.test.MockHttpClient;
import com.test.MockHttpResponse;
import com.test.OfferServerTestCase;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Requests reach the server as JSON, and its answers, good or bad, reach the handlers.
 */
public class RequestLayerTest extends OfferServerTestCase {
	private Activity activity;

	@Before
	public void initialize() {
		activity = initializePublisher();
	}

	/**
	 * Replaces the static Request.defaultClient, so the replacement outlives this call. Every
	 * request then gets a fresh response with this status and body, whatever the request was.
	 */
	private static void answerWith(final int status, final String body) {
		Request.defaultClient = new MockHttpClient() {
			@Override
			public HttpResponse execute(HttpUriRequest request) {
				MockHttpResponse response = new MockHttpResponse(body);
				response.setStatusCode(status);
				return response;
			}
		};
	}

	@Test
	public void sessionRequestPostsJsonAndItsAnswerIsParsed() {
		PublisherManager.createSession();
		await(SessionManager::hasSession);
		String request = server.requests.get(server.requests.size() - 1);
		// Passing request as the message prints the recorded path and body when the check fails.
		// The comma after 7 keeps a longer id such as 70 from matching.
		assertTrue(request, request.startsWith(ServerRequestManager.PATH_SESSION_CREATE) && request.contains("\"appId\":7,") && request.contains("\"publisherUserId\":\"player\""));
		assertTrue(SessionManager.getSessionId() > 0);
	}

	@Test
	public void nonSuccessStatusIsAFailure() {
		// The body would parse as a featured offer, so the failure can only come from the 404
		// status.
		answerWith(404, "{\"offerFull\":{\"id\":1}}");
		PublisherManager.showFeaturedOfferDialog(activity);
		await(() -> results.contains("Incented Featured Alert ACTION_FAILED"));
		// No alert dialog was created for the failed offer.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void malformedJsonIsAFailure() {
		// The status is 200, so the failure can only come from the body not being JSON.
		answerWith(200, "<html>not json</html>");
		PublisherManager.showFeaturedOfferInterstitial(activity);
		await(() -> results.contains("Incented Featured Interstitial ACTION_FAILED"));
	}

	@Test
	public void violationsAreShownAndTheBalanceIsStillRedeemed() {
		// A successful answer carries both a balance of 5 and a violation, so both paths are
		// checked at once.
		answerWith(200, "{\"balances\":[{\"id\":\"1\",\"amount\":\"5\",\"displayName\":\"Coins\"}],\"messages\":[],\"violations\":[{\"text\":\"Offer limit reached\"}],\"receiptId\":\"R9\"}");
		List<String> redeemed = new ArrayList<String>();
		// The listener records the amount of the first balance, here "5".
		PublisherManager.redeemCurrency(activity, (W3iCurrencyListener) balances -> redeemed.add(balances.get(0).getAmount()));
		await(() -> redeemed.size() == 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The violation text is what the latest dialog shows.
		assertEquals("Offer limit reached", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void requestsWaitOfflineAndGoOnceConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so that it can be restored after going offline.
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		String[] answer = new String[1];
		boolean sent = AsyncTaskManager.getInstance().executeRequest(new Request("AppWasRun", ServerRequestManager.PATH_APP_RUN, java.util.Collections.singletonMap("appId", 3)) {
			@Override
			protected void onResponse(Response response) {
				answer[0] = response.getResponse();
			}
		});
		// While offline, executeRequest returns false and nothing reaches the server.
		assertFalse(sent);
		assertTrue(server.requests.isEmpty());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Restoring the network and calling executeTasks sends the held request.
		assertTrue(AsyncTaskManager.getInstance().executeTasks());
		await(() -> answer[0] != null);
		// The list was empty before, so its first entry is the held request, with its map sent as
		// {"appId":3}.
		assertEquals(ServerRequestManager.PATH_APP_RUN + " {\"appId\":3}", server.requests.get(0));
	}
}
