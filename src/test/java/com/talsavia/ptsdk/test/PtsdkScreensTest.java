package com.talsavia.ptsdk.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ezone.TeamAwesome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PtsdkScreensTest {

	@Test
	public void originalScreenLoadsItsLayoutByNumberAndForwardsKeys() {
		TestOriginalActivity activity = Robolectric.buildActivity(TestOriginalActivity.class).setup().get();
		TextView textView = activity.findViewById(R.id.textView);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals("xxccdd TestOriginalActivity: key 29 down", textView.getText().toString());
	}
}
