package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.common.billingtracking.W3iBillingCallback;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.listeners.OnW3iSDKResult;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.BannerCreated;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.List;

/**
 * Entry point for the w3i SDK. Call one of the initialize methods once before
 * using any of the other methods of this class.
 * 
 * In addition to starting the SDK, this class also provides methods to show
 * the offer screens available in the W3iSDK. For example, to display the
 * offerwall in your application, call showOfferWall() on this class.
 * 
 */
public class PublisherManager {
	private static PublisherManager instance = null;
	private W3iPublisher publisher;

	/**
	 * The constructor publishes itself as the singleton, so every new PublisherManager replaces
	 * the previous instance. The publisher field is only filled in afterwards by the initialize
	 * methods.
	 */
	private PublisherManager() {
		instance = this;
	}

	/**
	 * Every method that reaches the publisher calls this first. Before initialize, or after
	 * release(), those methods throw an unchecked NullPointerException instead of doing nothing.
	 */
	private static void checkInstance() {
		if (instance == null) {
			throw new NullPointerException(
					"Publisher Manager not initialized. Please call PublishetManager.initialize() first.");
		}
	}

	/**
	 * Initializes the w3i SDK from the given application values.
	 * 
	 * @param context
	 *            The calling context.
	 * @param applicationName
	 *            The application name.
	 * @param appId
	 *            The application ID.
	 * @param publisherUserId
	 *            The user id.
	 * @param packageName
	 *            The package name.
	 * 
	 */
	public static void initialize(Context context, String applicationName,
			int appId, String publisherUserId, String packageName) {
		// Packs the four loose values into ApplicationInputs, so this path ends up identical to
		// the other initialize overload.
		ApplicationInputs applicationInputs = new ApplicationInputs();
		applicationInputs.setApplicationName(applicationName);
		applicationInputs.setAppId(appId);
		applicationInputs.setPublisherUserId(publisherUserId);
		applicationInputs.setPackageName(packageName);

		// Java evaluates the left side of this assignment first, so the new manager is already the
		// instance before the W3iPublisher constructor runs. The publisher field is assigned only
		// once that constructor returns. Calling initialize again swaps in a new manager without
		// calling release() on the old publisher.
		new PublisherManager().publisher = new W3iPublisher(context,
				applicationInputs);
	}

	/**
	 * Initializes the w3i SDK.
	 * 
	 * @param context
	 *            The calling context.
	 * @param applicationInputs
	 *            The application inputs.
	 */
	public static void initialize(Context context,
			ApplicationInputs applicationInputs) {
		// Same ordering as the other initialize: the instance is replaced first, then its
		// publisher is assigned.
		new PublisherManager().publisher = new W3iPublisher(context,
				applicationInputs);
	}

	/**
	 * Creates a session without a session listener.
	 */
	public static void createSession() {
		// Passes a null listener, so the publisher gets no session callback.
		createSession(null);
	}

	/**
	 * Creates a session and reports to the given listener.
	 */
	public static void createSession(W3iSessionListener sessionListener) {
		// The session listener may be null; see createSession().
		checkInstance();
		instance.publisher.createSession(sessionListener);

	}

	/**
	 * This needs no initialized instance. The listener lives in PublisherSharedDataManager, so it
	 * can be set before initialize and survives release().
	 */
	public static void setCurrencyListener(W3iListener currencyListener) {
		PublisherSharedDataManager.setCurrencyListener(currencyListener);
	}

	/**
	 * Displays the Featured Offer dialog for this application.
	 * 
	 * @param activity
	 *            The activity for context.
	 */
	public static void showFeaturedOfferDialog(Activity activity) {
		checkInstance();
		instance.publisher.showFeaturedOffer(activity);
	}

	/**
	 * Displays the Featured Offer Interstitial for this application.
	 * 
	 * @param activity
	 *            The activity for context.
	 */
	public static void showFeaturedOfferInterstitial(Activity activity) {
		checkInstance();
		instance.publisher.showFeaturedOfferInterstitial(activity);
	}

