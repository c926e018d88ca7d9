package com.talsavia.ptsdk.activity;

import android.app.Activity;

/**
 * Base of the native test screens.
 */
public class GrapeBaseNativeActivity extends Activity {
}
