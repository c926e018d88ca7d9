package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.ServerConfig;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.maap.NonIncentedBanner;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class contains the public APIs used by publishers for interaction with
 * the SDK's offer walls, featured offers, banners, interstitials and currency
 * redemption.
 * 
 * Also, this class can be used for enabling the logging of the SDK.
 * 
 * 
 */
public class W3iPublisher {
	/**
	 * Action codes passed to the rate and upgrade dialogs.
	 */
	public static final int ACTION_RATE_APP = 100, ACTION_UPGRADE_APP = 101;

	/**
	 * Creates a new instance using the specified inputs. No session is created
	 * by this constructor.
	 * 
	 * @param context
	 *            a {@link Context} used for the SDK initialization
	 * 
	 * @param applicationInputs
	 *            contains the inputs used for identifying the publisher
	 *            application. Must not be null.
	 * 
	 * @see ApplicationInputs
	 */
	public W3iPublisher(Context context, ApplicationInputs applicationInputs) {
		if (applicationInputs == null) {
			Log.e("Inputs cannot be null in W3iPublisher.intialize().");
			throw new IllegalArgumentException(
					"Inputs cannot be null in W3iPublisher.intialize().");
		}
		// Passes false, so unlike the other constructor this one never starts a session. The
		// caller must call createSession itself.
		initialize(context, applicationInputs.getAppId(),
				applicationInputs.getApplicationName(),
				applicationInputs.getPackageName(),
				applicationInputs.getPublisherUserId(), false);
	}

	/**
	 * Creates a new instance using the specified values and creates a session.
	 */
	public W3iPublisher(Context context, int appId, String applicationName,
			String packageName, String publisherUserId) {
		// Passes true, so a session request starts as part of construction.
		initialize(context, appId, applicationName, packageName, publisherUserId, true);
	}

	/**
	 * Does the required SDK initialization.
	 * 
	 * @param context
	 *            a {@link Context} for accessing shared preferences
	 * 
	 * @param appId
	 *            the application id, must be greater than 0
	 * 
	 * @param applicationName
	 *            the application name, an empty string is used if null
	 * 
	 * @param packageName
	 *            the package name, must not be null or empty
	 * 
	 * @param publisherUserId
	 *            the publisher user id, an empty string is used if null
	 * 
	 * @param callCreateSession
	 *            whether a session is created after the initialization
	 */
	protected void initialize(Context context, int appId,
			String applicationName, String packageName,
			String publisherUserId, boolean callCreateSession) {
		/*
		 * Fail if the provided Context is null.
		 */
		if (context == null) {
			Log.e("Context cannot be null in W3iPublisher.intialize().");
			throw new IllegalArgumentException(
					"Context cannot be null in W3iPublisher.intialize().");
		}

		// Null becomes "", so later code never reads a null application name from this path.
		if (applicationName == null)
			applicationName = "";

		/*
		 * Set the publisherUserId as an empty string if not provided one.
		 */
		if (publisherUserId == null)
			publisherUserId = "";

		/*
		 * If all required parameters are valid, proceed with the
		 * initialization.
		 */
		if (appId <= 0) {
			// Validation runs before any shared data is written, so a rejected call leaves earlier
			// stored values unchanged. Zero and negative ids are both rejected.
			String stringError = appId
					+ " is not a valid application id.";
			Log.e(stringError);
			throw new IllegalArgumentException(stringError);

		} else if (packageName == null || packageName.trim().equals("")) {
			// A blank name such as "   " is rejected as well, because the check trims before
			// comparing.
			String stringError = "Package name cannot be empty or null.";
			Log.e(stringError);
			throw new IllegalArgumentException(stringError);

		} else {
			/*
			 * Set the application context for being globally available within
			 * the SDK's classes
			 */
			PublisherSharedDataManager
					.setContext(context.getApplicationContext());

			/*
			 * Set all inputs provided by the publisher
			 */
			PublisherSharedDataManager.setAppId(appId);
			// These values are read later by the dialog methods: rateMyApp and upgradeMyApp take
			// the package name and application name from here.
			PublisherSharedDataManager.setApplicationName(applicationName);
			PublisherSharedDataManager.setPublisherUserId(publisherUserId);
			PublisherSharedDataManager.setPackageName(packageName);

			// The instance is not kept; only the constructor's work with the context matters here.
			new SharedPreferenceManager(context);

			// createSession() catches its own exceptions, so a failure to start a session never
			// fails construction.
			if (callCreateSession) {
				createSession();
			}
		}
	}

