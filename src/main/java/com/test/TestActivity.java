/*
 * Drives a manual test screen for the publisher and advertiser SDK: each button in the main layout
 * calls one PublisherManager or AdvertiserManager feature and reports the outcome through toasts
 * and the log. onCreate wires the buttons, restores the app id, package name, device id and server
 * choice from the testPrefs preferences, points ServerConfig at the chosen server and then
 * initializes the publisher; until that succeeds, most buttons open the inputs dialog instead of
 * calling the SDK. Three helpers substitute canned data, either by setting Request.defaultClient
 * to a mock HTTP client or by replacing the ServerRequestManager singleton, and most buttons clear
 * Request.defaultClient before their SDK call. A session is requested in onResume and ended in
 * onPause.
 */
package com.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ezone.TeamAwesome.R;
import com.google.gson.Gson;
import com.w3i.advertiser.AdvertiserManager;
import com.w3i.advertiser.AdvertiserSessionManager;
import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.SharedPreferenceManager;
import com.w3i.advertiser.W3iAdvertiser;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.ServerConfig;
import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.offerwall.DialogInputs;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.W3iClickListenerV2;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickRequestData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.communication.ServerResponseHandler;
import com.w3i.offerwall.communication.responses.GetCTAOffersResponse;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The lint suppression covers the Handler subclasses declared inline in this class (CTADialogTest
 * and the mock handlers inside TestVideoOffer), which hold implicit references to the activity.
 */
@SuppressLint("HandlerLeak")
public class TestActivity extends Activity
{ 
	/**
	 * Ids for Android's managed dialogs: showDialog passes them to onCreateDialog, which switches
	 * on them, so each value must differ from the others.
	 */
	public static final int DIALOG_IDS = 32343;
	public static final int DIALOG_INPUTS = 1431233;
	public static final int DIALOG_FA_CALLBACK = 1231;
	public static final int DIALOG_BANNER_THEME = 1123232;
	public static final int DIALOG_INTERSTITIAL_THEME = 231233;
	public static final int DIALOG_INFO = 2143213;
	
	/**
	 * Name of the private SharedPreferences file that holds every test setting below; it survives
	 * restarts, so the last applied inputs come back on the next launch.
	 */
	private static final String TEST_PREFS = "testPrefs";
	private static final String PREF_SHOW_MESSAGES = "ShowMessagesEnabled";
	private static final String PREFS_DEVICE_ID = "deviceId";
	private static final String PREFS_APP_ID = "appId";
	private static final String PREFS_PACKAGE_NAME = "packageName";
	private static final String PREFS_SERVER = "server";
	
	/**
	 * Keys for the device identifier overrides. The Device Ids dialog writes them through
	 * storeTestDeviceIdentifiers, and readTestDeviceIdentifiers loads them after each publisher
	 * initialization.
	 */
	private static final String PREFS_ANDROID_DEVICE_ID = "androidDeviceId";
	private static final String PREFS_ANDROID_ID = "androidId";
	private static final String PREFS_SERIAL_NUMBER = "serialNumber";
	private static final String PREFS_MODEL = "model";
	
	private SharedPreferences preferences;
	private boolean showFeaturedOfferCalled = false;
	/**
	 * Last banner view delivered by the MAAP banner download callback. The "show downloaded
	 * banner" button only makes this stored view visible again and requests nothing new.
	 */
	private View maapBanner = null;
	/**
	 * Id from the most recent session callback, starting at 0. Each new callback compares its id
	 * against this value, so a toast appears only when the id changes.
	 */
	private long currentSessionId = 0;
	/**
	 * Gates the toasts in makeToast; logging happens regardless. It is loaded from
	 * PREF_SHOW_MESSAGES in onCreate and flipped and saved by the options menu.
	 */
	private boolean showMessages = true;

	/**
	 * Set by CTADialogTest when it shows its dialog, so onConfigurationChanged can forward
	 * orientation changes to the dialog that is currently open.
	 */
	private CTADialog ctaDialog;
	
	/**
	 * Device identifier overrides. A null or blank value leaves the real identifier on the Device
	 * instance untouched (see setTestDeviceIdentifiers).
	 */
	private String testAndroidId = null;
	private String testAndroidDeviceId = null;
	private String testSerialNumber = null;
	private String testModel = null;
	/**
	 * URL chosen by setTestUrl from the server index and written into ServerConfig's static
	 * serverUrl field.
	 */
	private String testServerUrl;

	private W3iConnect advertiser;

	private W3iPublisher w3iInstance;
	
