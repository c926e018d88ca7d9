/*
 * Connects a Unity game to an Android offer-wall SDK. Each public method, called from Unity, moves
 * onto the activity's UI thread, then calls the static PublisherManager or the connect object.
 * Results go back as string messages to one fixed Unity receiver object, arriving through
 * anonymous listeners or through this class's own listener methods, which the SDK reaches through
 * the singleton registered in init. Balance lists are turned into JSON array text before they are
 * sent. init must run before actionTaken or appWasRun, and all banners share one lazily created
 * layout that removeBanner empties.
 */
package com.w3i.offerwall;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.BannerCreated;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class W3iPublisherUnity implements W3iClickListener, W3iCurrencyListener, OnW3iSDKResult
{
	/**
	 * The single shared instance handed out by getInstance and given to the SDK as its listener.
	 */
	private static W3iPublisherUnity instance = null;
	/**
	 * Static, so it holds whatever the most recent init created; it stays null until init has run.
	 */
	private static W3iConnect _connectInstance = null;
	/**
	 * Holds the banner views. It is created by the first banner that loads and reused afterwards,
	 * and it is only touched inside UI-thread runnables.
	 */
	LinearLayout layout;
	
	

	public void init(final Activity activity, final int appId, final String appName, final String packageName,
			final String version) {
		// Created on the calling thread, before the UI-thread setup below has run.
		_connectInstance = new W3iConnect(activity);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				// The order is initialise, then create a session, then register the listener; the
				// singleton registered here, not necessarily this object, receives onResult calls.
				PublisherManager.initialize(activity, appName, appId, version,
						packageName);
				PublisherManager.createSession();
				PublisherManager.setSDKResultListener(W3iPublisherUnity.getInstance());
				
			}
		});

	}

	public static W3iPublisherUnity getInstance() {
		if (instance == null)
			instance = new W3iPublisherUnity();
		return instance;
	}

	public void actionTaken(final int actionId) {
		W3iPublisherUnity._connectInstance.actionTaken(actionId);
	}

	public void appWasRun(final int appId) {
		W3iPublisherUnity._connectInstance.appWasRun(appId);
	}

	/**
	 * The incentivized flag is not passed on, and the result is formatted the same way as in
	 * onRedeem.
	 */
	public void redeemCurrency(final Activity activity, final boolean incentivized) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.redeemCurrency(activity, new W3iCurrencyListener() {
					public void onRedeem(List<Balance> balance) {
						// A null or empty list sends an empty string rather than "[]".
						if (balance == null || balance.size() <= 0){
							UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered", "");
							return;
						}

						// For example, one balance with amount 50 becomes a one-element array
						// holding an object with amount 50 plus its displayName, currencyId and
						// id.
						JSONArray myJson = new JSONArray();
						for (Balance b : balance) {
							// A balance whose fields fail to serialise is logged and left out,
							// while the others still go through.
							try {
								JSONObject myObject = new JSONObject();

								myObject.put("amount", b.getAmount());
								myObject.put("displayName", b.getDisplayName());
								myObject.put("currencyId", b.getExternalCurrencyId());
								myObject.put("id", b.getId());

								myJson.put(myObject);
							} catch (JSONException e) {
								Log.e("W3i - Failed to create the JSON for Transfer Balances:" + e);
							}
						}
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",myJson.toString() );
					}
				});
			}
		});
		
	}

	public void showOfferWall(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showOfferWall() has been called");
				PublisherManager.showOfferWall();
			}
		});
	}
	
	public void showIncentOfferWall(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showIncentOfferWall() has been called");
				PublisherManager.showIncentOfferWall();
			}
		});
	}
	
	public void showNonIncentOfferWall(final Activity activity) { 
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showNonIncentOfferWall() has been called");
				PublisherManager.showNonIncentOfferWall();
			}
		});
	}
	
	public void getFeaturedOffer(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"getFeaturedOffer() has been called");
				// Reports "1" or "0" once loading ends; the offer is only cached, so
				// showCachedFeaturedOffer has to follow for it to appear.
				PublisherManager.getAndCacheFeaturedOffer(activity, new ResponseListener() {
					public void onComplete(boolean success) {
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "featuredOfferLoaded",success ? "1" : "0");
					}
				});			}
		});
	}
	
	public void showCachedFeaturedOffer(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Unlike most methods here, the inform message is sent after the SDK call.
				PublisherManager.showCachedFeaturedOffer(activity);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showCachedFeaturedOffer() has been called");
			}
		});
	}

	public void showFeaturedOffer(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.getAndCacheFeaturedOffer(activity, new ResponseListener() {
					public void onComplete(boolean success) {
						// The cached offer is shown after the load report whether or not the load
						// succeeded.
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "featuredOfferLoaded",success ? "1" : "0");
						PublisherManager.showCachedFeaturedOffer(activity);
					}
				});
			}
		});	
		
	}
	
	public void showNonIncentedBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showNonIncentedBanner() has been called");
				PublisherManager.showNonIncentedBanner(activity, new BannerCreated() {

					public void bannerCreated(View myView) {
						// Sends "1" when a view was created and "0" for null; for null, nothing is
						// added.
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "bannerLoaded", myView != null ? "1" : "0");
						if(myView != null){
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							
							// The container is attached to the activity only once; later banners
							// stack inside it horizontally, each full width and as tall as its
							// content.
							if(layout == null){
								layout = new LinearLayout(activity);
								layout.setOrientation(LinearLayout.HORIZONTAL);
								layout.setGravity(Gravity.TOP);
								activity.addContentView(layout, params);
							}
							layout.addView(myView, params);
						}
					}
				});
			}
		});
	}

	public void removeBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Clears the banners but keeps the container attached, so the next banner reuses
				// it; before any banner has loaded this does nothing.
				if (layout != null)
					layout.removeAllViews();
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"removeBanner has been called");
			}
		});
	}
	
	public void showNonIncentedInterstitial(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showNonIncentedInterstitial() has been called");
				
				PublisherManager.showNonIncentedInterstitial(activity, new OnInterstitialDownloadComplete() {
					public void downloadComplete(boolean allDownloaded) {
						// The pending interstitial is shown only once it is downloaded.
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "interstitialLoaded", allDownloaded ? "1" : "0");
						if (allDownloaded)
							PublisherManager.showNonIncentedPendingInterstitial(activity);
					}
				}, false);

				
			}
		});
		
		
		
	}
	
	public void upgradeApp(final Activity activity, final String currencyName, final int amount) {
		// The inputs are built on the calling thread and then captured by the UI-thread runnable.
		DialogInputs input = new DialogInputs();          
		input.setCurrencyName(currencyName);
		input.setCurrencyAmount(amount);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Passes the static singleton, which implements the click and currency listener
				// interfaces, so its onClick or onRedeem reports the outcome.
				PublisherManager.upgradeMyApp( activity, input , instance);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"upgradeApp() has been called");
			}
		});
	}
	
	public void rateApp(final Activity activity, final String currencyName, final int amount) {
		DialogInputs input = new DialogInputs();          
		input.setCurrencyName(currencyName);
		input.setCurrencyAmount(amount);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.rateMyApp( activity, input ,instance);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"rateApp() has been called");
			}
		});
	}
	
	public void checkBalances(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.getAvailableBalances(activity, new ResponseListener() {
					public void onComplete(boolean success) {
						// Success sends "1" but failure sends "2", unlike the "0" used by the
						// other load messages.
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceDidLoad",success ? "1" : "2");
					}
				});
			}
		});
		
	}
	
	public void transferBalances(final Activity activity, final boolean incentivized) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				 // The transfer returns its list directly, so the list is formatted inside the
				 // same runnable.
				 List<Balance> balance = PublisherManager.transferBalances(activity, incentivized);
				 if (balance == null || balance.size() <= 0){
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered", "");
						return;
					}

					JSONArray myJson = new JSONArray();
					for (Balance b : balance) {
						try {
							JSONObject myObject = new JSONObject();

							myObject.put("amount", b.getAmount());
							myObject.put("displayName", b.getDisplayName());
							myObject.put("currencyId", b.getExternalCurrencyId());
							myObject.put("id", b.getId());

							myJson.put(myObject);
						} catch (JSONException e) {
							Log.e("W3i - Failed to create the JSON for Transfer Balances:" + e);
						}
					}
					UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",myJson.toString() );
			}
		});
		
	}
	
	/**
	 * The last list fetched by transferBalancesAndReturn; it stays set after the call returns.
	 */
	public List<Balance> balance;
	/**
	 * The transfer runs on the UI thread; a caller on another thread waits for its result.
	 */
	public List<Balance> transferBalancesAndReturn(final Activity activity, final boolean incentivized) {
		// Wraps the transfer so the UI thread runs it and the result comes back through the
		// future; the list is also stored in the balance field.
		FutureTask<List<Balance>> transfer = new FutureTask<List<Balance>>(new Callable<List<Balance>>() {
			public List<Balance> call() {
				return balance = PublisherManager.transferBalances(activity, incentivized);
			}
		});
		// If the caller is already on the UI thread, runOnUiThread runs the task at once, so get
		// below returns without waiting.
		activity.runOnUiThread(transfer);
		
		try {
			// Blocks until the task has run; an interruption, or an exception thrown by the
			// transfer, is logged and turned into null.
			return transfer.get();
		} catch (Exception e) {
			Log.e("W3i - Failed to transfer balances:" + e);
			return null;
		}
	}

	/**
	 * The SDK calls this on the singleton; it formats balances exactly like the redeem listener,
	 * so both paths send the same message shape.
	 */
	public void onRedeem(List<Balance> balance) {
		if (balance == null || balance.size() <= 0){
			UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered", "");
			return;
		}

		JSONArray myJson = new JSONArray();
		for (Balance b : balance) {
			try {
				JSONObject myObject = new JSONObject();

				myObject.put("amount", b.getAmount());
				myObject.put("displayName", b.getDisplayName());
				myObject.put("currencyId", b.getExternalCurrencyId());
				myObject.put("id", b.getId());

				myJson.put(myObject);
			} catch (JSONException e) {
				Log.e("W3i - Failed to create the JSON for Transfer Balances:" + e);
			}
		}
		UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",myJson.toString() );
		
	}

	public void onClick(boolean actionCompleted) {
		// Sends "1" when the action completed, otherwise "0".
		UnityPlayer.UnitySendMessage("W3iHandler_Android", "didPerformAction", actionCompleted ? "1" : "0");
		
	}
	
	public void onResult(W3iSDKResult result, Integer value)
	{
		// Each handled result goes to its own Unity method with the integer as text, so
		// ACTION_COMPLETE with 5 sends "5" to actionCompleted; any other result is dropped.
		switch(result)
		{
			case ACTION_COMPLETE:
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "actionCompleted", value.toString());
				break;
				
			case LEAVING_APPLICATION:
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "leavingApplication", value.toString());
				break;
				
			case ACTION_FAILED:
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "actionFailed", value.toString());
				break;
				
			default:
				break;
		}
	}
}
