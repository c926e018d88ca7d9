package com.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.common.Request;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.enums.W3iSDKResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import offerserver.OfferServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Runs each test against the offer server stand-in, which the JVM's HTTP proxy points at, and
 * leaves the SDK released.
 */
@RunWith(HttpClientTestRunner.class)
public abstract class OfferServerTestCase
{
	/**
	 * Static, so one server outlives each test instance and serves all tests.
	 */
	protected static OfferServer server;

	/** Each SDK result, as "action name RESULT". */
	protected final List<String> results = new ArrayList<String>();

	@Before
	public void startServer() throws Exception
	{
		// Only the first test starts it; later tests just clear its log.
		if (server == null)
			server = OfferServer.startAsProxy();
		// Cleared so each test sees only its own requests.
		server.requests.clear();
	}

	/**
	 * Initializes the publisher on a plain activity, its SDK results going to {@link #results}.
	 */
	protected Activity initializePublisher()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PublisherManager.initialize(activity, "Game", 7, "player", "com.example.game");
		PublisherManager.setSDKResultListener((result, type) -> results.add(W3iSDKResult.getActionName(type) + " " + result));
		return activity;
	}

	/**
	 * Releases the SDK and lets its last requests, such as the end of the session, finish.
	 */
	@After
	public void releaseSdk() throws Exception
	{
		if (PublisherManager.isInitialized())
			PublisherManager.release();
		// An empty task on the serial executor finishes only after every AsyncTask queued before
		// it, so the release's requests are done.
		FutureTask<Void> drained = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		// Fails the test if they take more than ten seconds.
		drained.get(10, TimeUnit.SECONDS);
		// Then runs what those tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		// Shared SDK state is reset so the next test starts fresh, even in the same sandbox.
		AsyncTaskManager.getInstance().release();
		AdvertiserSharedData.setContext(null);
		Request.defaultClient = null;
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static void await(BooleanSupplier condition)
	{
		// 1000 rounds of 10 ms sleep, about ten seconds plus the idling time.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				// The interrupt flag is restored and the loop goes on.
				Thread.currentThread().interrupt();
			}
		}
		// One last idle and check, so a condition met in the final round still passes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time; the server got " + (server == null ? null : server.requests), condition.getAsBoolean());
	}

	/**
	 * Whether the server got a request that starts so: a path, then the body.
	 */
	public static boolean served(String start)
	{
		// Streamed while holding the list's lock.
		synchronized (server.requests)
		{
			return server.requests.stream().anyMatch(request -> request.startsWith(start));
		}
	}
}
