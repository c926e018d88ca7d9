package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.widget.TextView;

import com.talsavia.ptsdk.activity.GrapeBaseActivity;

/**
 * Test screen opened by the view button of {@link TestActivity}.
 */
public class TestViewActivity extends GrapeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in code rather than from a layout, so the screen needs no resources of its own.
		TextView view = new TextView(this);
		view.setText("Test view");
		setContentView(view);
	}
}