	/**
	 * Creates the view for the Featured Offer Banner at a specific location in
	 * the activity layout.
	 * 
	 * @param parentViewGroup
	 *            The view group the banner is added to.
	 * @param parentLayoutParams
	 *            The layout params for the banner.
	 * @param index
	 *            Where in the parent view group do you want the view to be
	 *            placed.
	 */
	public static void showFeaturedOfferBanner(ViewGroup parentViewGroup,
			android.view.ViewGroup.LayoutParams parentLayoutParams, int index) {
		checkInstance();
		instance.publisher.showFeaturedOfferBanner(parentViewGroup,
				parentLayoutParams, index);
	}

	/**
	 * Displays the w3i offerwall.
	 */
	public static void showOfferWall() {
		checkInstance();
		instance.publisher.showOfferWall();
	}

	/**
	 * Shows the Incentivized Offer Wall
	 * 
	 * @return the result reported by the publisher
	 */
	public static boolean showIncentOfferWall() {
		checkInstance();
		return instance.publisher.showIncentOfferWall();
	}

	/**
	 * Shows the Non Incentivized Offer Wall
	 * 
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentOfferWall() {
		checkInstance();
		return instance.publisher.showNonIncentOfferWall();
	}

	public static void redeemCurrency(Activity parent) {
		// The listener is read from PublisherSharedDataManager at call time. Whatever
		// setCurrencyListener stored last is used, which is null-valued input if it was never set.
		redeemCurrency(parent, PublisherSharedDataManager.getCurrencyListener());
	}

	/**
	 * Redeems the currency earned by the offerwall and alerts the
	 * currencyListener.
	 * 
	 * @param parent
	 * @param currencyListener
	 */
	public static void redeemCurrency(Activity parent, W3iListener currencyListener) {
		checkInstance();
		instance.publisher.redeemCurrency(parent, currencyListener);
	}

	/**
	 * Redeems the currency earned by the offerwall and alerts the
	 * currencyListener.
	 * 
	 * @param parent
	 * @param currencyListener
	 * @param showToast
	 *            Whether messages should be shown
	 */
	public static void redeemCurrency(Activity parent, W3iListener currencyListener, boolean showToast) {
		checkInstance();
		instance.publisher.redeemCurrency(parent, currencyListener, showToast);
	}

	/**
	 * Retrieves and then caches the featured offer for later use.
	 * 
	 * @param activity
	 *            The context for the featured offer.
	 * @param offerFetchinglistener
	 *            The listener firing when the offer has finished downloading.
	 */
	public static void getAndCacheFeaturedOffer(Context activity,
			ResponseListener offerFetchinglistener) {
		checkInstance();
		instance.publisher.getAndCacheFeaturedOffer(activity,
				offerFetchinglistener);
	}

	/**
	 * Retrieves the available balances.
	 * 
	 * @param activity
	 *            The context for the balances.
	 * @param balanceCallback
	 *            A callback for when the balances are returned.
	 */
	public static void getAvailableBalances(Context activity,
			ResponseListener balanceCallback) {
		checkInstance();
		instance.publisher.getAvailableBalances(activity, balanceCallback);
	}

	/**
	 * Displays the cached featured offer.
	 * 
	 * @param activity
	 *            The activity for context.
	 */
	public static void showCachedFeaturedOffer(Activity activity) {
		checkInstance();
		instance.publisher.showCachedFeaturedOffer(activity);
	}

	/**
	 * Transfers the balances.
	 * 
	 * @param parent
	 *            The calling context.
	 * @param shouldShowDialog
	 *            Whether a dialog should be shown.
	 * @return the transferred balances
	 */
	public static List<Balance> transferBalances(Context parent,
			boolean shouldShowDialog) {
		checkInstance();
		return instance.publisher.transferBalances(parent, shouldShowDialog);
	}

	/**
	 * Dismisses the Featured Offer Banner
	 */
	public static void dismissFeaturedOfferBanner() {
		checkInstance();
		instance.publisher.dismissFeaturedOfferBanner();
	}

	/**
	 * Enables the logging.
	 * 
	 * @param enableLogging
	 *            The boolean value to enable and disable logging.
	 */
	public static void enableLogging(boolean enableLogging) {
		// Logging is a global switch in Log and does not depend on an initialized instance.
		Log.enableLogging(enableLogging);
	}

	/**
	 * Ends the current session, if the manager has been initialized.
	 */
	public static void endSession() {
		// Unlike most methods here, this skips checkInstance, so ending a session before
		// initialize or after release() is a silent no-op.
		if (instance != null) {
			instance.publisher.endSession();
		}
	}

