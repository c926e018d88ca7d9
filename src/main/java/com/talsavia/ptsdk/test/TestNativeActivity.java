/*
 * Reuses the mraid_browser back-image and touch-forwarding setup of the other test screens, built
 * on GrapeBaseNativeActivity. Keys, pause and resume go straight to the base class. Only touch
 * events that reach the activity itself are forwarded, and InputForwarder is not started or named
 * here.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ezone.TeamAwesome.R;
import com.talsavia.ptsdk.activity.GrapeBaseNativeActivity;

public class TestNativeActivity extends GrapeBaseNativeActivity {

	private TextView relativeLayout1;
	private ImageView browserBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mraid_browser);

		relativeLayout1 = (TextView) findViewById(R.id.relativeLayout1);

		browserBackButton = (ImageView) findViewById(R.id.browserBackButton);
		// A press sets the image to ic_menu_back; up and cancel change nothing. Returning false
		// leaves the event for the view.
		browserBackButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					browserBackButton.setImageResource(R.drawable.ic_menu_back);
					break;
				case MotionEvent.ACTION_UP:case MotionEvent.ACTION_CANCEL:
					break;
				}
				return false;

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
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
		// The event is sent with the tag TestNativeActivity2 and relativeLayout1 as the target.
		// Super still receives it, so the base class's touch handling is kept.
		com.talsavia.ptsdk.utils.InputForwarder.forward("TestNativeActivity2", event, relativeLayout1);
		return super.onTouchEvent(event);
	}

}
