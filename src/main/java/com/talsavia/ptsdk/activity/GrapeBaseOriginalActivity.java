package com.talsavia.ptsdk.activity;

import android.app.Activity;

/**
 * Base of the original test screens.
 */
public class GrapeBaseOriginalActivity extends Activity {
}