	/**
	 * Returns the {@link ThemeManager} instance, which contains theme
	 * information used by the SDK's views.
	 * 
	 * @return the {@link ThemeManager} instance.
	 * 
	 * @see ThemeManager
	 */
	public ThemeManager getThemeManager() {
		return ThemeManager.getInstance();
	}

	/**
	 * Enables or disables the logging of the SDK. Log messages will appear on
	 * the LogCat for the device or emulator being run on.
	 * 
	 * @param isEnabled
	 *            true enables logging on the SDK, false disables it.
	 */
	public void enableLogging(boolean isEnabled) {
		Log.enableLogging(isEnabled);
	}

	/**
	 * Displays the native offer wall. Internally, this launches a new activity
	 * created by the SDK that contains all the elements used by the offer
	 * wall.
	 */
	public void showOfferWall() {
		Log.d("SDK version: 3.2.2");
		Log.d("Sub Id: f77b4726-b37f-4e73-adc0-308925fade82");
		// Failures are logged and reported through SDKResultManager rather than thrown to the
		// caller.
		try {
			/*
			 * Get the application context to be used by the activity
			 */
			Context context = PublisherSharedDataManager.getContext();

			/*
			 * Start the offerwall activity using the class ActivityManager
			 */
			new ActivityManager().startOfferwallActivity(context);
			Log.d("In W3iPublisher: Showing OfferWall");

		} catch (Exception e) {
			Log.e("There was an unexpected exception while showing the OfferWall.", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
		}		
	}

	/**
	 * Displays the rewarded web offerwall page inside the publisher
	 * application, using an embedded browser.
	 * 
	 * If there is no session, a new session is requested and the offerwall is
	 * not shown.
	 * 
	 * @return true if the session id is available and the offerwall was shown,
	 *         false otherwise.
	 */
	public boolean showIncentOfferWall() {
		try {
			if (SessionManager.hasSession() && NetworkConnectionManager.getInstance().isConnected()) {
				// The session id is appended after applyConfiguration, so the result always ends
				// in "SessionId=<id>", e.g. "...SessionId=42" for session 42.
				String url = ServerConfig.applyConfiguration("Afpp?SessionId=");

				url = url + SessionManager.getSessionId();

				/*
				 * Start the offerwall activity using the class ActivityManager
				 */
				Context context = PublisherSharedDataManager.getContext();

				new ActivityManager().startWebOfferwallActivity(context, url,
						W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL);
				Log.d("In W3iPublisher: Showing AFPP Web OfferWall");

				return true;
			} else {
				// This branch also runs when a session exists but there is no connection. A
				// session is requested either way, the wall is not shown on this call, and the
				// caller must call again later.
				SessionManager.createSession();
				Log.d("In W3iPublisher: Cannot show AFPP Web Offerwall - No Session");
			}
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught while showing AFPP Web Offerwall", e);
		}
		// Reached when there is no session, no connection, or an exception. Only the successful
		// path returns before this.
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL);
		return false;
	}

