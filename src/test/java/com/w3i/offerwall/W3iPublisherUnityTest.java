/*
 * Drives W3iPublisherUnity's bridge calls in one test and checks the messages they leave on
 * UnityPlayer's list. Each message is an array of target object, method name and payload. The
 * steps build on each other: a session first, then rating, then balance checks and transfers
 * before and after an offer click, then an app run.
 */
package com.w3i.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.test.OfferServerTestCase;
import com.unity3d.player.UnityPlayer;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.SessionManager;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each bridge call reaches the Unity side as a message to W3iHandler_Android.
 */
public class W3iPublisherUnityTest extends OfferServerTestCase {

	private static boolean sent(String method, String message) {
		// The list is locked during the scan because messages can arrive from other threads while
		// the stream reads it, as with the transfer started below.
		synchronized (UnityPlayer.messages) {
			return UnityPlayer.messages.stream().anyMatch(m -> m[0].equals("W3iHandler_Android") && m[1].equals(method) && m[2].equals(message));
		}
	}

	@Test
	public void bridgeCallsReachUnity() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		W3iPublisherUnity unity = W3iPublisherUnity.getInstance();
		unity.init(activity, 9, "Unity Game", "com.example.unity", "1.0");
		await(SessionManager::hasSession);

		unity.rateApp(activity, "Gems", 5);
		await(() -> sent("inform", "rateApp() has been called"));
		// The rate alert is answered with its negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> sent("didPerformAction", "0") && sent("actionCompleted", "11"));

		unity.checkBalances(activity);
		await(() -> sent("balanceDidLoad", "2"));
		unity.transferBalances(activity, false);
		await(() -> sent("balanceTransfered", "") && sent("actionFailed", "10"));

		// a caller off the UI thread gets this transfer's balances
		OfferBasic offer = new OfferBasic();
		offer.setId(1L);
		ServerRequestManager.getInstance().saveOfferClick(activity, offer, W3iSDKResult.TYPE_INVALID);
		await(() -> served(ServerRequestManager.PATH_OFFER_CLICK));
		unity.checkBalances(activity);
		await(() -> sent("balanceDidLoad", "1"));
		// The transfer runs on a new thread through a FutureTask, so the test can wait on isDone
		// and then read the balances with get, which rethrows any failure.
		FutureTask<List<Balance>> transfer = new FutureTask<List<Balance>>(() -> unity.transferBalancesAndReturn(activity, false));
		new Thread(transfer).start();
		await(transfer::isDone);
		assertEquals("20", transfer.get().get(0).getAmount());

		unity.appWasRun(9);
		await(() -> served(ServerRequestManager.PATH_APP_RUN));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null);
	}
}
