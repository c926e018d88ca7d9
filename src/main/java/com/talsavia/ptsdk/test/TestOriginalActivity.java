/*
 * Test screen on GrapeBaseOriginalActivity that reuses the mraid_browser layout. It sets up
 * InputForwarder in onCreate and then forwards generic motion, key and touch events to it under
 * the tag TestOriginalActivity. Unlike TestActivity, the view passed along is textView, not
 * relativeLayout1.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ezone.TeamAwesome.R;
import com.talsavia.ptsdk.activity.GrapeBaseOriginalActivity;

public class TestOriginalActivity extends GrapeBaseOriginalActivity {

	private TextView relativeLayout1;

	private TextView textView;

	private TextView webView;

	private int[] ints = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mraid_browser);

		relativeLayout1 = (TextView) findViewById(R.id.relativeLayout1);

		textView = (TextView) findViewById(R.id.textView);
		webView = (TextView) findViewById(R.id.webView);

		// The forwarder gets the same sequence as in TestActivity: start, logging on, then the
		// name xxccdd. It runs again on each onCreate.
		com.talsavia.ptsdk.utils.InputForwarder.start();
		com.talsavia.ptsdk.utils.InputForwarder.setLogging(true);
		com.talsavia.ptsdk.utils.InputForwarder.setName("xxccdd");

	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The event is forwarded before super, so the base class still sees generic motion.
		com.talsavia.ptsdk.utils.InputForwarder.forwardGenericMotion("TestOriginalActivity", event, textView);
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key down and up both return true without calling super, so neither the base class nor
		// Activity defaults see key events, Back included.
		com.talsavia.ptsdk.utils.InputForwarder.forward("TestOriginalActivity", event, textView);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		com.talsavia.ptsdk.utils.InputForwarder.forward("TestOriginalActivity", event, textView);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch is forwarded, and then super's handling and result are kept.
		com.talsavia.ptsdk.utils.InputForwarder.forward("TestOriginalActivity", event, textView);
		return super.onTouchEvent(event);
	}

}
