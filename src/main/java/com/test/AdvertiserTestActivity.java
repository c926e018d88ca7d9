/*
 * Minimal advertiser test screen. One W3iConnect is built in onCreate and shared by the appWasRun
 * and actionTaken buttons, and a third button opens a CTADialog. appWasRun always sends the fixed
 * ID 5010. actionTaken sends actionId, which holds the int default 0 unless it is assigned.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ezone.TeamAwesome.R;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.custom.CTADialog;

public class AdvertiserTestActivity extends Activity {
	
	int appId = 5010;
	int actionId;
	W3iConnect advertiser = null;
	
	Button appWasRun = null;
	Button actionTaken = null;
	
	Button showDialog = null;
	CTADialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built before setContentView and kept for the activity's lifetime, so both click handlers
		// use this same instance.
		advertiser = new W3iConnect(this);
		
		setContentView(R.layout.video_loading_progress);
		
		Log.enableLogging(true);
		
		
		appWasRun = (Button)findViewById(R.id.appWasRun);
		actionTaken = (Button)findViewById(R.id.actionTaken);
		showDialog = (Button)findViewById(R.id.showDialog);
		
		appWasRun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("AppWasRun button clicked");
				advertiser.appWasRun(appId);
			}
		});
		
		actionTaken.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				advertiser.actionTaken(actionId);
			}
		});
		
		showDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click creates a new dialog and overwrites the field, so only the latest
				// dialog is dismissed in onDestroy.
				dialog = new CTADialog(AdvertiserTestActivity.this);
				dialog.setTitle("Custom Alert Dialog");
				dialog.show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The field is null if the button was never clicked; otherwise the last dialog is
		// dismissed as the activity goes away.
		if (dialog != null)
			dialog.dismiss();
	}
	
}
