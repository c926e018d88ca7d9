/*
 * Makes the activity full screen by setting the window's fullscreen flag when it is created.
 */
package com.talsavia.ptsdk.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * An original screen that takes the full screen.
 */
public class GrapeFullBaseOriginalActivity extends GrapeBaseOriginalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing FLAG_FULLSCREEN as both the value and the mask sets only that bit and leaves the
		// window's other flags as they were.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
