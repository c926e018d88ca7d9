/*
 * Starts the test activities through Robolectric, with the runner that keeps httpclient's
 * org.apache.http. It checks what their views show after key and touch input, which screens they
 * start, the toasts of a mode button, and that a back image finishes the screen or changes.
 */
package com.talsavia.ptsdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ezone.TeamAwesome.R;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.test.HttpClientTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ptsdk test screens start by their layouts and react to input.
 */
@RunWith(HttpClientTestRunner.class)
public class PtsdkScreensTest {

	/**
	 * Builds a one-pointer event at point (1, 1) with no meta state, stamped with the current
	 * uptime as both down and event time.
	 */
	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
	}

	@Test
	public void originalScreenLoadsItsLayoutByNumberAndForwardsKeys() {
		TestOriginalActivity activity = Robolectric.buildActivity(TestOriginalActivity.class).setup().get();
		TextView textView = activity.findViewById(R.id.textView);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// KEYCODE_A has the key code 29, which the text shows.
		assertEquals("xxccdd TestOriginalActivity: key 29 down", textView.getText().toString());
	}

	@Test
	public void testScreenCyclesModesOpensScreensAndListsOriginalMainPackages() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals("com.ezone.TeamAwesome\n", ((TextView) activity.findViewById(R.id.webView)).getText().toString());

		// Each click shows the next mode as a toast; two clicks give these two messages in this
		// order.
		activity.findViewById(R.id.browserForwardButton).performClick();
		assertEquals("full screen model", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.browserForwardButton).performClick();
		assertEquals("smart model", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.progress_indicator).performClick();
		// getNextStartedActivity takes the start off the queue, so the next check sees only the
		// start from the following click.
		assertEquals(TestViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		activity.findViewById(R.id.button).performClick();
		assertEquals(TestOriginalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals("xxccdd TestActivity: touch ACTION_DOWN", ((TextView) activity.findViewById(R.id.relativeLayout1)).getText().toString());
		// true means the activity consumed the back key.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void secondScreenOpensTheFullOriginalOnTouchAndClosesOnItsBackImage() {
		TestActivity2 activity = Robolectric.buildActivity(TestActivity2.class).setup().get();
		activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(GrapeFullBaseOriginalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Move and up events must start nothing more; the null check covers both, since the start
		// caused by the down was taken off the queue above.
		activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE));
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP));
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.browserBackButton).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// A down touch on the back image alone is enough to finish the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nativeScreenSwapsItsBackImageOnTouch() {
		// A TestOriginalActivity is set up first, though the test keeps no reference to it.
		Robolectric.buildActivity(TestOriginalActivity.class).setup();
		TestNativeActivity activity = Robolectric.buildActivity(TestNativeActivity.class).setup().get();
		ImageView back = activity.findViewById(R.id.browserBackButton);
		back.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// The touched back image now shows the ic_menu_back drawable.
		assertEquals(R.drawable.ic_menu_back, shadowOf(back.getDrawable()).getCreatedFromResId());
		activity.onTouchEvent(touch(MotionEvent.ACTION_UP));
		// The expected text names TestNativeActivity2, not the class under test.
		assertEquals("xxccdd TestNativeActivity2: touch ACTION_UP", ((TextView) activity.findViewById(R.id.relativeLayout1)).getText().toString());
	}
}