	/**
	 * Retrieves the current session id.
	 * 
	 * @return the session id.
	 */
	public static long getSessionId() {
		checkInstance();
		return instance.publisher.getSessionId();
	}

	/**
	 * Retrieves an instance of the theme manager.
	 * 
	 * @return an instance of the theme manager.
	 */
	public static ThemeManager getThemeManager() {
		checkInstance();
		return instance.publisher.getThemeManager();
	}

	/**
	 * Launches a dialog asking the user to rate this application.
	 * 
	 * @param activity
	 * @param dialogInputs
	 * @param listener
	 */
	public static void rateMyApp(Activity activity,
			DialogInputs dialogInputs, W3iClickListenerBase listener) {
		checkInstance();
		instance.publisher.rateMyApp(activity, dialogInputs,
				listener);
	}

	/**
	 * Sets the Layout Params for the Presentation of the Banner
	 */
	public static void setFeaturedOfferBannerLayoutParams(
			ViewGroup.LayoutParams params) {
		checkInstance();
		instance.publisher.setFeaturedOfferBannerLayoutParams(params);
	}

	/**
	 * Shows the non incented featured offer
	 * 
	 * @param activity
	 */
	public static void showNonIncentedFeaturedOffer(Activity activity) {
		checkInstance();
		instance.publisher.showNonIncentedFeaturedOffer(activity);
	}

	/**
	 * Sets the visibility of the featured offer banner
	 * 
	 * @param visibility
	 */
	public static void setFeaturedOfferBannerVisibility(int visibility) {
		checkInstance();
		instance.publisher.setFeaturedOfferBannerVisibility(visibility);
	}

	/**
	 * Launches a dialog asking the user to upgrade this application.
	 * 
	 * @param activity
	 * @param inputs
	 * @param listener
	 */
	public static void upgradeMyApp(Activity activity,
			DialogInputs inputs, W3iClickListenerBase listener) {
		checkInstance();
		instance.publisher.upgradeMyApp(activity, inputs,
				listener);
	}

	/**
	 * Sets the themeId for all non incented Interstitial View. Call this before
	 * calling showing an interstitial
	 * 
	 * @see showNonIncentedFeaturedOffer
	 * @param themeId
	 */
	public static void setNonIncentedInterstitialThemeId(int themeId) {
		checkInstance();
		instance.publisher.setNonIncentedInterstitialThemeId(themeId);
	}

	/**
	 * Sets the themeId for all non incented Banner View. Call this before
	 * calling showNonIncentedBanner
	 * 
	 * @see showNonIncentedBanner
	 * @param themeId
	 */
	public static void setNonIncentedBannerThemeId(int themeId) {
		checkInstance();
		instance.publisher.setNonIncentedBannerThemeId(themeId);
	}

	/**
	 * Kicks off the offer chain for a Non Incentivized Banner Offer.
	 * 
	 * @param context
	 *            - calling activity's context
	 * @param handler
	 *            - the listener notified when the banner is created
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentedBanner(Context context,
			BannerCreated handler) {
		checkInstance();
		// The boolean from createNonIncentedBanner is returned as is. Here and in the other
		// showNonIncentedBanner overloads, the method name differs from the publisher call it
		// makes.
		return instance.publisher.createNonIncentedBanner(context,
				handler);
	}

	/**
	 * Kicks off the offer chain for a Non Incentivized Banner Offer.
	 * 
	 * @param context
	 *            - calling activity's context
	 * @param handler
	 *            - the listener notified when the banner is created
	 * @param showRightAway
	 *            whether the banner should be shown right away
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentedBanner(Context context,
			BannerCreated handler, boolean showRightAway) {
		checkInstance();
		return instance.publisher.createNonIncentedBanner(context,
				handler, showRightAway);
	}

	/**
	 * Kicks off the offer chain for a Non Incentivized Banner Offer.
	 * 
	 * @param viewGroup
	 *            a parent viewgroup in which to add the banner to
	 * @param layoutParams
	 *            the specific layout params to supply to the view
	 * @param index
	 *            the index at which to add the view to the view group
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentedBanner(ViewGroup viewGroup,
			ViewGroup.LayoutParams layoutParams, int index) {
		checkInstance();
		return instance.publisher.createNonIncentedBanner(viewGroup,
				layoutParams, index);
	}

	/**
	 * Kicks off the offer chain for a Non Incentivized Banner Offer.
	 * 
	 * @param activity
	 *            - the calling activity
	 * @param viewGroupId
	 *            the id of the parent view group in which to add the banner
	 * @param layoutParams
	 *            the specific layout params to supply to the view
	 * @param index
	 *            the index at which to add the view to the view group
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentedBanner(Activity activity,
			int viewGroupId, ViewGroup.LayoutParams layoutParams, int index) {
		checkInstance();
		return instance.publisher.createNonIncentedBanner(activity,
				viewGroupId, layoutParams, index);
	}

	/**
	 * Removes the banner from view if showNonIncentedBanner is called and that
	 * offer is showing
	 */
	public static void destroyNonIncentedBanner() {
		checkInstance();
		instance.publisher.destroyNonIncentedBanner();
	}

