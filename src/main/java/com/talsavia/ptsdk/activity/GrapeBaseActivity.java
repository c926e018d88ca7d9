package com.talsavia.ptsdk.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the test screens that open other screens with an animation.
 */
public class GrapeBaseActivity extends Activity {

	/**
	 * Starts the intent's activity, fading it in over this one.
	 */
	public void startAnimationActivity(Intent intent) {
		startActivity(intent);
		// Must come right after startActivity, since it sets the animation of the transition just
		// started; called before it, there is no transition to apply it to.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
