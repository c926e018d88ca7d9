/*
 * Form-driven screen for sending advertiser events through the W3i SDK. The user types an app ID,
 * an action ID or purchase details, then presses a button to send appWasRun, actionTaken or
 * trackPurchase. A session is created in onResume and ended in onPause, so requests made while the
 * screen is visible sit between the two calls. appWasRun runs on a new thread, while actionTaken
 * and trackPurchase run on the UI thread. The activity also implements W3iAdvertiser, and its
 * onActionComplete only logs the status.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ezone.TeamAwesome.R;
import com.w3i.advertiser.W3iAdvertiser;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.common.billingtracking.W3iBillingCallback;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.Utilities;

public class AdvertiserActionsActivity extends Activity implements W3iAdvertiser {
	private Button appWasRun;
	private Button actionTaken;
	private Button trackPurchase;
	
	private EditText appId;
	private EditText actionId;
	private EditText storeProductId;
	private EditText storeTransactionId;
	private EditText costPerItem;
	private EditText currencyLocale;
	private EditText quantity;
	private EditText productTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each lookup below expects that ID in mraid_browser. A missing button would be null when
		// its listener is set at the end of onCreate.
		setContentView(R.layout.mraid_browser);
		
		appWasRun = (Button)findViewById(R.id.appWasRun);
		actionTaken = (Button)findViewById(R.id.actionTaken);
		
		appId = (EditText)findViewById(R.id.appId);
		actionId = (EditText)findViewById(R.id.actionId);
		
		trackPurchase = (Button)findViewById(R.id.trackPurchaseBtn);
		storeProductId = (EditText)findViewById(R.id.storeProductId);
		storeTransactionId = (EditText)findViewById(R.id.storeTransactionId);
		costPerItem = (EditText)findViewById(R.id.costPerItem);
		currencyLocale = (EditText)findViewById(R.id.currencyLocale);
		quantity = (EditText)findViewById(R.id.quantity);
		productTitle = (EditText)findViewById(R.id.productTitle);
		
		appWasRun.setOnClickListener(onAppWasRun);
		actionTaken.setOnClickListener(onActionTaken);
		trackPurchase.setOnClickListener(onTrackPurchase);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with endSession in onPause, so each visible stretch of the screen opens one
		// session.
		SessionManager.createSession();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SessionManager.endSession();
	}
	
	private View.OnClickListener onTrackPurchase = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				final String productId = storeProductId.getText().toString();
				final String transactionId = storeTransactionId.getText().toString();
				// The UTC time string T is wrapped as "/Date(T)/".
				final String transactionTime = "/Date(" + Utilities.getDateTimeUtcAsString() + ")/";
				// Bad numeric text does not stop the purchase, because the helpers log and fall
				// back to zero. For example, cost "abc" is sent as 0.0 and an empty quantity as 0.
				final float cost = stringToFloat(costPerItem.getText().toString());
				final String currency = currencyLocale.getText().toString();
				final int quant = stringToInteger(quantity.getText().toString());
				final String title = productTitle.getText().toString();
				W3iBillingCallback.trackPurchase(productId, transactionId, transactionTime, cost, currency,
							quant, title);
			} catch (Exception e) {
				Log.e(AdvertiserActionsActivity.class.getSimpleName() + ": Unexpected exception caught in onTrackPurchase listener.", e);
			}
		}
		
		// Returns a boxed Float that is unboxed into the float cost at the call site. Failed
		// parsing, including empty text, yields 0.0.
		private Float stringToFloat(String number) {
			final String LOGTAG = "stringToFloat()";
			float value = 0.0f;
			try {
				value = Float.parseFloat(number);
			} catch (Exception e) {
				Log.e(AdvertiserActionsActivity.class.getSimpleName() +
					  ": Caught unexpected exception in " + LOGTAG, e);
			}
			return value;
		}
		
		private Integer stringToInteger(String number) {
			final String LOGTAG = "stringToInteger()";
			int value = 0;
			try {
				value = Integer.parseInt(number);
			} catch (Exception e) {
				Log.e(AdvertiserActionsActivity.class.getSimpleName() +
					  ": Caught unexpected exception in " + LOGTAG, e);
			}
			return value;
		}
	};
	
	private View.OnClickListener onAppWasRun = new View.OnClickListener() {
		// Each click replaces this with a new thread, and nothing is joined, so rapid clicks can
		// run several requests at once.
		Thread thread = null;
		
		private Runnable runnable = new Runnable() {
			public void run() {
				try {
					int appIdChosen = -1;
					if (appId != null) {
						// An empty or non-numeric ID makes parseInt throw NumberFormatException,
						// which the catch below logs, so no request is made.
						appIdChosen = Integer.parseInt(appId.getText().toString());
						// A new W3iConnect is created per request, with this activity passed both
						// as the Context and as the later argument.
						W3iConnect apiRequest = new W3iConnect(AdvertiserActionsActivity.this, true, AdvertiserActionsActivity.this);
						apiRequest.appWasRun(appIdChosen);
						Log.d(AdvertiserActionsActivity.class.getSimpleName() + ": Running AppWasRun request with AppId " + appIdChosen);
					}
					else {
						Log.d(AdvertiserActionsActivity.class.getSimpleName() + ": Cannot find AppId editbox");
					}
				} catch (Exception e) {
					Log.e(AdvertiserActionsActivity.class.getSimpleName() + ": Unexpected exception caught in onAppWasRun listener.", e);
				}
			}
		};
		
		@Override
		public void onClick(View v) {
			// The click returns at once while the request runs off the UI thread.
			thread = new Thread(runnable);
			thread.start();
		}
	};
	
	private View.OnClickListener onActionTaken = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int actionTakenId = -1;
				if (actionId != null) {
					// Unlike onAppWasRun, this runs on the UI thread. Non-numeric text throws
					// before any W3iConnect is created, and the catch logs it.
					actionTakenId = Integer.parseInt(actionId.getText().toString());
					W3iConnect apiRequest = new W3iConnect(AdvertiserActionsActivity.this, true, AdvertiserActionsActivity.this);
					apiRequest.actionTaken(actionTakenId);
					Log.d(AdvertiserActionsActivity.class.getSimpleName() + ": Running ActionTaken request with ActionId " + actionTakenId);
				}
				else {
					Log.d(AdvertiserActionsActivity.class.getSimpleName() + ": Cannot find ActionTaken editbox");
				}
			} catch (Exception e) {
				Log.e(AdvertiserActionsActivity.class.getSimpleName() + ": Unexpected exception caught in onActionTaken listener.", e);
			}
		}
	};
	
	// ---------- Implementation of W3iAdvertiser ----------
	
	@Override
	public void onActionComplete(Boolean status) {
		// Logs only, printing successful. for true and failed. otherwise.
		Log.i("W3iAdvertiser: Action " + ((status) ? "successful." : "failed."));
	}
}