	/**
	 * Kicks off an interstitial offer
	 * 
	 * @param context
	 *            the calling context for showing the non incented interstitial
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentedInterstitial(Context context) {
		checkInstance();
		return instance.publisher.showNonIncentedInterstitial(context);
	}

	/**
	 * Kicks off the offer chain for a Non Incentivized Interstitial Offer.
	 * 
	 * @param context
	 *            - calling activity's context
	 * @param listener
	 *            - the listener notified when the interstitial is downloaded
	 * @param showRightAway
	 *            whether the interstitial should be shown right away
	 * @return the result reported by the publisher
	 */
	public static boolean showNonIncentedInterstitial(Context context,
			OnInterstitialDownloadComplete listener, boolean showRightAway) {
		checkInstance();
		return instance.publisher.showNonIncentedInterstitial(context, listener,
				showRightAway);
	}

	/**
	 * Shows a pending interstitial if there is one
	 */
	public static boolean showNonIncentedPendingInterstitial(Context context) {
		checkInstance();
		return instance.publisher.showNonIncentedPendingInterstitial(context);
	}

	/**
	 * Tracks the given in-app purchase data.
	 * 
	 * @param billingInputs
	 *            Billing Inputs object (see {@link BillingInputs}) holding
	 *            the information on the purchase made.
	 */
	public static void trackInAppPurchase(BillingInputs billingInputs) {
		// This does not go through checkInstance, so purchases can be tracked before initialize. A
		// null billingInputs throws a NullPointerException on the first getter.
		W3iBillingCallback.trackPurchase(billingInputs.getStoreProductId(),
				billingInputs.getStoreTransactionId(),
				billingInputs.getStoreTransactionTimeUTC(),
				billingInputs.getCostPerItem(),
				billingInputs.getCurrencyLocale(), 
				billingInputs.getQuantity(), billingInputs.getProductTitle());
	}

	/**
	 * Forwards the arguments unchanged and in the same order as the BillingInputs overload. Like
	 * that overload, it works without an initialized instance.
	 */
	public static void trackInAppPurchase(String storeProductId,
			String storeTransactionId, String storeTransactionTimeUTC,
			float costPerItem, String currencyLocale, int quantity,
			String productTitle) {
		W3iBillingCallback.trackPurchase(storeProductId, storeTransactionId,
				storeTransactionTimeUTC, costPerItem, currencyLocale, quantity,
				productTitle);
	}

	/**
	 * Sets the listener for SDK results
	 * 
	 * @param sdkResultListener
	 */
	public static void setSDKResultListener(OnW3iSDKResult sdkResultListener) {
		checkInstance();
		instance.publisher.setSDKResultListener(sdkResultListener);
	}
	
	/**
	 * This is the only check that does not throw. Use it to guard calls that would otherwise hit
	 * checkInstance.
	 */
	public static boolean isInitialized(){
		return instance != null;
	}

	/**
	 * Releases the publisher and clears the manager instance
	 */
	public static void release() {
		// Calling this when nothing is initialized does nothing. The publisher is released before
		// the instance is cleared, so if publisher.release() throws, the instance stays set. Once
		// cleared, initialize must be called again before any checked method.
		if (instance != null) {
			instance.publisher.release();
			instance = null;
		}
	}
}
