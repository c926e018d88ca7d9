/*
 * Shows the video_loading_progress layout as a small test screen. Its back image closes the
 * screen. Touches on the activity itself are forwarded to InputForwarder and, on press, open
 * GrapeFullBaseOriginalActivity. The key and lifecycle overrides only defer to GrapeBaseActivity.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ezone.TeamAwesome.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;

public class TestActivity2 extends GrapeBaseActivity {

	private TextView relativeLayout1;
	private ImageView browserBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_loading_progress);

		relativeLayout1 = (TextView) findViewById(R.id.relativeLayout1);

		browserBackButton = (ImageView) findViewById(R.id.browserBackButton);
		// finish() runs on any touch event the image receives, not only a completed tap. Returning
		// false lets the view's own handling continue.
		browserBackButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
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
		// Forwarding comes before the launch check, so every phase of the gesture is forwarded
		// with relativeLayout1 as the target.
		com.talsavia.ptsdk.utils.InputForwarder.forward("TestActivity2", event, relativeLayout1);
		// Only the gesture's first event opens the screen, so one gesture starts one instance.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			startActivity(new Intent(TestActivity2.this, GrapeFullBaseOriginalActivity.class));
		return super.onTouchEvent(event);
	}


}