	/**
	 * Displays the web offerwall page, for non rewarded offers ("Maap"), on the
	 * app.
	 * 
	 * Sibling of the showIncentOfferWall method, but for non rewarded offers.
	 * 
	 * @return true if the session id is available and the offerwall was shown,
	 *         false otherwise.
	 */
	public boolean showNonIncentOfferWall() {
		try {
			if (SessionManager.hasSession() && NetworkConnectionManager.getInstance().isConnected()) {
				String url = ServerConfig.applyConfiguration("Maap?SessionId=");

				url = url + SessionManager.getSessionId();

				/*
				 * Start the offerwall activity using the class ActivityManager
				 */
				Context context = PublisherSharedDataManager.getContext();

				new ActivityManager().startWebOfferwallActivity(context, url,
						W3iSDKResult.TYPE_NON_INCENTED_WEB_OFFERWALL);
	
				Log.d("In W3iPublisher: Showing non-reward Web OfferWall");
				return true;
			} else {
				SessionManager.createSession();
				Log.d("In W3iPublisher: Cannot show non-reward Web Offerwall - No Session");
			}

		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught while showing non-reward Web Offerwall", e);
		}
		// Same failure path as showIncentOfferWall: missing session, missing connection, or an
		// exception.
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_WEB_OFFERWALL);
		return false;
	}

	/**
	 * This call should be executed when the publisher app has stopped.
	 * 
	 * It ends the session, clears the stored interstitial data and releases
	 * the SDK's managers.
	 */
	public void release() {
		try {
			// The session is ended and the interstitial data cleared before
			// SharedPreferenceManager.release(). The preference manager is therefore still in
			// place when the data is cleared.
			ServerRequestManager.getInstance().endSession(null, true);
			
			SharedPreferenceManager preferenceManager = new SharedPreferenceManager();
			preferenceManager.clearInterstitialData();
			
			SharedPreferenceManager.release();
			ManagementService.getInstance().release();
		} catch (Exception e) {
			// The first exception skips every later step. For example, if endSession throws, the
			// interstitial data is not cleared and the managers are not released.
			Log.e("W3iPublisher: Exception caught while releasing the managers", e);
		}
	}

	/**
	 * Shows a dialog asking the user for rating the publisher's app in order
	 * to reward him with an amount of virtual currency.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 * 
	 * @param dialogInputs
	 *            a {@link DialogInputs} object containing the icon, the
	 *            currency name and the currency amount
	 * 
	 * @param clickListener
	 *            a {@link W3iClickListenerBase} reference that is used as a
	 *            callback for actions performed by the user
	 * 
	 * @see DialogInputs
	 * @see W3iClickListenerBase
	 */
	public void rateMyApp(Activity activity, DialogInputs dialogInputs,
			W3iClickListenerBase clickListener) {
		try {
			String packageName = PublisherSharedDataManager.getPackageName();
			String appTitle = PublisherSharedDataManager.getApplicationName();

			// The exception is caught below, so the caller never sees it; only actionFailed for
			// TYPE_RATE_APP is reported.
			if (packageName == null || packageName.trim().equals("")) {
				throw new NullPointerException(
						"Package name cannot be empty or null in dialog inputs.");
			}

			// Both names hold the same value when a currency name is given. They differ only in
			// the fallback case, "Currency" for the title and "currency" for the message.
			String curCap = dialogInputs.getCurrencyName() == null ? "Currency"
					: dialogInputs.getCurrencyName(), curLow = dialogInputs
					.getCurrencyName() == null ? "currency" : dialogInputs
					.getCurrencyName();

			String title = "Earn FREE " + curCap;

			// if no or a blank application name, use 'this app'
			appTitle = appTitle == null || appTitle.trim().equals("") ? "this app"
					: appTitle;

			// currency amount 0 means free 
			String amount = dialogInputs.getCurrencyAmount() == 0 ? "free"
					: String.valueOf(dialogInputs.getCurrencyAmount());

			// Example: app "MyApp", amount 50, currency "Gems" gives "If you like MyApp, please
			// rate it and earn 50 Gems.". An amount of 0 gives "...earn free Gems.".
			String message = "If you like " + appTitle
					+ ", please rate it and earn " + amount + " " + curLow
					+ ".";

			DialogManager.getInstance().showRateUpgradeDialog(activity,
					dialogInputs.getIcon(), title, message,
					"Rate", packageName, clickListener,
					W3iSDKResult.TYPE_RATE_APP, ACTION_RATE_APP);
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in rateMyApp()", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_RATE_APP);
		}
	}

	/**
	 * Shows a dialog asking the user for enabling automatic updates of the
	 * publisher's app in order to reward him with an amount of virtual
	 * currency.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 * 
	 * @param dialogInputs
	 *            a {@link DialogInputs} object containing the icon, the
	 *            currency name and the currency amount
	 * 
	 * @param clickListener
	 *            a {@link W3iClickListenerBase} reference that is used as a
	 *            callback for actions performed by the user
	 * 
	 * @see DialogInputs
	 * @see W3iClickListenerBase
	 */
	public void upgradeMyApp(Activity activity, DialogInputs dialogInputs,
			W3iClickListenerBase clickListener) {
		try {
			String packageName = PublisherSharedDataManager.getPackageName();
			String appTitle = PublisherSharedDataManager.getApplicationName();

			// Caught below like in rateMyApp; the caller only gets actionFailed for
			// TYPE_UPGRADE_APP.
			if (packageName == null || packageName.trim().equals("")) {
				throw new NullPointerException(
						"Package name cannot be empty or null in dialog inputs.");
			}

			String curCap = dialogInputs.getCurrencyName() == null ? "Currency"
					: dialogInputs.getCurrencyName(), curLow = dialogInputs
					.getCurrencyName() == null ? "currency" : dialogInputs
					.getCurrencyName();

			String title = "Earn FREE " + curCap;

			// Blank names fall back to "this app" here, as well as null ones.
			appTitle = appTitle == null || appTitle.trim().equals("") ? "this app"
					: appTitle;

			String amount = dialogInputs.getCurrencyAmount() == 0 ? "free"
					: String.valueOf(dialogInputs.getCurrencyAmount());

			// Example: app "MyApp", amount 0, no currency name gives "Enable automatic updating of
			// MyApp at Android Market and earn free currency.".
			String message = "Enable automatic updating of " + appTitle
					+ " at Android Market and earn " + amount + " " + curLow
					+ ".";

			DialogManager.getInstance().showRateUpgradeDialog(activity,
					dialogInputs.getIcon(), title, message,
					"Upgrade", packageName, clickListener,
					W3iSDKResult.TYPE_UPGRADE_APP, ACTION_UPGRADE_APP);

		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in upgradeMyApp()", e);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_UPGRADE_APP);
		}
	}

	/**
	 * Requests a featured offer and displays it to the user as an alert,
	 * asynchronously.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 * 
	 * @see #showFeaturedOfferInterstitial(Activity)
	 */
	public void showFeaturedOffer(Activity activity) {
		try {
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				
				// Both featured offer methods send the same getFeaturedOffer request. The stored
				// type (0 here, 1 in the interstitial variant, 3 when caching) is the only
				// difference between them, so it is set before the request.
				PublisherSharedDataManager
						.setFeaturedOfferType(0);
				
				// Returning here skips the failure report. The offer is shown later when the
				// request completes.
				ServerRequestManager.getInstance().getFeaturedOffer(activity);
				return;
			}
		} catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOffer", e);
		}
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
	}

	/**
	 * Similar to {@link #showFeaturedOffer(Activity)}, but displays the
	 * featured offer as an interstitial.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 *            
	 * @see #showFeaturedOffer(Activity)
	 */
	public void showFeaturedOfferInterstitial(Activity activity) {
		try {
			// Offline and exception cases both fall through to actionFailed for the interstitial
			// type.
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				PublisherSharedDataManager
						.setFeaturedOfferType(1);
				ServerRequestManager.getInstance().getFeaturedOffer(activity);
				return;
			}
		} catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOffer", e);
		}
		SDKResultManager
				.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL);
	}

	/**
	 * Requests a featured offer banner and displays it in the given
	 * {@link ViewGroup} of the publisher's activity.
	 * 
	 * @param parentLayout
	 *            the {@link ViewGroup} where the featured banner is going to be
	 *            added as a child
	 *            
	 * @param layoutParams
	 *            the layout parameters of the banner
	 * 
	 * @param index
	 *            the position of the banner among the parent's children
	 * 
	 * @see #showFeaturedOffer(Activity)
	 */
	public void showFeaturedOfferBanner(ViewGroup parentLayout,
			ViewGroup.LayoutParams layoutParams, int index) {
		try {
			if (NetworkConnectionManager.getInstance(
					parentLayout.getContext()).isConnected()) {
				PublisherSharedDataManager
						.setFeaturedOfferType(2);

				// The banner is created before its request is sent. When offline, neither happens.
				BannerManager
						.createBanner(parentLayout, layoutParams, index);

				ServerRequestManager.getInstance().getFeaturedOfferBanner();
				return;
			} else {
				// The offline case falls through to the failure report below.
				Log.e("No Internet Connectivity");
			}
		} catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOfferBanner", e);
		}
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
	}

	public void redeemCurrency(Activity activity,
			W3iListener currencyListener) {
		// This overload always shows the resulting dialogs.
		redeemCurrency(activity, currencyListener, true);
	}
	
	/**
	 * Requests and caches the device balances if none are stored. If stored
	 * balances already exist, the listener is notified right away and they
	 * can be obtained with {@link #transferBalances(Context, boolean)}.
	 */
	public void getAvailableBalances(Context context, ResponseListener responseListener) {
		RedeemDeviceBalanceResponseData redeemResponse;
		String strRedeemResponse;
				
		try {
			SharedPreferenceManager preferenceManager = new SharedPreferenceManager(context);
			
			strRedeemResponse = preferenceManager.loadRedeemBalance();
			redeemResponse = JsonParserFactory.getRedeemDeviceBalance(strRedeemResponse);
			
			// A missing or unparsable stored redeem response triggers the request. The listener is
			// handed on, so it is notified by the request instead of here.
			if (redeemResponse == null) {
				Log.d("W3iPublisher.getAvailableBalances(): There are no stored balances. Running GetDeviceBalance call");
				ServerRequestManager.getInstance().getDeviceBalanceAndCache(context, responseListener);
			}
			else {
				// When stored balances exist, the listener gets true at once and no request is
				// sent. The balances are not returned here; they must be taken with
				// transferBalances.
				SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);
				
				if (responseListener != null) {
					responseListener.onComplete(true);
				}
				
				Log.e("W3iPublisher.getAvailableBalances() -> There are balances already available. Please call W3iPublisher.transferBalances().");
			}
		}
		catch(Exception ex) {
			// The listener hears false and the action is reported failed, whatever step threw.
			if (responseListener!= null) {
				responseListener.onComplete(false);
			}
			Log.e("W3iPublisher: Exception caught in getAvailableBalances", ex);
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		}
	}
	
	/**
	 * Returns the stored balances and clears them from the shared
	 * preferences. Optionally shows the stored redeem messages in a dialog.
	 * 
	 * @return the stored balances, or an empty list if there are none
	 */
	public List<Balance> transferBalances(Context context, boolean showMessagesDialog) {
		List<Balance> balances;
		try {
			balances = new ArrayList<Balance>();

			SharedPreferenceManager preferenceManager = new SharedPreferenceManager(context);
			
			String strGetResponse = preferenceManager.loadBalances();
			String strRedeemResponse = preferenceManager.loadRedeemBalance();

			GetDeviceBalanceResponseData getResponse = JsonParserFactory.getAvailableDeviceBalance(strGetResponse);
			RedeemDeviceBalanceResponseData redeemResponse = JsonParserFactory.getRedeemDeviceBalance(strRedeemResponse);
			
			// Both stored entries are cleared right after loading and before they are checked. A
			// second call therefore always returns an empty list, even when the first call found
			// nothing usable.
			preferenceManager.storeRedeemBalance(null);
			preferenceManager.storeBalances(null);
			

			// Balances are returned only when both stored responses parse and the balance list is
			// non-empty. A stored redeem response with no balances still counts as failure and
			// yields an empty list.
			if (redeemResponse != null && getResponse != null && getResponse.getBalances() != null && getResponse.getBalances().size() > 0) {
				Log.d("W3iPublisher.trasferBalance: There are balances to be redeemed");
				
				balances = getResponse.getBalances();
			
				// With the dialog, the result type is passed on to showMessagesDialog. Without the
				// dialog, completion is reported right here.
				if (showMessagesDialog) {
					DialogManager.getInstance().showMessagesDialog(context, redeemResponse.getMessages(), redeemResponse.getViolations(), W3iSDKResult.TYPE_CURRENCY_DIALOG);
				}
				else {
					SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);
				}
				
				return balances;
			}
			
			Log.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
		}
		catch(Exception ex) {
			Log.e("W3iPublisher: Exception caught in transferBalances", ex);
		}
		
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
		// Callers always get a list and never null.
		balances = new ArrayList<Balance>(1);
		return balances;		
	}
	
	/**
	 * Sets the visibility of the featured offer banner if it exists.
	 * 
	 * @param visibility
	 *            the visibility to apply to the banner
	 * 
	 * @see #showFeaturedOfferBanner(ViewGroup, android.view.ViewGroup.LayoutParams, int)
	 */
	public void setFeaturedOfferBannerVisibility(int visibility) {
		BannerManager.setBannerVisibility(visibility);
	}
	
	/**
	 * Sets the layout parameters of the featured offer banner if it exists.
	 * 
	 * @param layoutParams
	 *            the layout parameters to apply to the banner
	 * 
	 * @see #showFeaturedOfferBanner(ViewGroup, android.view.ViewGroup.LayoutParams, int)
	 */
	public void setFeaturedOfferBannerLayoutParams(ViewGroup.LayoutParams layoutParams) {
		BannerManager.setBannerLayoutParams(layoutParams);
	}
	
	/**
	 * Removes the featured offer banner.
	 */
	public void dismissFeaturedOfferBanner() {
		BannerManager.release();
	}

	/**
	 * Requests the device balance and redeems it asynchronously.
	 * 
	 * If the given currency listener is not null it is stored, otherwise the
	 * previously stored listener is used.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 * 
	 * @param currencyListener
	 *            an instance of {@link W3iListener} notified about the redeem
	 *            currency action
	 * 
	 * @param showDialogs
	 *            whether the resulting messages are shown to the user
	 * 
	 * @see W3iListener                   
	 */
	public void redeemCurrency(Activity activity, W3iListener currencyListener, boolean showDialogs) {
		try {
			// A non-null listener replaces the stored one. A null listener reuses whatever was
			// stored by an earlier call, which may itself be null.
			if (currencyListener != null) {
				PublisherSharedDataManager.setCurrencyListener(currencyListener);
			}
			else {
				currencyListener = PublisherSharedDataManager.getCurrencyListener();
			}
			
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				// Returning skips the failure report. The listener passed here is either the new
				// one or the previously stored one.
				ServerRequestManager.getInstance().getDeviceBalance(activity, currencyListener, showDialogs);
				return;
			}
			
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in redeemCurrency()", e);
		}
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
	}

	/**
	 * Creates a session.
	 * 
	 * The publisher can get notified with a {@link W3iSessionListener} about
	 * the result.
	 * 
	 * @see W3iSessionListener
	 * @see SessionManager
	 */
	public void createSession(W3iSessionListener sessionListener) {
		try {
			SessionManager.createSession(sessionListener);
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in createSession()", e);		
		}
	}

	/**
	 * Creates a session without a listener.
	 * 
	 * @see #createSession(W3iSessionListener)
	 */
	public void createSession() {
		createSession(null);
	}

	/**
	 * Ends the current session.
	 * 
	 * @see SessionManager
	 */
	public void endSession() {
		try {
			SessionManager.endSession();
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in endSession()", e);
		}
	}

	/**
	 * Obtains the session id from the {@link SessionManager} class.
	 * 
	 * @return the session id if there is a session, <b>-1</b> otherwise
	 * 
	 * @see SessionManager
	 */
	public long getSessionId() {
		// Returns -1 when there is no session, which lets callers tell the missing-session case
		// apart.
		if (SessionManager.hasSession())
			return SessionManager.getSessionId();
		else
			return -1;
	}
	
	/**
	 * Requests a featured offer and caches it without displaying it. The
	 * cached offer can be shown with
	 * {@link W3iPublisher#showCachedFeaturedOffer(Activity)}.
	 *
	 * @param context
	 *            the context used for the request
	 *
	 * @param featuredAlertListener
	 *            an instance of {@link ResponseListener} notified when the
	 *            request completes or fails
	 */
	public void getAndCacheFeaturedOffer(Context context, ResponseListener featuredAlertListener) {
		try {
			// The listener is stored before the connectivity check, so it stays stored even when
			// the request is never sent.
			PublisherSharedDataManager.setFeaturedAlertListener(featuredAlertListener);
			if (NetworkConnectionManager.getInstance(context).isConnected()) {

				PublisherSharedDataManager.setFeaturedOfferType(3);
				ServerRequestManager.getInstance().getFeaturedOffer(context);
				return;
			}
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in getAndCacheFeaturedOFfer", e);
		}
		// On a failed or skipped request the listener gets false directly. It is also notified
		// when an exception was thrown after it was first stored.
		if (featuredAlertListener != null) {
			PublisherSharedDataManager.setFeaturedAlertListener(featuredAlertListener);
			featuredAlertListener.onComplete(false);
		}
		
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
	}
	
	/**
	 * Shows the cached featured offer. If no cached featured offer exists, the
	 * action fails.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 * 
	 * @see #getAndCacheFeaturedOffer(Context, ResponseListener)
	 */
	public void showCachedFeaturedOffer (Activity activity) {
		try {
			GetFeaturedOfferResponseData featuredOffer = PublisherSharedDataManager.getFeaturedOffer();
			// The type is reset to 0 even when there is no cached offer. A following featured
			// offer request therefore behaves like showFeaturedOffer unless the type is set again.
			PublisherSharedDataManager.setFeaturedOfferType(0);
			
			if (featuredOffer != null){
				DialogManager.getInstance().showFeaturedOfferDialog(activity, featuredOffer);
				return;
			}
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in showCachedFeaturedOffer", e);
		}
		
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
	}

	/**
	 * Requests a non-incentivized banner asynchronously.
	 * 
	 * The publisher gets notified with a {@link BannerCreated} listener when
	 * the banner is created. On failure the listener receives null.
	 * 
	 * @param context
	 *            the context used for creating the banner
	 * 
	 * @param bannerListener
	 *            a {@link BannerCreated} listener that receives the created
	 *            banner {@link View}
	 * 
	 * @see BannerCreated
	 * @see MAAPManager
	 */
	public boolean createNonIncentedBanner(Context context, BannerCreated bannerListener) {
		boolean success;
		try {
			success = MAAPManager.createBanner(context, bannerListener);
		} catch (Exception e) {
			Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
			// This overload also notifies the listener with null on an exception. The
			// three-argument overload below only reports the failure.
			if(bannerListener!= null){
				bannerListener.bannerCreated(null);
			}
			SDKResultManager
					.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
			
			success = false;
		}
		return success;
	}

	/**
	 * Requests a non-incentivized banner asynchronously.
	 * 
	 * The publisher gets notified with a {@link BannerCreated} listener when
	 * the banner is created.
	 * 
	 * @param context
	 *            the context used for creating the banner
	 * 
	 * @param bannerListener
	 *            a {@link BannerCreated} listener that receives the created
	 *            banner {@link View}
	 * @param createBanner
	 *            whether the banner is shown right away
	 * 
	 * @see BannerCreated
	 * @see MAAPManager
	 */
	public boolean createNonIncentedBanner(Context context, BannerCreated bannerListener, boolean createBanner) {
		boolean success;
		try {
			success = MAAPManager.createBanner(context, bannerListener, createBanner);
		} catch (Exception e) {
			// Unlike the two-argument overload, the listener is not notified here on an exception.
			Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
			SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
			
			success = false;
		}
		return success;
	}

	/**
	 * Creates a non-incentivized banner and adds it to the {@link ViewGroup}
	 * with the given id in the activity's layout.
	 *  
	 * @param activity
	 *            the activity containing the parent view
	 * 
	 * @param parentGroupId
	 *            the resource id of the parent {@link ViewGroup}
	 * @param layoutParams 
	 * 			  layoutParams containing the configuration of the view.
	 * @param index
	 * 			  int with the index of the view.
	 * @throws IllegalArgumentException
	 *             if the activity is null, if no view with the given id exists
	 *             or if that view is not an instance of {@link ViewGroup}
	 */
	public boolean createNonIncentedBanner(Activity activity, int parentGroupId, ViewGroup.LayoutParams layoutParams, int index) {
		boolean success;

		// These checks throw to the caller instead of reporting through SDKResultManager. Only the
		// delegated call below is wrapped in a try.
		if (activity == null) {
			throw new IllegalArgumentException("The activity is null");
		}
		
		View ad = activity.findViewById(parentGroupId);

		if (ad == null) {
			throw new IllegalArgumentException(
					"The index for the parent ViewGroup of the banner provided is invalid.");
		}
		if (!(ad instanceof ViewGroup)) {
			throw new IllegalArgumentException("The view with index "
					+ parentGroupId + " is not an instance of ViewGroup.");
		}
		ViewGroup parent = (ViewGroup) ad;
		
		try {
			success = createNonIncentedBanner(parent, layoutParams, index);
		} catch (Exception ex) {
			Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
			SDKResultManager
					.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
			success = false;
		}
		return success;
	}
	
	/**
	 * Creates a non-incentivized banner and adds it to the given parent once
	 * it has been created.
	 * 
	 * @param parent
	 *            the viewGroup the banner is added to
	 * 
	 * @param params 
	 * 			  layoutParams containing the configuration of the view.
	 * 
	 * @param parentIndex
	 * 			  int with the index of the view if the parent has other children; it can be
	 * 			  set to -1 to add the view as the last element.
	 * 
	 */
	public boolean createNonIncentedBanner(final ViewGroup parent, final ViewGroup.LayoutParams params, final int parentIndex){
		// A null parent skips the request and goes straight to the failure report, returning
		// false.
		if(parent != null){
				try{
					/*
					 * Listener of the NonIncentedBanner Call
					 */
					BannerCreated bannerListener =  new BannerCreated() {
						
						@Override
						public void bannerCreated(View banner) {
							// A null banner is ignored silently, with no failure reported. A
							// banner that is not a NonIncentedBanner falls through to
							// actionFailed.
							if (banner!= null) {
								try {
									if (banner instanceof NonIncentedBanner) {
										// Null params keep whatever layout parameters the banner
										// already has.
										if (params != null) {
											banner.setLayoutParams(params);
										}
										((NonIncentedBanner) banner).setParent(parent);
										
										
										// The banner is added only if the view found under this id
										// is not this same banner. Adding a view that already has
										// a parent throws IllegalStateException, and that would
										// end up in actionFailed below.
										View v = parent.findViewById(NonIncentedBanner.ID_BANNER);
										
										// add the banner only if it is not already in the parent
										if (v != banner) {
											// A negative index appends the banner as the last
											// child. An index greater than the child count makes
											// addView throw, which is caught and reported as a
											// failure.
											if (parentIndex >= 0) {
												parent.addView(banner, parentIndex);
											}
											else {
												parent.addView(banner);
											}
										}
										
										return;
									}
								} catch (Exception ex) {
									Log.e("W3iPublisher: Exception caught in createNonIncentedBanner listener", ex);
								}
								SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
							}
						}
					};
				/*
				 * Get the non-incentivized banner and show it right away
				 */
				return MAAPManager.createBanner(parent.getContext(), bannerListener, true);
			}catch(Exception ex){
				Log.e("W3iPublisher: Exception caught in createNonIncentedBanner");
			}
		}
		
		SDKResultManager
				.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_BANNER);
		return false;
	}
	
	/**
	 * Destroys the non-incentivized banner.
	 */
	public void destroyNonIncentedBanner() {
		MAAPManager.destroyBanner();
	}

	/**
	 * Sets the theme id used for the non-incentivized interstitial.
	 * 
	 * @param layoutResId
	 *            the theme resource id.
	 * 
	 */
	public void setNonIncentedInterstitialThemeId(int layoutResId) {
		MAAPManager.setInterstitialTheme(layoutResId);
	}
	
	/**
	 * Sets the theme id used for the non-incentivized banner. 
	 * 
	 * @param layoutResId 
	 * 		the theme resource id.
	 * 
	 */
	public void setNonIncentedBannerThemeId(int layoutResId) {
		MAAPManager.setBannerTheme(layoutResId);
	}

	/**
	 * Creates a non-incentivized interstitial and shows it right away once it
	 * is available.
	 * 
	 * @param context {@link Context} used for creating the interstitial
	 * 
	 * @return the result of the interstitial creation
	 * 
	 * @see Context
	 * 
	 */
	public boolean showNonIncentedInterstitial(Context context) {
		// Passes no download listener and shows the interstitial as soon as it is available.
		return MAAPManager.createInterstitial(context, null, true);
	}
	
	/**
	 * Creates a non-incentivized interstitial.
	 * 
	 * @param context
	 *            {@link Context} used for creating the interstitial
	 * 
	 * @param onOfferDownloadedListener 
	 * 			  the {@link OnInterstitialDownloadComplete} listener notified when the ad is downloaded
	 * 
	 * @param show
	 * 			  false to prepare the interstitial without showing it right away; it can then be shown
	 * 			  with {@link #showNonIncentedPendingInterstitial(Context)}.
	 * 
	 * @return the result of the interstitial creation
	 * 
	 * @see #showNonIncentedPendingInterstitial(Context)
	 */
	public boolean showNonIncentedInterstitial(Context context, OnInterstitialDownloadComplete onOfferDownloadedListener, boolean show) {
		// With show set to false the interstitial is only prepared, for a later
		// showNonIncentedPendingInterstitial call.
		return MAAPManager.createInterstitial(context, onOfferDownloadedListener, show);
	}
	
	/**
	 * Shows a non-incentivized interstitial that has been created by a previous call
	 * to {@link W3iPublisher#showNonIncentedInterstitial(Context, OnInterstitialDownloadComplete, boolean)}.
	 * 
	 * @param context
	 *            {@link Context} used for showing the interstitial
	 * @return true if the pending interstitial could be shown.
	 */
	public boolean showNonIncentedPendingInterstitial(Context context) 
	{
		return MAAPManager.showPendingInterstitial(context);
	}
	
	/**
	 * Shows a non-incentivized featured offer to the user asynchronously.
	 * 
	 * To be notified about the result, set an {@link OnW3iSDKResult} listener
	 * through {@link W3iPublisher#setSDKResultListener(OnW3iSDKResult)}.
	 * 
	 * @param activity
	 *            the current activity that calls the method
	 *            
	 * @see W3iPublisher#setSDKResultListener(OnW3iSDKResult)
	 */
	public void showNonIncentedFeaturedOffer(Activity activity) {
		try {
			// Offline and exception cases both fall through to actionFailed for the non-incented
			// featured alert.
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				MAAPManager.showFeaturedOffer(activity);
				return;
			}
		} catch (Exception e) {
			Log.e("Unexpected exception caught in showNonIncentedFeaturedOffer()", e);
		}
		
		SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
	}
	
	/**
	 * Sets the {@link OnW3iSDKResult} listener that is notified about
	 * completed or failed SDK actions.
	 * 
	 * @param w3iResult
	 *            the {@link OnW3iSDKResult} listener
	 * 
	 * @see OnW3iSDKResult
	 */
	public void setSDKResultListener(OnW3iSDKResult w3iResult) {
		PublisherSharedDataManager.setOnSDKActionResult(w3iResult);
	}
}
