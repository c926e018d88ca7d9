/*
 * Builds a test screen from the mraid_browser layout. Its buttons cycle through toast messages or
 * open two other test screens, and the webView text field lists the package of every activity that
 * answers the ptsdk.action.ORIGINAL_MAIN intent. onCreate starts InputForwarder and gives it
 * logging and a name. After that, each touch, key and generic motion event the activity receives
 * is passed to InputForwarder with the tag TestActivity and the relativeLayout1 view. Key presses
 * and releases are consumed here and never reach the base class, while touch and generic motion
 * events still go on to the superclass.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ezone.TeamAwesome.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.MainCore;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends GrapeBaseActivity {

	private TextView relativeLayout1;

	private TextView textView;

	private TextView webView;
	private Button browserForwardButton;
	private Button progressIndicator;
	private Button button;
	private ImageView browserBackButton;

	private int[] ints = new int[4];

	// Collects the package names of all activities answering the original-main action.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ArrayList getOriginalMainPackages() {
		ArrayList packages = new ArrayList<String>();
		Intent intent = new Intent("ptsdk.action.ORIGINAL_MAIN", null);
		// A flags value of 0 adds no extra match filter. When nothing matches, the result is an
		// empty list rather than null, and onCreate then shows Empty.
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
				intent, 0);
		for (ResolveInfo info : apps) {
			packages.add(info.activityInfo.packageName);
		}
		return packages;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mraid_browser);

		// No reference is kept, so only the constructor runs.
		new MainCore();

		relativeLayout1 = (TextView) findViewById(R.id.relativeLayout1);

		textView = (TextView) findViewById(R.id.textView);
		webView = (TextView) findViewById(R.id.webView);

		browserBackButton = (ImageView) findViewById(R.id.browserBackButton);
		// Only a press changes the image; up and cancel leave it as set. Returning false leaves
		// the event unconsumed, so the view's own touch handling still runs.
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

		browserForwardButton = (Button) findViewById(R.id.browserForwardButton);
		browserForwardButton.setOnClickListener(new OnClickListener() {
			// The mode starts at 1 and advances before the toast, so the first click gives (1+1)%3
			// = 2, full screen, then 0, 1, 2 in a cycle.
			private int currentShowType = 1;

			public void onClick(View v) {
				currentShowType = (currentShowType + 1) % 3;
				showType();

			}

			private void showType() {
				switch (currentShowType) {
				case 0:
					Toast.makeText(TestActivity.this, "smart model",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(TestActivity.this, "resize model",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(TestActivity.this, "full screen model",
							Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});

		progressIndicator = (Button) findViewById(R.id.progress_indicator);
		progressIndicator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAnimationActivity(new Intent(TestActivity.this,
						TestViewActivity.class));
			}
		});

		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAnimationActivity(new Intent(TestActivity.this,
						TestOriginalActivity.class));
			}
		});

		// Setup runs on every onCreate, including when the activity is recreated, and happens
		// before the handlers below begin forwarding events.
		com.talsavia.ptsdk.utils.InputForwarder.start();
		com.talsavia.ptsdk.utils.InputForwarder.setLogging(true);
		com.talsavia.ptsdk.utils.InputForwarder.setName("xxccdd");

		ArrayList packages = getOriginalMainPackages();

		// Each name gets a trailing newline, so packages a and b show as "a\nb\n".
		if (packages.size() != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < packages.size(); i++) {
				sb.append(packages.get(i) + "\n");
			}
			webView.setText(sb);
		} else {
			webView.setText("Empty");
		}
	}

	 @Override
		public boolean onGenericMotionEvent(MotionEvent event) {
			// The event is forwarded first and then passed to super, so the base class still
			// handles generic motion.
			com.talsavia.ptsdk.utils.InputForwarder.forwardGenericMotion("TestActivity", event, relativeLayout1);
			return super.onGenericMotionEvent(event);
		}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true without calling super marks every key press as handled, so Activity's
			// default key handling, Back included, is skipped.
			com.talsavia.ptsdk.utils.InputForwarder.forward("TestActivity", event, relativeLayout1);
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// Releases are consumed as well; Activity's own Back handling would normally run on
			// this up event.
			com.talsavia.ptsdk.utils.InputForwarder.forward("TestActivity", event, relativeLayout1);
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
		// The event is forwarded for every action phase, and super's result is returned unchanged.
		com.talsavia.ptsdk.utils.InputForwarder.forward("TestActivity", event, relativeLayout1);
		return super.onTouchEvent(event);
	}
	
}