	/**
	 * Opens the featured-offer callback test dialog. Unlike most buttons it does not check
	 * PublisherManager initialization first.
	 */
	public OnClickListener  onTestFAAListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(DIALOG_FA_CALLBACK);
		}
	};
	
	/**
	 * Three outcomes: with no initialized publisher it opens the inputs dialog; with an existing
	 * session it only toasts the session id; otherwise it asks PublisherManager for a new session.
	 */
	public OnClickListener  onCreateSession = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				if (SessionManager.hasSession())
				{
					makeToast("SessionId -> " + SessionManager.getSessionId());
				}
				else
				{
					PublisherManager.createSession(new W3iSessionListener()
					{
						@Override
						public void createSessionCompleted(boolean success, boolean isAFPPOfferwallEnabled, long sessionId)
						{
							// Only a changed id is announced. For example, a stored id of 42
							// followed by a callback with 42 stays silent, while 43 toasts
							// "SessionId -> 43". A failure is reported only if its id differs from
							// the stored one, and the id is stored either way.
							if (currentSessionId != sessionId)
								makeToast("Session" + (success ? "Id -> " + sessionId : " creation failed"));
							
							currentSessionId = sessionId;
						}
					});
				}
			}
		}
	};
	
	/**
	 * Two-click toggle: the first click reveals the app id field and relabels the button "Make
	 * Request"; the second click parses the field, sends appWasRun when the id is positive, and
	 * then restores the button and hides the field.
	 */
	private OnClickListener onAppWasRun = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				// Clears any mock HTTP client a test helper such as TestOfferwall or
				// FeaturedAlertCallbackTest left in Request.defaultClient, so this call does not
				// use that mock.
				Request.defaultClient = null;
				
				EditText advertiserAppWasRunOptions = (EditText)findViewById(R.id.advertiserAppWasRunOptionsAppId);
				Button appWasRun = (Button)findViewById(R.id.advertiserAppWasRun);
				if (advertiserAppWasRunOptions.getVisibility() == View.VISIBLE)
				{
					String editText = advertiserAppWasRunOptions.getText().toString();
					// -1 stays in place when parsing fails. Text such as "abc" therefore produces
					// the "invalid" toast and then the "must be > 0" toast, "0" produces only the
					// second, and a number beyond int range also throws and takes the first path.
					int appId = -1;
					try
					{
						appId = Integer.parseInt(editText);
					}
					catch(Exception e)
					{
						Log.e("TestActivity: Exception caught while parsing AppId for AppWasRun request", e);
						makeToast("The entered AppId is invalid");
					}
					
					if (appId > 0)
						AdvertiserManager.appWasRun(appId);
					else
						makeToast("AppId parameter must be > 0");
					
					// Both the success and failure paths restore the label and hide the field, so
					// the next click starts the cycle again from the reveal step.
					appWasRun.setText("AppWasRun");
					advertiserAppWasRunOptions.setVisibility(View.GONE);
				}
				else
				{
					advertiserAppWasRunOptions.setVisibility(View.VISIBLE);
					appWasRun.setText("Make Request");
				}
			}
		}
	};
	
	/**
	 * Same two-click toggle as onAppWasRun, but it reads an action id and sends it through
	 * AdvertiserManager.actionTaken.
	 */
	private OnClickListener onActionTaken = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				
				EditText advertiserActionTakenOptions = (EditText)findViewById(R.id.advertiserActionTakenOptionsActionId);
				Button advActionTaken = (Button)findViewById(R.id.advertiserActionTaken);
				if (advertiserActionTakenOptions.getVisibility() == View.VISIBLE)
				{
					String editText = advertiserActionTakenOptions.getText().toString();
					// Despite its name, this variable holds the action id. -1 acts as the same
					// sentinel as in onAppWasRun, so a parse failure yields both the "invalid" and
					// the "must be > 0" toasts.
					int appId = -1;
					
					try
					{
						appId = Integer.parseInt(editText);
					}
					catch(Exception e)
					{
						Log.e("TestActivity: Exception caught while parsing ActionId for ActionTaken request", e);
						makeToast("The entered ActionId is invalid");
					}
					if (appId > 0)
						AdvertiserManager.actionTaken(appId);
					else
						makeToast("ActionId parameter must be > 0");
					
					advActionTaken.setText("ActionTaken");
					advertiserActionTakenOptions.setVisibility(View.GONE);
				}
				else
				{
					advertiserActionTakenOptions.setVisibility(View.VISIBLE);
					advActionTaken.setText("Make Request");
				}
			}
		}
	};
	
	/**
	 * Hands the activity to PublisherManager so the SDK can present the featured offer as an
	 * interstitial. No result is reported back here.
	 */
	private OnClickListener onShowFeaturedOfferInterstitial = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				PublisherManager.showFeaturedOfferInterstitial(TestActivity.this);
			}
		}
	};
	
	private OnClickListener onOfferwall = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.showOfferWall();
			}
		}
	};
	
	/**
	 * There is no initialization check here. The boolean returned by showIncentOfferWall is the
	 * only signal, and false leads to the explanatory toast.
	 */
	private OnClickListener onWebOfferwall = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.showIncentOfferWall() == false)
			{
				makeToast("Web Offerwall cannot be shown. Most common reasong - No Session.");
			}
		}
	};
	
	private OnClickListener onShowFeaturedOffer = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.showFeaturedOfferDialog(TestActivity.this);
			}
		}
	};
	
	/**
	 * Asks the SDK to fetch and cache a featured offer. The callback only reports availability;
	 * the cached offer is shown later through the "show cached offer" button.
	 */
	private OnClickListener onCacheFeaturedOffer = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.getAndCacheFeaturedOffer(TestActivity.this, new ResponseListener()
				{
					@Override
					public void onComplete(boolean isAvailable)
					{
						Log.d("TestActivity: Featured offer "+ (isAvailable ? "" : "not ") + "available");
						makeToast("Featured offer is "+ (isAvailable ? "" : "not ") + "available");
					}
				});
			}
		}
	};
	
	private OnClickListener onShowCachedOffer = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.showCachedFeaturedOffer(TestActivity.this);
			}
		}
	};
	
	/**
	 * Each click creates a new LinearLayout, lets the SDK fill it with the featured offer banner,
	 * and adds it over the existing content with addContentView. Repeated clicks therefore stack
	 * further containers, each full width and as tall as its content.
	 */
	private OnClickListener onShowFeaturedOfferBanner = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				ViewGroup mainLayout = new LinearLayout(TestActivity.this);
				PublisherManager.showFeaturedOfferBanner(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), 0);
				addContentView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	};
	
	/**
	 * Asks PublisherManager to remove its featured offer banner. The containers that
	 * onShowFeaturedOfferBanner added stay in the view hierarchy.
	 */
	private OnClickListener onDismissFeaturedOfferBanner = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.dismissFeaturedOfferBanner();
			}
		}
	};
	
	/**
	 * Redeems currency through the V2 listener, which receives a receipt id together with the
	 * redeemed balances. A null or empty list ends in the "No balances were redeemed" toast.
	 */
	private OnClickListener onRedeemCurrency = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.redeemCurrency(TestActivity.this, new W3iCurrencyListenerV2()
				{
					public void onRedeem(String receiptId, List<Balance> balancesRedeemed)
					{
						if (balancesRedeemed != null && balancesRedeemed.size() != 0)
						{
							Log.d("TestActivity: RedeemCurrency finished - ReceiptId = " + receiptId);
							String msg = "ReceiptId: "+receiptId +"\n";
							msg += "Balances Redeemed: \n";
							// Builds one tab-indented line per balance. For example, receipt "r1"
							// with Coins 50 and Gems 5 gives "ReceiptId: r1\nBalances Redeemed:
							// \n\tCoins: 50\n\tGems: 5\n".
							for(Balance balance : balancesRedeemed)
							{
								Log.d("TestActivity: Balance Avarded - " + balance.getDisplayName() + " - " + balance.getAmount());
								msg += "\t" + balance.getDisplayName() + ": " + balance.getAmount() + "\n";
							}
							
							makeToast(msg);
						}
						else
						{
							makeToast("No balances were redeemed");
						}
					}
				});
			}
		}
	};
	
	/**
	 * Queries balances asynchronously. Only the availability flag comes back; the balances
	 * themselves are not shown by this listener.
	 */
	private OnClickListener onGetAvailableBalance = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;

				PublisherManager.getAvailableBalances(TestActivity.this, new ResponseListener()
				{
					
					@Override
					public void onComplete(boolean isAvailable)
					{
						Log.d("TestActivity: Balances are " + (isAvailable ? "" : "not ") + "available");
						
						if (isAvailable)
						{
							// Inside this branch isAvailable is true, so the message always reads
							// "Balances are available".
							makeToast("Balances are "+ (isAvailable ? "" : "not ") + "available");
						}
						else
						{
							makeToast("No balances available");
						}
					}
				});
			}
		}
	};
	
	/**
	 * transferBalances returns its list directly, so the result is reported synchronously on the
	 * click, with no listener involved.
	 */
	private OnClickListener onTransferBalances = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;

				List<Balance> balances = PublisherManager.transferBalances(TestActivity.this, true);

				// Both null and an empty list count as "nothing transferred".
				if (balances != null && balances.size() != 0)
				{
					String msg = "Balances Transferred:\n";
					for(Balance balance : balances)
					{
						Log.d("TestActivity: Balance transfered - " + balance.getDisplayName() + " - " + balance.getAmount());
						msg += "\t" + balance.getDisplayName() + ": " + balance.getAmount() + "\n";
					}
					
					makeToast(msg);
				}
				else
				{
					makeToast("No balances to transfer");
				}
			}
		}
	};
	
	
	/**
	 * Asks the SDK to place a non-incented banner into the R.id.adView container. A false return
	 * means it could not proceed, which is reported as a missing session.
	 */
	private OnClickListener onMAAPShowBanner = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				if (PublisherManager.showNonIncentedBanner(TestActivity.this, R.id.adView, null, 0) == false)
					makeToast("MAAP Banner failed. No session");
			}
		}
	};
	
	/**
	 * Loads and shows a non-incented interstitial immediately. Compare onMAAPInterstitialDownload,
	 * which uses the listener-based overload.
	 */
	private OnClickListener onMAAPInterstitial = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				if (PublisherManager.showNonIncentedInterstitial(TestActivity.this) == false)
					makeToast("Interstitial loading failed. Most common reason - No Session");
			}
		}
	};
	
	private OnClickListener onMAAPFeaturedOffer = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				PublisherManager.showNonIncentedFeaturedOffer(TestActivity.this);
			}
		}
	};
	
	/**
	 * A false return from showNonIncentOfferWall is the only failure signal and triggers the
	 * toast.
	 */
	private OnClickListener onMAAPOfferwall = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				if (PublisherManager.showNonIncentOfferWall() == false)
					makeToast("MAAP Offerwall loading failed. Most common reason - No Session");
			}
		}
	};

	/**
	 * Shared by the rate and upgrade dialogs. The actionType tells which dialog answered, and
	 * userPerformedAction tells whether the user accepted.
	 */
	private W3iClickListenerV2 onRateUpdateListener = new W3iClickListenerV2()
	{
		
		@Override
		public void onClick(int actionType, boolean userPerformedAction)
		{
			switch(actionType)
			{
				// rate dialog
				case W3iPublisher.ACTION_RATE_APP:
				{
					if (userPerformedAction)
					{
						Log.d("TestActivity: User decided to rate app");
						makeToast("User decided to rate app");
					}
					break;
				}
				// upgrade dialog
				case W3iPublisher.ACTION_UPGRADE_APP:
				{
					if (userPerformedAction)
					{
						Log.d("TestActivity: User decided to upgrade app");
						makeToast("User decided to upgrade app");
					}
					break;
				}
			}
			
			// This runs after the switch for every action type, including ones the switch does not
			// list, so any declined action produces a "User canceled" toast.
			if (userPerformedAction == false)
			{
				makeToast("User canceled");
				Log.d("TestActivity: User cancelled");
			}
		}
	};

	/**
	 * Two-click toggle. The first click shows and empties the currency name and amount fields; the
	 * second builds DialogInputs from them, opens the SDK rate dialog, and hides the fields again.
	 */
	private OnClickListener onRateApp = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				View rateAppOptions = findViewById(R.id.rateAppOptions);
				if (rateAppOptions.getVisibility() == View.VISIBLE)
				{
					EditText rateCurrencyName = (EditText)findViewById(R.id.rateAppOptionsCurrencyName);
					EditText rateCurrencyAmount = (EditText)findViewById(R.id.rateAppOptionsCurrencyAmount);
					
					String currencyName = rateCurrencyName.getText().toString();
					
					// Stays 0 when the amount field is empty or not a number, so the dialog is
					// still shown with a zero amount and only a log entry records the parse
					// failure.
					int currencyAmount = 0;
					
					try
					{
						currencyAmount = Integer.parseInt(rateCurrencyAmount.getText().toString());
					}
					catch(Exception e)
					{
						Log.e("TestActivity: Exception caught while reading rate app inputs", e);
					}
					
					DialogInputs inputs = new DialogInputs();
					inputs.setCurrencyAmount(currencyAmount);
					inputs.setCurrencyName(currencyName);
					// The icon is loaded by asset name through ImageService and shown in the SDK
					// dialog.
					inputs.setIcon(new ImageService().getDrawableImage(TestActivity.this, "w3i_logo.png"));
					
					
					PublisherManager.rateMyApp(TestActivity.this, inputs, onRateUpdateListener);
					
					rateAppOptions.setVisibility(View.GONE);
					((Button)v).setText("Rate App");
				}
				else
				{
					rateAppOptions.setVisibility(View.VISIBLE);
					EditText rateCurrencyName = (EditText)findViewById(R.id.rateAppOptionsCurrencyName);
					EditText rateCurrencyAmount = (EditText)findViewById(R.id.rateAppOptionsCurrencyAmount);

					// Clearing both fields each time the panel opens keeps values from a previous
					// round from being resent unnoticed.
					rateCurrencyAmount.setText(null);
					rateCurrencyName.setText(null);

					((Button)v).setText("Show Rate Dialog");
				}
			}
		}
	};
	
	/**
	 * Mirrors onRateApp for the upgrade dialog: same toggle, the same 0 default for an unparsable
	 * amount, and the same shared result listener.
	 */
	private OnClickListener onUpgradeApp = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
			{
				showDialog(DIALOG_INPUTS);
			}
			else
			{
				Request.defaultClient = null;
				View upgradeAppOptions = findViewById(R.id.upgradeOptions);
				EditText upgradeCurrencyName = (EditText)findViewById(R.id.upgradeCurrencyName);
				EditText upgradeCurrencyAmount = (EditText)findViewById(R.id.upgradeCurrencyAmount);
				
				if (upgradeAppOptions.getVisibility() == View.VISIBLE)
				{
					String currencyName = upgradeCurrencyName.getText().toString();
					int currencyAmount = 0;
					
					try
					{
						currencyAmount = Integer.parseInt(upgradeCurrencyAmount.getText().toString());
					}
					catch(Exception e)
					{
						Log.e("TestActivity: Exception caught while reading upgrade app inputs", e);
					}
					
					DialogInputs inputs = new DialogInputs();
					inputs.setCurrencyAmount(currencyAmount);
					inputs.setCurrencyName(currencyName);
					inputs.setIcon(new ImageService().getDrawableImage(TestActivity.this, "w3i_logo.png"));
					
					PublisherManager.upgradeMyApp(TestActivity.this, inputs, onRateUpdateListener);
					
					upgradeAppOptions.setVisibility(View.GONE);
					((Button)v).setText("Upgrade App");
				}
				else
				{
					upgradeAppOptions.setVisibility(View.VISIBLE);
					upgradeCurrencyAmount.setText(null);
					upgradeCurrencyName.setText(null);
					((Button)v).setText("Show Upgrade Dialog");
				}
			}
		}
	};
	
	/**
	 * Releases the PublisherManager without any initialization check. Afterwards, most buttons see
	 * an uninitialized publisher and open the inputs dialog.
	 */
	private OnClickListener onRelease = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			PublisherManager.release();
		}
	};
	
	/**
	 * Two-click toggle for in-app purchase tracking. The first click reveals the billing fields;
	 * the second builds BillingInputs from them and sends them through trackInAppPurchase.
	 */
	private OnClickListener onTrackBilling = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;

				View billingOptions = findViewById(R.id.billingTrackingOptions);
				Button billingTracking = (Button)findViewById(R.id.advertiserBillingTracking);
				
				if (billingOptions.getVisibility() == View.VISIBLE)
				{
					EditText storeProductId = (EditText)findViewById(R.id.BillingOptionsProductId);
					EditText storeTransactionId = (EditText)findViewById(R.id.BillingOptionsTransactionId);
					EditText costPerItem = (EditText)findViewById(R.id.BillingOptionsCostPerItem);
					EditText currencyLocale = (EditText)findViewById(R.id.BillingOptionsCurrencyLocale);
					EditText quantity = (EditText)findViewById(R.id.BillingOptionsQuantity);
					EditText productTitle = (EditText)findViewById(R.id.BillingOptionsProductTitle);
					
					// Every field is read inside one try block. Any parse failure, such as "1,99"
					// for the cost or "two" for the quantity, throws before trackInAppPurchase, so
					// nothing partial is sent, and the panel closes either way.
					try
					{
						BillingInputs inputs = new BillingInputs();
						inputs.setStoreProductId(storeProductId.getText().toString());
						inputs.setStoreTransactionId(storeTransactionId.getText().toString());
						// The transaction time is not entered by the user; it is the current UTC
						// time at the moment of the click.
						inputs.setStoreTransactionTimeUTC(Utilities.getDateTimeUtcAsString());
						inputs.setCostPerItem(Float.parseFloat(costPerItem.getText().toString()));
						inputs.setCurrencyLocale(currencyLocale.getText().toString());
						inputs.setQuantity(Integer.parseInt(quantity.getText().toString()));
						inputs.setProductTitle(productTitle.getText().toString());
						
						PublisherManager.trackInAppPurchase(inputs);
					}
					catch(Exception e)
					{
						Log.e("TestActivity: Exception caught while reading billing tracking information", e);
						makeToast("Invalid inputs");
					}
					
					billingTracking.setText("Billing Tracking");
					billingOptions.setVisibility(View.GONE);
				}
				else
				{
					billingTracking.setText("Track");
					billingOptions.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Downloads a non-incented interstitial through the listener overload. The listener reports
	 * whether the download succeeded, and the stored offer can then be shown with the "show
	 * downloaded interstitial" button.
	 */
	private OnClickListener onMAAPInterstitialDownload = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				if (PublisherManager.showNonIncentedInterstitial(TestActivity.this, new OnInterstitialDownloadComplete()
				{
					@Override
					public void downloadComplete(boolean success)
					{
						if (success)
							makeToast("MAAP Interstitial available");
						else
							makeToast("MAAP Interstitial download failed");
					}
				}, false) == false)
					makeToast("MAAP Interstitial failed. No Session");
			}
		}
	};
	
	/**
	 * Shows the interstitial stored by a previous download. A false return means none is
	 * available.
	 */
	private OnClickListener onMAAPInterstitialShowPending = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				if (PublisherManager.showNonIncentedPendingInterstitial(TestActivity.this) == false)
					makeToast("No stored MAAP Interstitial offer to show.");
			}
		}
	};
	
	/**
	 * Requests a banner through the BannerCreated callback. A non-null banner is kept in
	 * maapBanner and inserted into the ad container by addMAAPBanner; null is reported as a failed
	 * download.
	 */
	private OnClickListener onMAAPBannerDownload = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				if (PublisherManager.showNonIncentedBanner(TestActivity.this, new BannerCreated()
				{
					@Override
					public void bannerCreated(View banner)
					{
						if (banner != null)
						{
							maapBanner = banner;
							addMAAPBanner(maapBanner);
							makeToast("MAAP Banned downloaded succesfully");
						}
						else
							makeToast("MAAP Banner download failed");
					}
				}, false) == false)
					makeToast("MAAP Banner failed. No Session");
			}
		}
	};
	
	/**
	 * Only makes the stored banner visible again; it is null until a download through
	 * onMAAPBannerDownload succeeds.
	 */
	private OnClickListener onMAAPPendingBannerShow = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				if (maapBanner != null)
					maapBanner.setVisibility(View.VISIBLE);
				else
					makeToast("No stored MAAP Banner offer to show.");
			}
		}
	};
	
	/**
	 * Lets the SDK destroy its non-incented banner. The maapBanner reference kept by this activity
	 * is left as it is.
	 */
	private OnClickListener onMAAPDestroyBanner = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				PublisherManager.destroyNonIncentedBanner();
			}
		}
	};
	
	/**
	 * Opens the info dialog. Because onCreateDialog builds it from live SDK state, the dialog
	 * reflects the ids at the moment it is opened.
	 */
	private OnClickListener onTestInfo = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				showDialog(DIALOG_INFO);
			}
		}
	};
	
	/**
	 * Building a CTADialogTest is enough to start it: its constructor posts the messages that show
	 * the dialog and fill it over time.
	 */
	private OnClickListener onTestCTA = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				new CTADialogTest();
			}
		}
	};
	
	/**
	 * Runs the mock offerwall. It needs an existing session to show anything; see
	 * TestOfferwall.start.
	 */
	private OnClickListener onTestOfferwall = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (PublisherManager.isInitialized() == false)
				showDialog(DIALOG_INPUTS);
			else
			{
				Request.defaultClient = null;
				TestOfferwall offerwallTest = new TestOfferwall();
				offerwallTest.start();
			}
		}
	};

	/**
	 * Runs the video offer test with a mocked ServerRequestManager. No initialization check is
	 * made before it.
	 */
	private OnClickListener onTestVideoOffer = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Request.defaultClient = null;
			new TestVideoOffer();
		}
	};

	/**
	 * Opens the theme id dialog for banners. The interstitial variant below shares the same
	 * builder, createThemeInputDialog.
	 */
	OnClickListener onChangeBannerTheme = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(DIALOG_BANNER_THEME);
		}
	};

	OnClickListener onChangeInterstitialTheme = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(DIALOG_INTERSTITIAL_THEME);
		}
	};

	/**
	 * 0 means "no stored device id": initializePublisher passes it to resetW3iDeviceId, which
	 * treats any value <= 0 as a request to clear the id.
	 */
	private static final long defaultW3iDeviceId = 0;
	/**
	 * Parent offer id used by the mock CTA offers and passed to the complex video activity in
	 * TestVideoOffer.
	 */
	private static final long videoOfferId = 5359;
	
	/**
	 * Fallback app id and package name for when the preferences hold nothing yet, for example on
	 * the first launch.
	 */
	private static final int defaultAppId = 11103;
	private static final String defaultPackageName = "com.samplestudio.torch";
	
	
	/**
	 * Loads preferences first so showMessages is known before any toast, wires every button to its
	 * listener, initializes the advertiser side, and finally restores the saved publisher inputs
	 * and initializes the publisher.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		preferences = getSharedPreferences(TEST_PREFS, MODE_PRIVATE);
		showMessages = preferences.getBoolean(PREF_SHOW_MESSAGES, true);
		
		View advAppWasRun = findViewById(R.id.advertiserAppWasRun);
		View advActionTaken = findViewById(R.id.advertiserActionTaken);
		View advBillingTracking = findViewById(R.id.advertiserBillingTracking);
		
		advAppWasRun.setOnClickListener(onAppWasRun);
		advActionTaken.setOnClickListener(onActionTaken);
		advBillingTracking.setOnClickListener(onTrackBilling);
		
		View owShowOfferwall = findViewById(R.id.offerwallShowOfferwall);
		View owShowWebOfferwall = findViewById(R.id.offerwallShowWebOfferwall);
		View testMockOfferwall = findViewById(R.id.offerwallTestOfferwall);
		View testCreateSession = findViewById(R.id.offerwallCreateSession);
		
		owShowOfferwall.setOnClickListener(onOfferwall);
		owShowWebOfferwall.setOnClickListener(onWebOfferwall);
		testMockOfferwall.setOnClickListener(onTestOfferwall);
		testCreateSession.setOnClickListener(onCreateSession);
		
		View foShowFeaturedOffer = findViewById(R.id.foShowFeaturedOffer);
		View foCacheFeaturedOffer = findViewById(R.id.foCacheFeaturedOffer);
		View foShowCachedFeaturedOffer = findViewById(R.id.foShowCachedFeaturedOffer);
		View foShowFeaturedOfferBanner = findViewById(R.id.foShowBanner);
		View foDismissFeaturedOfferBanner = findViewById(R.id.foDismissBanner);
		View foShowFeaturedOfferInterstitial = findViewById(R.id.foShowInterstitial);
		
		foShowFeaturedOffer.setOnClickListener(onShowFeaturedOffer);
		foCacheFeaturedOffer.setOnClickListener(onCacheFeaturedOffer);
		foShowCachedFeaturedOffer.setOnClickListener(onShowCachedOffer);
		foShowFeaturedOfferBanner.setOnClickListener(onShowFeaturedOfferBanner);
		foDismissFeaturedOfferBanner.setOnClickListener(onDismissFeaturedOfferBanner);
		foShowFeaturedOfferInterstitial.setOnClickListener(onShowFeaturedOfferInterstitial);
		
		View balanceRedeemCurrency = findViewById(R.id.balanceRedeemCurrency);
		View balanceGetAvailableBalance = findViewById(R.id.balanceGetAvailableBalance);
		View balanceTransferBalances = findViewById(R.id.balanceTransferBalances);
		
		balanceRedeemCurrency.setOnClickListener(onRedeemCurrency);
		balanceGetAvailableBalance.setOnClickListener(onGetAvailableBalance);
		balanceTransferBalances.setOnClickListener(onTransferBalances);
		
		View maapShowBanner = findViewById(R.id.maapShowBanner);
		View maapShowInterstitial = findViewById(R.id.maapShowInterstitial);
		View maapShowOfferwall = findViewById(R.id.maapShowOfferwall);
		View maapGetInterstitial = findViewById(R.id.maapGetInterstitial);
		View maapShowPendingInterstitial = findViewById(R.id.maapShowDownloadedInterstitial);
		View maapGetBanner = findViewById(R.id.maapGetBanner);
		View maapShowPendingBanner = findViewById(R.id.maapShowDownloadedBanner);
		View maapShowFeaturedOffer = findViewById(R.id.maapShowFeaturedOffer);
		View maapDestroyBanner = findViewById(R.id.maapDestroyBanner);
		View maapChangeBannerTheme = findViewById(R.id.maapChangeBannerTheme);
		View maapChangeInterstitialTheme = findViewById(R.id.maapChangeInterstitialTheme);
		
		maapShowBanner.setOnClickListener(onMAAPShowBanner);
		maapShowInterstitial.setOnClickListener(onMAAPInterstitial);
		maapShowOfferwall.setOnClickListener(onMAAPOfferwall);
		maapGetInterstitial.setOnClickListener(onMAAPInterstitialDownload);
		maapShowPendingInterstitial.setOnClickListener(onMAAPInterstitialShowPending);
		maapGetBanner.setOnClickListener(onMAAPBannerDownload);
		maapShowPendingBanner.setOnClickListener(onMAAPPendingBannerShow);
		maapShowFeaturedOffer.setOnClickListener(onMAAPFeaturedOffer);
		maapDestroyBanner.setOnClickListener(onMAAPDestroyBanner);
		maapChangeBannerTheme.setOnClickListener(onChangeBannerTheme);
		maapChangeInterstitialTheme.setOnClickListener(onChangeInterstitialTheme);
		
		View otherRateApp = findViewById(R.id.otherRateApp);
		View otherUpgradeApp = findViewById(R.id.otherUpgradeApp);
		View otherTestVideoOffer = findViewById(R.id.testVideoOfferButton);
		View otherRelease = findViewById(R.id.otherRelease);
		View otherTestInfo = findViewById(R.id.otherTestInfo);
		View otherTestFAAListener = findViewById(R.id.otherTestFAAListener);
		
		otherRateApp.setOnClickListener(onRateApp);
		otherUpgradeApp.setOnClickListener(onUpgradeApp);
		otherTestVideoOffer.setOnClickListener(onTestVideoOffer);
		otherRelease.setOnClickListener(onRelease);
		otherTestInfo.setOnClickListener(onTestInfo);
		otherTestFAAListener.setOnClickListener(onTestFAAListener);
		
		View dialogTestCTA = findViewById(R.id.dialogTestCTA);
		dialogTestCTA.setOnClickListener(onTestCTA);

		
		// The advertiser callback reports each appWasRun, actionTaken or billing action only as
		// success or failure.
		AdvertiserManager.initialize(this, true, new W3iAdvertiser()
		{
			public void onActionComplete(Boolean status)
			{
				makeToast("Action " + (status ? "successful." : "failed."));
			}
		});
		
		// These reads must match the keys and types that createDialogInputs writes, such as an int
		// for the app id and a long for the device id, or the preference getters fail.
		String packageName = preferences.getString(PREFS_PACKAGE_NAME, defaultPackageName);
		int appId = preferences.getInt(PREFS_APP_ID, defaultAppId);
		Long deviceId = preferences.getLong(PREFS_DEVICE_ID, defaultW3iDeviceId);
		int server = preferences.getInt(PREFS_SERVER, 0);
		// The server URL override is applied before initializePublisher, so the publisher is
		// initialized with the chosen server already in place.
		setTestUrl(server);
		// showDialogOnFail is true here, so invalid saved inputs open the inputs dialog right at
		// startup.
		initializePublisher(appId, packageName, deviceId, true);
	}
	
	/**
	 * The menu icon mirrors showMessages: the on indicator when toasts are enabled, the off
	 * indicator otherwise.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		
		MenuItem item = menu.findItem(R.id.menuShowMessages);
		
		item.setIcon((showMessages ? android.R.drawable.button_onoff_indicator_on : android.R.drawable.button_onoff_indicator_off));
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.menuShowMessages:
			{
				// Flips the flag, saves it with commit so the next launch keeps it, and updates
				// the icon on the item that was tapped.
				showMessages = !showMessages;
				preferences.edit().putBoolean(PREF_SHOW_MESSAGES, showMessages).commit();
				item.setIcon((showMessages ? android.R.drawable.button_onoff_indicator_on : android.R.drawable.button_onoff_indicator_off));
				break;
			}
			
			case R.id.menuTestIds:
			{
				showDialog(DIALOG_IDS);
				break;
			}
			case R.id.menuTestPublisherInputs:
			{
				showDialog(DIALOG_INPUTS);
				break;
			}
			default:
			{
				// Unknown items go to the framework, which keeps its default handling and return
				// value.
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return super.onRetainNonConfigurationInstance();
	}
	
	/**
	 * Each time the activity comes to the foreground with an initialized publisher, it requests a
	 * session. The callback uses the same changed-id rule as onCreateSession.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Clears any leftover mock client before the session request, so the request does not use
		// a test helper's canned responses.
		Request.defaultClient = null;

		if (PublisherManager.isInitialized())
		{
			PublisherManager.createSession(new W3iSessionListener()
			{
				
				@Override
				public void createSessionCompleted(boolean success, boolean isAFPPOfferwallEnabled, long sessionId)
				{
					if (currentSessionId != sessionId)
						makeToast("Session" + (success ? "Id -> " + sessionId : " creation failed"));
					
					currentSessionId = sessionId;
				}
			});
		}
	}
	
	/**
	 * Ends the session through the ServerRequestManager singleton whenever the activity leaves the
	 * foreground. If TestVideoOffer has replaced that singleton, the replacement receives this
	 * call.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (PublisherManager.isInitialized())
		{
			ServerRequestManager.getInstance().endSession(new OnTaskCompletedListener()
			{
				@Override
				public void onTaskCompleted(String inputFromTaskCompleted)
				{
					makeToast("Session ended");
				}
			}, false);
		}
	}
	

	/**
	 * Releases the publisher whenever the activity is destroyed, including on configuration
	 * changes that recreate it; the next onCreate initializes it again.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PublisherManager.release();
	}

	/**
	 * Forwards orientation changes to the CTA dialog opened by the most recent CTADialogTest, if
	 * there is one.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if (ctaDialog != null)
			ctaDialog.onOrientationChange();
	}

	
	/**
	 * Inserts the banner at index 0, so it becomes the first child of the R.id.adView container.
	 * It rechecks initialization because it is called from an asynchronous callback.
	 */
	private void addMAAPBanner(View banner)
	{
		if (PublisherManager.isInitialized() == false)
			showDialog(DIALOG_INPUTS);
		else
		{
			Request.defaultClient = null;
			((ViewGroup)findViewById(R.id.adView)).addView(banner, 0);
		}
	}
	
	/**
	 * Always logs the message; it shows a short toast only when showMessages is set. runOnUiThread
	 * lets SDK callbacks that arrive off the main thread call it too.
	 */
	private void makeToast(final String msg)
	{
		Log.d("Debug Message: " + msg);
		
		if (showMessages)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(TestActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Called by Android once per id until removeDialog discards the instance. Ids not listed
	 * return null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
			case DIALOG_IDS:
				dialog = createDialogIds();
				break;
			// Both theme ids share one builder, which uses the id to pick the title text and the
			// SDK setter.
			case DIALOG_INTERSTITIAL_THEME:
			case DIALOG_BANNER_THEME:
			{
				dialog = createThemeInputDialog(id);
				break;
			}
			case DIALOG_INPUTS:
			{
				dialog = createDialogInputs();
				break;
			}
			case DIALOG_FA_CALLBACK:
			{
				// Each time this dialog is created, a fresh FeaturedAlertCallbackTest is built, so
				// its offerType starts at NO_OFFER.
				dialog = new FeaturedAlertCallbackTest().createFeaturedActionDialog();
				break;
			}
			case DIALOG_INFO:
			{
				// The message is assembled from SDK state when the dialog is created. Because the
				// dismiss listener below removes the dialog, every reopening rebuilds it with
				// current values.
				String msg = "PublisherSessionId: " + SessionManager.getSessionId() + "\n";
				msg += "AdvertiserSessionId : " +AdvertiserSessionManager.getAdvertiserSession() + "\n";
				msg += "AndroidDeviceId: " + DeviceManager.getDeviceInstance(this).getAndroidDeviceID() + "\n";
				msg += "AndroidId: " + DeviceManager.getDeviceInstance(this).getAndroidID() + "\n";
				msg += "Serial Number: " + DeviceManager.getDeviceInstance(this).getAndroidSerialNumber() + "\n";
				msg += "MAC address: " + DeviceManager.getDeviceInstance(this).getMacWlan() + "\n";
				msg += "w3iDeviceId: " + DeviceManager.getDeviceInstance(this).getW3iDeviceId() + "\n";
				msg += "OS Version: " + DeviceManager.getDeviceInstance(this).getOsVersion() + "\n";
				msg += "Device Name: " + DeviceManager.getDeviceInstance(this).getDeviceName();

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(msg);
				builder.setTitle("Test info");
				builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// dismissDialog triggers the dismiss listener, which then calls
						// removeDialog.
						dismissDialog(DIALOG_INFO);
					}
				});
				dialog = builder.create();
				dialog.setOnDismissListener(new OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						removeDialog(DIALOG_INFO);
					}
				});
				break;
			}
		}

		return dialog;
	}

	/**
	 * The id parameter is captured by the button handlers, so one method serves both the banner
	 * and the interstitial theme dialog. No dismiss listener removes this dialog, so Android
	 * reuses the instance, and the field keeps its last entry.
	 */
	private Dialog createThemeInputDialog(final int id)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Set Theme");
		alert.setMessage("Set " + (id == DIALOG_BANNER_THEME ? "banner" : "interstitial") + " theme id");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setHint("Enter theme id");
		alert.setView(input);

		alert.setPositiveButton("Set", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				String value = input.getText().toString();

				// The numeric input type still allows an empty field, which sets no theme.
				int themeId;
				try
				{
					// Besides an empty field, a number longer than int allows also throws here,
					// producing the toast and closing the dialog without changing any theme.
					themeId = Integer.parseInt(value);
				}
				catch(Exception e)
				{
					Log.e("TestActivity: Exception caught while parsing the theme id", e);
					makeToast("The entered theme id is invalid");
					dismissDialog(id);
					return;
				}

				// The switch on the captured id sends the parsed value to the banner setter or the
				// interstitial setter.
				switch (id)
				{
					case DIALOG_BANNER_THEME:
						PublisherManager.setNonIncentedBannerThemeId(themeId);
						break;
					case DIALOG_INTERSTITIAL_THEME:
						PublisherManager.setNonIncentedInterstitialThemeId(themeId);
						break;
				}
				
				dismissDialog(id);
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dismissDialog(id);
			}
		});

		return alert.create();
	}
	
	/**
	 * Prefills the four fields from the current Device instance, so Apply without edits writes
	 * back the values already in effect.
	 */
	private Dialog createDialogIds()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Device Ids");
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.test_device_ids);
		
		final EditText androidDeviceIdEdit = (EditText)dialog.findViewById(R.id.androidDeviceId);
		final EditText androidIdEdit = (EditText)dialog.findViewById(R.id.androidId);	
		final EditText serialNumberEdit = (EditText)dialog.findViewById(R.id.serialNumber);
		final EditText modelEdit = (EditText)dialog.findViewById(R.id.model);
		
		Button apply = (Button)dialog.findViewById(R.id.applyButton);
		Button reset = (Button)dialog.findViewById(R.id.resetButton);
		Button cancel = (Button)dialog.findViewById(R.id.cancelButton);
		
		Device device = DeviceManager.getDeviceInstance(this);
		androidDeviceIdEdit.setText(device.getAndroidDeviceID());
		androidIdEdit.setText(device.getAndroidID());
		serialNumberEdit.setText(device.getAndroidSerialNumber());
		modelEdit.setText(device.getDeviceName());
						
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissDialog(DIALOG_IDS);
			}
		});
		
		reset.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reset drops every override: nulls are stored, and setTestDeviceIdentifiers skips
				// null values, leaving the device's own identifiers in place.
				testAndroidDeviceId = null;
				testAndroidId = null;
				testSerialNumber = null;
				testModel = null;
				
				storeTestDeviceIdentifiers();
				setTestDeviceIdentifiers();
				
				dismissDialog(DIALOG_IDS);
			}
		});
		
		apply.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Apply stores the raw text, including empty strings. setTestDeviceIdentifiers
				// later skips blank values, so emptying a field keeps the device's current value
				// instead of clearing it.
				testAndroidDeviceId = androidDeviceIdEdit.getText().toString();
				testAndroidId = androidIdEdit.getText().toString();
				testSerialNumber = serialNumberEdit.getText().toString();
				testModel = modelEdit.getText().toString();
								
				// Storing first and then applying keeps preferences and the live Device instance
				// in step.
				storeTestDeviceIdentifiers();
				setTestDeviceIdentifiers();
				dismissDialog(DIALOG_IDS);
			}
		});
		
		// Removing the dialog on dismiss makes the next showDialog rebuild it, prefilled with the
		// device's current values.
		dialog.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface inputDialog)
			{
				removeDialog(DIALOG_IDS);
			}
		});
		
		return dialog;
	}

	/**
	 * Edits the publisher settings. Apply validates the fields, saves them, switches the server
	 * URL and reinitializes the publisher; Cancel only closes the dialog.
	 */
	private Dialog createDialogInputs()
	{
		Dialog dialog = new Dialog(this);
		
		dialog.setContentView(R.layout.test_publisher_inputs);
		dialog.setTitle("Set Publisher Inputs");
		
		long deviceId = preferences.getLong(PREFS_DEVICE_ID, defaultW3iDeviceId);
		String packageName = preferences.getString(PREFS_PACKAGE_NAME, defaultPackageName);
		int appId = preferences.getInt(PREFS_APP_ID, defaultAppId);
		
		final EditText appIdView = (EditText)dialog.findViewById(R.id.appidInputView);
		final EditText packageNameView = (EditText)dialog.findViewById(R.id.packageNameInputView);
		final EditText deviceIdView = (EditText)dialog.findViewById(R.id.w3iDeviceId);
		
		final RadioButton prodRadio = (RadioButton)dialog.findViewById(R.id.prodRadioButton);
		final RadioButton betaRadio = (RadioButton)dialog.findViewById(R.id.betaRadioButton);
		final RadioButton devRadio = (RadioButton)dialog.findViewById(R.id.devRadioButton);
		
		
		// Only positive values are prefilled. A stored device id of 0, meaning none, leaves the
		// field empty, which Apply in turn reads as 0.
		if (appId > 0)
			appIdView.setText(appId + "");
		
		if (deviceId > 0)
			deviceIdView.setText(deviceId + "");
		
		
		if (packageName != null)
			packageNameView.setText(packageName);
		
		int server = preferences.getInt(PREFS_SERVER, 0);
		
		// Server index 1 checks the beta radio button, 2 the dev radio button, and any other
		// stored value, including the default 0, the prod radio button.
		switch(server)
		{
			case 1:
			{
				betaRadio.setChecked(true);
				break;
			}
			case 2:
			{
				devRadio.setChecked(true);
				break;
			}
			default:
			{
				prodRadio.setChecked(true);
			}
		}
		
		Button apply = (Button)dialog.findViewById(R.id.setButton);
		Button cancel = (Button)dialog.findViewById(R.id.inputsCancelButton);
		
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissDialog(DIALOG_INPUTS);
			}
		});
		
		// Validation happens inside one try block: each rule throws an Exception whose message
		// ends up in the toast, so nothing is saved unless all fields pass.
		apply.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String appId = appIdView.getText().toString();
					Integer appIdInt = Integer.parseInt(appId);
					
					// For example, "0" fails here with "AppId cannot be <= 0", while "abc" fails
					// earlier in parseInt, and its NumberFormatException message is shown instead.
					if (appIdInt < 1)
						throw new Exception("AppId cannot be <= 0");
					
					String deviceId = deviceIdView.getText().toString();
					long deviceIdInt = 0;

					// The device id is optional: an empty field keeps 0, meaning none, while any
					// entered value must parse and be at least 1.
					if (deviceId != null && !deviceId.equals(""))
					{
						deviceIdInt = Long.parseLong(deviceId);
						if (deviceIdInt < 1)
							throw new Exception("DeviceId cannot be <= 0");
					}
					
					String packageName = packageNameView.getText().toString();

					if (packageName == null || packageName.equals(""))
						throw new Exception("Package name must be valid");
					
					// The radio buttons map back to the same indexes the dialog read: prod 0, beta
					// 1, dev 2. If none is checked, the index stays 0.
					int server = 0;
					if (prodRadio.isChecked())
						server = 0;
					else if (betaRadio.isChecked())
						server = 1;
					else if (devRadio.isChecked())
						server = 2;
					
					
					// Every setting is saved before reinitializing, so the next launch's onCreate
					// restores exactly these inputs.
					Editor editor = preferences.edit();
					editor.putInt(PREFS_SERVER, server);
					editor.putInt(PREFS_APP_ID, appIdInt);
					editor.putLong(PREFS_DEVICE_ID, deviceIdInt);
					editor.putString(PREFS_PACKAGE_NAME, packageName);
					editor.commit();
					
					setTestUrl(server);
					
					// An initialized publisher is released first, so the new app id and package
					// name take effect through a fresh initialize call.
					if (PublisherManager.isInitialized())
						PublisherManager.release();
					
					// showDialogOnFail is false because this dialog is already open; on failure
					// only the toast from initializePublisher appears.
					initializePublisher(appIdInt, packageName, deviceIdInt, false);
					dismissDialog(DIALOG_INPUTS);
				}
				catch(Exception e)
				{
					Log.e("Set Publiher Inputs Dialog Exception", e);
					// This uses Toast directly instead of makeToast, so validation errors appear
					// even when messages are turned off.
					Toast.makeText(TestActivity.this, "Invalid inputs: " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		dialog.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface inputDialog)
			{
				removeDialog(DIALOG_INPUTS);
			}
		});

		return dialog;
	}
	
	/**
	 * Maps the server index to a base URL: 1 and 2 select alternate hosts, and any other value the
	 * default host.
	 */
	private void setTestUrl(int server)
	{
		try
		{
			switch (server)
			{
				case 1:
				{
					testServerUrl = "http://beta.api.w3i.com/";
					break;
				}
				case 2:
				{
					testServerUrl = "http://api.dev-server.example/";
					break;
				}
				default:
				{
					testServerUrl = "http://api.w3i.com/";
				}
			}

			// Overrides the SDK's server URL through reflection
			Field serverUrl = ServerConfig.class.getDeclaredField("serverUrl");
			serverUrl.setAccessible(true);
			// serverUrl is static, so the target object passed to set is null. Any reflection
			// failure is only logged and leaves the previous URL in place.
			serverUrl.set(null, testServerUrl);
			Log.w("TEST: Server is set to " + testServerUrl);
		}
		catch(Exception e)
		{
			Log.e("Could not set url for testing", e);
		}
	}
	
	/**
	 * Loads the saved overrides into the fields. A key that was never written comes back as null,
	 * which means no override.
	 */
	private void readTestDeviceIdentifiers()
	{
		testAndroidDeviceId = preferences.getString(PREFS_ANDROID_DEVICE_ID, null);
		testAndroidId = preferences.getString(PREFS_ANDROID_ID, null);
		testSerialNumber = preferences.getString(PREFS_SERIAL_NUMBER, null);
		testModel= preferences.getString(PREFS_MODEL, null);
	}
	
	/**
	 * Rebuilds the Device instance with the current overrides: it ends the session, releases
	 * DeviceManager, fetches the instance again, restores the stored device id, and then writes
	 * each non-blank override onto the instance.
	 */
	private void setTestDeviceIdentifiers()
	{
		// The session is ended before the identities change, presumably so the next session is
		// created with the new identifiers.
		ServerRequestManager.getInstance().endSession(null, true);
		DeviceManager.release();
		
		Device device = DeviceManager.getDeviceInstance(this);
		
		// The device id saved in preferences is reapplied on every call. A value of 0 or less
		// clears the stored id, and updateW3iDeviceId refreshes DeviceManager from storage.
		Long deviceId = preferences.getLong(PREFS_DEVICE_ID, defaultW3iDeviceId);
		if (deviceId != null && deviceId > 0)
		{
			new SharedPreferenceManager().storeW3iDeviceId(deviceId.toString());
		}
		else
		{
			new SharedPreferenceManager().storeW3iDeviceId( null); 
		}

		DeviceManager.updateW3iDeviceId();

		
		// A blank entry such as "   " trims to length 0 and is skipped, so only real text replaces
		// a device value.
		if (testAndroidDeviceId != null && testAndroidDeviceId.trim().length() > 0)
			device.setAndroidDeviceID(testAndroidDeviceId);
		
		if (testAndroidId != null && testAndroidId.trim().trim().length() > 0)
			device.setAndroidID(testAndroidId);

		if (testSerialNumber != null && testSerialNumber.trim().length() > 0)
			device.setAndroidSerialNumber(testSerialNumber);

		if (testModel != null && testModel.trim().length() > 0)
			device.setDeviceName(testModel);

		
	}
	
	/**
	 * Writes all four overrides at once with commit, so the write finishes before
	 * setTestDeviceIdentifiers runs.
	 */
	private void storeTestDeviceIdentifiers()
	{
		Editor edit = preferences.edit();
		edit.putString(PREFS_ANDROID_ID, testAndroidId);
		edit.putString(PREFS_ANDROID_DEVICE_ID, testAndroidDeviceId);
		edit.putString(PREFS_SERIAL_NUMBER, testSerialNumber);
		edit.putString(PREFS_MODEL, testModel);
		edit.commit();
	}
	
	/**
	 * Validates the app id and package name before touching the SDK. For example, appId 0 or an
	 * empty package name shows the failure toast, and it opens the inputs dialog only when
	 * showDialogOnFail is set.
	 */
	private void initializePublisher(int appId, String packageName, Long deviceId, boolean showDialogOnFail)
	{
		boolean failed = false;
		
		if (appId <= 0)
			failed = true;

		if (packageName == null || packageName.equals(""))
			failed = true;
		
		if (failed)
		{
			Toast.makeText(this, "Failed to initialize PublisherManager", Toast.LENGTH_SHORT).show();
			
			if (showDialogOnFail)
				showDialog(DIALOG_INPUTS);
		}
		else
		{
			PublisherManager.initialize(this, "Test App", appId, "", packageName);
			// The device id is reset right after initialize, so a stale stored id does not carry
			// over between input sets.
			resetW3iDeviceId(deviceId);
			
			// The saved overrides are read first and then applied, so each initialization, whether
			// from onCreate or from the inputs dialog, reapplies the last values from the Device
			// Ids dialog.
			readTestDeviceIdentifiers();
			setTestDeviceIdentifiers();
			
			// Reports every SDK result as a toast naming the action type and the result value.
			PublisherManager.setSDKResultListener(new OnW3iSDKResult()
			{
				
				@Override
				public void onResult(W3iSDKResult result, Integer type)
				{
					makeToast("SDKListener: " + W3iSDKResult.getActionName(type) + " " + result.toString());
				}
			});
		}
	}

	
	/**
	 * Clears the id on both layers when the value is not positive: the persisted id through
	 * SharedPreferenceManager and the id cached in DeviceManager.
	 */
	private void resetW3iDeviceId(Long deviceId)
	{
		if (deviceId != null && deviceId > 0)
		{
			new SharedPreferenceManager().storeW3iDeviceId(deviceId.toString());
			DeviceManager.updateW3iDeviceId();
		}
		else
		{
			new SharedPreferenceManager().storeW3iDeviceId(null);

			// Clears the cached id held by DeviceManager
			try
			{
				Field deviceIdField = DeviceManager.class.getDeclaredField("w3iDeviceId");
				deviceIdField.setAccessible(true);
				// The field is static, so set receives a null target. A failure is only logged,
				// leaving the cached id as it was.
				deviceIdField.set(null, null);
			}
			catch(Exception e)
			{
				Log.e("Could not erase w3iDeviceId");
			}
		}
	}
	
	
	/**
	 * Exercises the complex video offer without a server. It replaces the ServerRequestManager
	 * singleton with a mock that answers CTA, action and balance calls, and then starts the SDK's
	 * video activity.
	 */
	public class TestVideoOffer
	{
		private boolean managerMocked = false;
		private String videoUrl = "http://dl5.neospotlight.com/DolphinPlay.ComplexVideo.New.mp4";
		

		private final long dolphinPlayOfferId = 5373; //DolphinPlay app offer id
		private final long facebookOfferId =  5358; //Facebook offer id
		private final long twitterOfferId = 5357; //Twitter offer id
		
		private String urlTwitter = "http://twitter.com/samplestudio";
		private String urlFacebook = "http://www.facebook.com/pages/Sample-Studio/000000000000000";
		private String urlDoplhinPlay = "https://play.google.com/store/apps/details?id=com.samplestudio.dolphinplay";
		
		private String dummyActionUrl = "http://action.url";
		private String balanceId = "1656";
		
		/**
		 * Upper bound for the mock delays: Random.nextInt(1500) gives 0 to 1499 ms, so the order
		 * of the asynchronous answers varies from run to run.
		 */
		private int maxActionDelay = 1500;
		
		
		/**
		 * The video activity starts only if the singleton swap succeeded; otherwise nothing
		 * happens and no message is shown.
		 */
		public TestVideoOffer()
		{
			mockServerRequestManager();
			if (managerMocked)
				new ActivityManager().startComplexVideoOfferActivity(TestActivity.this, videoUrl, dummyActionUrl, balanceId, videoOfferId, W3iSDKResult.TYPE_INVALID);
		}
	
		public void createVideoOffer()
		{

		}
		
		/**
		 * Each mock method posts its answer through a new Handler after a random delay. A Handler
		 * built with no arguments binds to the calling thread's Looper, so these methods must be
		 * called on a thread that has one.
		 */
		public void mockServerRequestManager()
		{
			ServerRequestManager manager = new DummyServerRequestManager()
			{
				public void ctaOfferClick(final CTAOffer offer, final OnTaskCompletedListener listener)
				{
					new Handler()
					{
						public void handleMessage(Message msg)
						{
							if (listener != null)
							{
								// The long offer id is cast to int for the switch. Ids other than
								// the three below fall through without calling the listener.
								switch((int)offer.getOfferId().longValue())
								{
									case (int)twitterOfferId:
									{
										listener.onTaskCompleted(urlTwitter);
										break;
									}
									
									case (int)facebookOfferId:
									{
										listener.onTaskCompleted(urlFacebook);
										break;
									}
									
									case (int)dolphinPlayOfferId:
									{
										listener.onTaskCompleted(urlDoplhinPlay);
										break;
									}
								}
							}
						}
					}.sendEmptyMessageDelayed(0, new Random().nextInt(maxActionDelay));
				};
				
				// Ignores its videoOfferId argument and always returns the same three offers.
				public void getCTAOffers(final long videoOfferId, final OnGetCTAOffersCompletedListener listener)
				{
					new Handler()
					{
						public void handleMessage(Message msg)
						{
							GetCTAOffersResponse response = new GetCTAOffersResponse();
							GetCTAOffersResponseData data = new GetCTAOffersResponseData();
							List<CTAOffer> offers = new ArrayList<CTAOffer>();
							
							offers.add(createDoplhinPlayOffer());
							offers.add(createFacebookOffer());
							offers.add(createTwitterOffer());

							data.setLog(new ArrayList<String>());
							data.setMessages(new ArrayList<String>());
							data.setViolations(new ArrayList<String>());
							
							data.setOffers(offers);
							// The canned data is serialized with Gson and fed through
							// ServerResponseHandler, so the SDK's own response parsing runs
							// exactly as for a real server reply.
							String json = new Gson().toJson(data);
							
							response.setResponse(new ByteArrayInputStream(json.getBytes()));
							new ServerResponseHandler().handleGetCTAOffers(response, listener);
						}
					}.sendEmptyMessageDelayed(0, new Random().nextInt(maxActionDelay));
				}
				
				// Always answers "SUCCESS" after the random delay, whatever URL is passed, unless
				// the listener is null.
				@Override
				public void actionTaken(String url, Context ctx, final OnTaskCompletedListener listener)
				{
					new Handler()
					{
						public void handleMessage(Message msg)
						{
							if (listener != null)
								listener.onTaskCompleted("SUCCESS");
						}
					}.sendEmptyMessageDelayed(0, new Random().nextInt(maxActionDelay));
				}

				// Always reports a single balance of 50 under balanceId after the random delay.
				public void getDeviceBalance(Context context, final W3iListener currencyListener, final OnTaskCompletedListener listener, boolean showMessages)
				{
					new Handler()
					{
						public void handleMessage(Message msg)
						{
							List<Balance> balances = new ArrayList<Balance>();
							Balance balance = new Balance();
							balance.setAmount("50");
							balance.setDisplayName("Coins");
							balance.setId(balanceId);

							balances.add(balance);
							
							if (currencyListener != null)
							{
								// Dispatches on the listener type: the older interface receives
								// only the list, while V2 also receives a receipt id, which is
								// null here.
								if (currencyListener instanceof W3iCurrencyListener)
									((W3iCurrencyListener)currencyListener).onRedeem(balances);
								else if(currencyListener instanceof W3iCurrencyListenerV2)
									((W3iCurrencyListenerV2)currencyListener).onRedeem(null, balances);
							}
						}
					}.sendEmptyMessageDelayed(0, new Random().nextInt(maxActionDelay));
				}
			};
			
			// Replaces the SDK's singleton with the mock
			try
			{
				Field instance = ServerRequestManager.class.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, manager);
				// The constructor reads this flag right after the call. The swapped-in mock stays
				// as the singleton for later calls, including onPause's endSession.
				managerMocked = true;
			}
			catch(Exception e)
			{
				managerMocked = false;
			}
		}
		
		/**
		 * All three builders give their offer videoOfferId as the parent and a purchase price of
		 * 0.0. The offer ids match the cases in the mock ctaOfferClick.
		 */
		public CTAOffer createDoplhinPlayOffer()
		{
			CTAOffer dolphinPlay = new CTAOffer();
			dolphinPlay.setDisplayName("Dolphin Play 2");
			dolphinPlay.setOfferId(dolphinPlayOfferId);
			dolphinPlay.setParentOfferId(videoOfferId);
			dolphinPlay.setPurchasePrice(0.0);
			dolphinPlay.setSmallIconUrl("https://lh3.ggpht.com/-WwzWr4Ub2uAG5S6A-_5QktI-0TTltJ3uTXTh0Vj_wvSft9XWvS2TM-iT_9dA1TOwA=w124");
			dolphinPlay.setShortMessage("Download the app now!");
		
			return dolphinPlay;
		}
		
		public CTAOffer createFacebookOffer()
		{
			CTAOffer offer = new CTAOffer();
			offer.setDisplayName("Sample Studio on Facebook");
			offer.setOfferId(facebookOfferId);
			offer.setParentOfferId(videoOfferId);
			offer.setPurchasePrice(0.0);
			offer.setShortMessage("Like Sample Studio on Facebook!");
			offer.setSmallIconUrl("http://www.samplestudio.example/assets/images/logo.png");
			return offer;
		}
		
		public CTAOffer createTwitterOffer()
		{
			CTAOffer offer = new CTAOffer();
			offer.setParentOfferId(videoOfferId);
			offer.setPurchasePrice(0.0);
			offer.setShortMessage("Follow us on Twitter!");
			offer.setOfferId(twitterOfferId);
			offer.setSmallIconUrl("http://www.samplestudio.example/assets/images/logo.png");
			offer.setDisplayName("Sample Studio on Twitter");
			return offer;
		}
	}
	
	/**
	 * Drives a CTADialog through its stages on a timer. It is a Handler created on the UI thread,
	 * so every stage runs there.
	 */
	private class CTADialogTest extends Handler
	{
		private final int MSG_SHOW_DIALOG = 321;
		private final int MSG_ADD_OFFERS = 323;
		private final int MSG_SHOW_BALANCE = 3424;
		
		private CTADialog dialog;
		
		/**
		 * Showing happens at once, offers arrive after 2 s and the balance after 5 s. The delays
		 * guarantee the dialog exists before the later stages use it.
		 */
		public CTADialogTest()
		{
			sendEmptyMessage(MSG_SHOW_DIALOG);
			sendEmptyMessageDelayed(MSG_ADD_OFFERS, 2000);
			sendEmptyMessageDelayed(MSG_SHOW_BALANCE, 5000);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MSG_SHOW_DIALOG:
				{
					// The dialog is stored in both this handler and the activity field, so
					// onConfigurationChanged reaches the newest dialog.
					ctaDialog = dialog = new CTADialog(TestActivity.this);
					dialog.setOwnerActivity(TestActivity.this);
					dialog.startProgress();
					dialog.show();
					break;
				}
				case MSG_ADD_OFFERS:
				{
					// Five placeholder offers with ids 0 to 4, all using the same icon and
					// message.
					List<CTAOffer> offers = new ArrayList<CTAOffer>();
					for(int i = 0; i < 5; i++)
					{
						CTAOffer offer = new CTAOffer();
						offers.add(offer);
						offer.setDisplayName("CTAOffer " +i);
						offer.setOfferId((long)i);
						offer.setShortMessage("Message");
						offer.setSmallIconUrl("http://images2.wikia.nocookie.net/__cb20120928113137/airmech/images/0/05/No_icon.png");
					}
					
					// Stops the progress indicator started in the first stage before adding the
					// offers.
					dialog.stopProgress();
					dialog.addOffers(offers);
					
					break;
				}
				case MSG_SHOW_BALANCE:
				{
					dialog.setRedeemedBalance("Points", "10000");
					break;
				}
			}
		}
	}
	
	/**
	 * Feeds the SDK offerwall with 100 generated offers by installing a mock HTTP client that
	 * answers the offer list and click requests locally.
	 */
	private class TestOfferwall
	{
		private int offersAvailable = 100;
		private List<OfferBasic> offers = new ArrayList<OfferBasic>();
		private List<String> imageUrls = new ArrayList<String>();
		
		public TestOfferwall()
		{
			generateUrls();
		}
		
		/**
		 * Shows the offerwall only when a session already exists. Otherwise it just requests one,
		 * and the button has to be pressed again.
		 */
		public void start()
		{
			if (SessionManager.hasSession())
			{
				generateOffers();
				mockTheClient();
				
				PublisherManager.showOfferWall();
			}
			else
			{
				PublisherManager.createSession();
			}
		}
		
		/**
		 * The seed comes from the clock, so icons and payouts differ on each run. Offer ids equal
		 * their positions 0 to 99 in the list.
		 */
		private void generateOffers()
		{
			Random random = new Random(System.currentTimeMillis());
			
			List<PublisherCurrency> currencies = new ArrayList<PublisherCurrency>();
			PublisherCurrency currency = new PublisherCurrency();
			currency.setAmount("10");
			currency.setCurrencyId("currency");
			currency.setDisplayName("Coins");
			currency.setId("1");
			currency.setIsDefault(true);
			currencies.add(currency);
			
			for(int i = 0; i < offersAvailable; i++)
			{
				OfferBasic offer = new OfferBasic();
				offer.setId((long)i);
				offer.setDisplayName("Offer " + offer.getId());
				offer.setPurchasePrice("0");
				offer.setSelectedCurrencyIndex(0);
				offer.setShortConversionActionMessage("Offer message\nLine 2");
				offer.setSmallIconUrl(imageUrls.get(random.nextInt(imageUrls.size())));
				// Every offer shares the same one-element currency list, a default "Coins"
				// currency with amount 10.
				offer.setPublisherCurrencies(currencies);
				// Payout is a random integer from 0 to 999, stored as text.
				offer.setPublisherPayoutAmount(random.nextInt(1000) + "");
				
				offers.add(offer);
			}
		}
		
		private void generateUrls()
		{
			imageUrls.add("http://cache.gawker.com/assets/images/lifehacker/2011/08/twitter-icon.jpg");
			imageUrls.add("http://www.3androidapps.com/image/app_logo/1000041742.png");
			imageUrls.add("http://cdn1.aptoide.com/imgs/0/6/5/0656af35e7bf6901d2985bb9f7e843b8.png");
			imageUrls.add("http://cdn.appstorm.net/android.appstorm.net/files/2011/03/androidify.png");
			imageUrls.add("http://www.appmk.com/android-image-app-maker/images/11.jpg");
			imageUrls.add("http://best-apps.t3.com/wp-content/uploads/2011/02/jefitprologo.jpg");
			imageUrls.add("http://cache.gawker.com/assets/images/lifehacker/2011/08/google-plus-logo.jpg");
			imageUrls.add("http://www.nenoff.com/wp-content/uploads/2012/06/android-nenoff-128x1286.png");
			imageUrls.add("http://ssl.gstatic.com/android/market/com.appmanager.phone.tools.android.com.appmanager/hi-256-1-cc7d73da85b703244325686e50243ea8719fa273");
			imageUrls.add("http://best-apps.t3.com/wp-content/uploads/2011/08/calculate_by_qxmd_icon.jpg");
			imageUrls.add("http://files.softicons.com/download/android-icons/android-application-icons-2-by-bharath-prabhuswamy/png/128x128/Amazon%20MP3.png");
			imageUrls.add("http://cache.gawker.com/assets/images/lifehacker/2011/08/netflix-logo.jpg");
			imageUrls.add("http://eyemags.com/em/web/images/10_commandments_of_love_0.jpg");
			imageUrls.add("http://best-apps.t3.com/wp-content/uploads/2011/05/the_british_monarchy_icon.jpg");
			imageUrls.add("http://lh6.ggpht.com/-mAGGP-uHaQ4/T7ZbyZ7er-I/AAAAAAAACD4/eLVks9I5-oI/NBA%252520JAM%252520by%252520EA%252520SPORTS%252522_thumb.png?imgmax=800");
			imageUrls.add("http://androidmix.com/wp-content/uploads/2012/03/favicon.png");
			imageUrls.add("http://m.eyemags.com/em/web/images/funny_office_cartoons0.jpg");
			imageUrls.add("http://www.getandroidapps.net/wp-content/uploads/2011/08/Sprinkle.jpg");
			imageUrls.add("http://iwantmyname.com/blog/images/icon-gift-apps-christmas-present.png");
			imageUrls.add("http://uncutandroid.com/wp-content/uploads/2012/08/Twitter.png");
			imageUrls.add("http://3spin.co/wp-content/uploads/2012/02/1-mobile-games-phone-gaming-gamer-develop-development-design-designing-designer-monetize-brand-recall-engagement-interactivity-in-game-advertising-in-product-placement-multi-platform-android-blackberry-iphone-iOS-windows-Smartphone-website.png");
		}

		/**
		 * Answers two endpoints from the generated data and sends every other request through a
		 * real DefaultHttpClient.
		 */
		private void mockTheClient()
		{
			Request.defaultClient = new MockHttpClient()
			{
				@Override
				public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException
				{
					HttpResponse httpResponse = null;
					// Simulated network latency
					for(int i = 0; i < 10; i++)
					{
						// Ten 100 ms sleeps add about 1 s per request. An interruption cuts only
						// the current sleep short and is otherwise ignored.
						try
						{ 
							Thread.sleep(100);
						} catch (InterruptedException e){}
					}
					String url = request.getURI().toString();
					
					// The URL is compared with what ServerConfig.applyConfiguration yields for the
					// same path, so the match follows the server URL in effect at request time.
					if (url.equals(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get")))
					{
						HttpPost post = (HttpPost)request;
						HttpEntity entity = post.getEntity();
						String json = convertInputStreamToString(entity.getContent());
						entity.consumeContent();
						GetQualifiedOffersRequestData requestData = new Gson().fromJson(json, GetQualifiedOffersRequestData.class);

						
						GetQualifiedOffersResponseData responseData = new GetQualifiedOffersResponseData();
						responseData.setMessages(new ArrayList<String>());
						responseData.setViolations(new ArrayList<String>());
						
						List<OfferBasic> offersRequested = new ArrayList<OfferBasic>();
						
						responseData.setOffers(offersRequested);
						responseData.setTotalOfferCount(offers.size() + "");
				

						
						// Clamps the requested index range to the list. For example, start 95 and
						// stop 110 against 100 offers returns offers 95 to 99, and a negative
						// start begins at 0.
						int start = Math.max(0, requestData.getOfferIndexStart());
						int stop = Math.min(requestData.getOfferIndexStop(), offers.size() - 1);
						
						for(int i = start; i <= stop; i++)
							offersRequested.add(offers.get(i));
						
						httpResponse = new MockHttpResponse(new Gson().toJson(responseData));
					}
					else if (url.equals(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put")))
					{
						HttpPost post = (HttpPost)request;
						String json = convertInputStreamToString(post.getEntity().getContent());
						post.getEntity().consumeContent();
						SaveOfferClickRequestData requestData = new Gson().fromJson(json, SaveOfferClickRequestData.class);
						// The offer id from the click request is used as the list index, which
						// works because generateOffers gives each offer an id equal to its
						// position.
						final OfferBasic clickedOffer = offers.get((int)requestData.getOfferId().longValue());
						
						if (clickedOffer != null)
						{
							SaveOfferClickResponseData responseData = new SaveOfferClickResponseData();
							responseData.setMessages(new ArrayList<String>());
							responseData.setViolations(new ArrayList<String>());
							responseData.setShortConversionMessage(clickedOffer.getShortConversionActionMessage());
							responseData.setFullConversionMessage(clickedOffer.getFullConversionActionMessage());
							// The redirect URL is the offer's icon URL, so a click opens an image
							// instead of a real offer page.
							responseData.setRedirectURL(clickedOffer.getSmallIconUrl());
							// execute runs on whatever thread the SDK uses for requests, so the
							// toast is posted to the UI thread.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Toast.makeText(TestActivity.this, clickedOffer.getDisplayName() + " clicked.", Toast.LENGTH_SHORT).show();
								}
							});

							httpResponse = new MockHttpResponse(new Gson().toJson(responseData));
						}
						else
							httpResponse = new MockHttpResponse("");
					}
					else
						httpResponse = (new DefaultHttpClient()).execute(request);
					
					return httpResponse;
				}
			};
		}
		
		// this function will convert response stream from server to string
		public String convertInputStreamToString(InputStream inputStream)
		{
			String responseString = null;

			if (inputStream != null)
			{
				responseString = "";
				Scanner sc = new Scanner(inputStream);

				while (sc.hasNext())
				{
					responseString += sc.nextLine();
				}

				sc.close();
			}
			return responseString;
		}
	}
	
	/**
	 * Tests the featured offer dialog against canned responses. Each button picks an offer type,
	 * installs the mock client, and asks the SDK to show the featured offer.
	 */
	public class FeaturedAlertCallbackTest
	{
		int action = 0;
		private int offerType = 0;
		private final int NO_OFFER = 0;
		private final int OFFER_BASIC = 1;
		private final int OFFER_VIDEO = 2;
		private final int OFFER_FCAM = 3;
		private final int OFFER_FCAM_VIDEO = 4;
		
		private String redirectUrl = "http://www.google.com";
		private String actionUrl = "http://action.url";
		
		public FeaturedAlertCallbackTest()
		{ }
		
		/**
		 * The mock reads offerType when a request arrives rather than when it is installed, so the
		 * type set right after installation still applies.
		 */
		public void mockHttpClient()
		{
			Request.defaultClient = new MockHttpClient()
			{
				
				@Override
				public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException
				{
					MockHttpResponse response = null;
					String url = request.getURI().toString();
					
					if (url.equals(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put")))
					{
						SaveOfferClickResponseData data = new SaveOfferClickResponseData();
						
						// Basic and FCAM offers answer a click with a redirect URL; both video
						// types answer with a video URL and actionUrl.
						switch(offerType)
						{
							case OFFER_BASIC:
							case OFFER_FCAM:
							{
								data.setRedirectURL(redirectUrl);
								break;
							}
							case OFFER_VIDEO:
							case OFFER_FCAM_VIDEO:
							{
								data.setVideoUrl("http://dl5.neospotlight.com/DolphinPlay.ComplexVideo.New.mp4");
								data.setActionUrl(actionUrl);
								break;
							}
							default:
							{
								// With NO_OFFER the click request gets a null response.
								return response;
							}
						}

						data.setMessages(new ArrayList<String>());
						data.setViolations(new ArrayList<String>());
							
						response = new MockHttpResponse(new Gson().toJson(data));
					}
					else if (url.equals(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Featured/Get")))
					{
						GetFeaturedOfferResponseData data = new GetFeaturedOfferResponseData();
						data.setMessageBoxDescription("Featured Offer Message");
						data.setMessageBoxTitle("Featured Offer");
						data.setMessages(new ArrayList<String>());
						data.setViolations(new ArrayList<String>());
						
						OfferFull offer = new OfferFull();
						offer.setId(100L);
						offer.setFeatured(true);
						offer.setDisplayName("Offer Name");
						
						PublisherCurrency currency = new PublisherCurrency();
						currency.setAmount("100");
						currency.setCurrencyId("id");
						currency.setDisplayName("Currency Name");
						currency.setIsDefault(true);
						List<PublisherCurrency> currencies = new ArrayList<PublisherCurrency>();
						currencies.add(currency);
						
						offer.setPublisherCurrencies(currencies);
						offer.setPurchasePrice("0");
						offer.setSelectedCurrencyIndex(0);
						offer.setShortConversionActionMessage("Offer Message");
						offer.setSmallIconUrl("https://lh3.ggpht.com/-WwzWr4Ub2uAG5S6A-_5QktI-0TTltJ3uTXTh0Vj_wvSft9XWvS2TM-iT_9dA1TOwA=w124");
						
						// The FCAM cases intentionally fall through: they add the full conversion
						// message and then set the offer like the basic cases. NO_OFFER leaves
						// offerFull unset, which simulates the absence of a featured offer.
						switch(offerType)
						{
							case OFFER_FCAM:
							case OFFER_FCAM_VIDEO:
							{
								offer.setFullConversionActionMessage("Full message");
							}
							case OFFER_BASIC:
							case OFFER_VIDEO:
							{
								data.setOfferFull(offer);
								break;
							}
						}

						response = new MockHttpResponse(new Gson().toJson(data));
					}
					else if (url.equals(actionUrl))
					{
						response = new MockHttpResponse("SUCCESS");
					}
					else if (url.equals(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Offer/Qualified/Get")))
					{
						List<CTAOffer> offers = new ArrayList<CTAOffer>();
						CTAOffer dolphinPlay = new CTAOffer();
						dolphinPlay.setDisplayName("Dolphin Play 2");
						dolphinPlay.setOfferId(1321L);
						dolphinPlay.setParentOfferId(videoOfferId);
						dolphinPlay.setPurchasePrice(0.0);
						dolphinPlay.setSmallIconUrl("https://lh3.ggpht.com/-WwzWr4Ub2uAG5S6A-_5QktI-0TTltJ3uTXTh0Vj_wvSft9XWvS2TM-iT_9dA1TOwA=w124");
						dolphinPlay.setShortMessage("Download the app now!");
						offers.add(dolphinPlay);
						
						GetCTAOffersResponseData data = new GetCTAOffersResponseData();
						data.setLog(new ArrayList<String>());
						data.setViolations(new ArrayList<String>());
						data.setMessages(new ArrayList<String>());
						data.setOffers(offers);
						
						response = new MockHttpResponse(new Gson().toJson(data));
					}
					else if (url.equals(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Balance/Available/Get")))
					{
						GetDeviceBalanceResponseData data = new GetDeviceBalanceResponseData();
						data.setBalanceDateTime("date");
						
						List<Balance> balances = new ArrayList<Balance>();
						Balance balance = new Balance();
						balance.setAmount("100");
						balance.setDisplayName("Coins");
						balance.setExternalCurrencyId("coins");
						balance.setId("100");
						balances.add(balance);
						
						data.setBalances(balances);
						data.setMessages(new ArrayList<String>());
						data.setViolations(new ArrayList<String>());
						
						response = new MockHttpResponse(new Gson().toJson(data));
					}
					else if (url.equals(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Balance/Redeem/Put")))
					{
						RedeemDeviceBalanceResponseData data = new RedeemDeviceBalanceResponseData();
						data.setMessages(new ArrayList<String>());
						data.setViolations(new ArrayList<String>());
						data.setReceiptId("100");
						
						response = new MockHttpResponse(new Gson().toJson(data));
					}
					else if (url.equals(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Device/Offer/Click/Put")))
					{
						CTAOfferClickResponseData data = new CTAOfferClickResponseData();
						data.setMessages(new ArrayList<String>());
						data.setViolations(new ArrayList<String>());
						data.setLog(new ArrayList<String>());
						data.setRedirectUrl("https://play.google.com/store/apps/details?id=com.samplestudio.dolphinplay");
						
						response = new MockHttpResponse(new Gson().toJson(data));
					}

					// URLs not listed above return null.
					return response;
				}
			};
		}
		
		/**
		 * Lets the tester pick the offer type. Dismissing the dialog clears Request.defaultClient,
		 * so the mock stops affecting later requests.
		 */
		public Dialog createFeaturedActionDialog()
		{
			Dialog dialog = new Dialog(TestActivity.this);
			dialog.setContentView(R.layout.test_dialog_callback);
			dialog.setTitle("Test FO Callback");
			
			View noOffer = dialog.findViewById(R.id.foTestNoOffer);
			View basic = dialog.findViewById(R.id.foTestOfferBasic);
			View fcam = dialog.findViewById(R.id.foTestOfferFCAM);
			View video = dialog.findViewById(R.id.foTestOfferVideo);
			
			noOffer.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The mock is installed before the type is set; both happen before
					// showFeaturedOfferDialog, so the requests that call starts see the chosen
					// type.
					mockHttpClient();
					offerType = NO_OFFER;
					PublisherManager.showFeaturedOfferDialog(TestActivity.this);
				}
			});
			
			basic.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mockHttpClient();
					offerType = OFFER_BASIC;
					PublisherManager.showFeaturedOfferDialog(TestActivity.this);
				}
			});
			
			fcam.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mockHttpClient();
					offerType = OFFER_FCAM;
					PublisherManager.showFeaturedOfferDialog(TestActivity.this);
				}
			});
			
			video.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mockHttpClient();
					offerType = OFFER_VIDEO;
					PublisherManager.showFeaturedOfferDialog(TestActivity.this);
				}
			});
			
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// Runs on every dismissal and clears the shared client slot, whatever set it
					// last.
					Request.defaultClient = null;
				}
			});
			

			return dialog;
		}
	}
}
