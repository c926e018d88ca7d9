/*
 * Turns raw server responses into SDK state changes and user-facing actions. Most handlers parse
 * the response body through JsonParserFactory, then store the result in static managers (session,
 * history, offers, currencies, banner), show dialogs or start activities, and report the outcome
 * to SDKResultManager or a caller-supplied listener. Device balance handling starts a redeem
 * request through ServerRequestManager, and that request's response later comes back to
 * handleRedeemCurrency with the balance data passed along. Both save-offer-click handlers end in
 * saveOfferClick, the only user of the shared activityManager field.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.view.View;

import com.w3i.advertiser.AdvertiserSessionManager;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.SharedPreferenceManager;
import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.common.Violation;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;
import com.w3i.offerwall.manager.SessionManager;

import java.util.List;

public class ServerResponseHandler implements IServerResponseHandler
{
    /**
     * Used only by saveOfferClick; handleGetFeaturedOffer builds its own ActivityManager instead.
     */
    private ActivityManager activityManager;

    public ServerResponseHandler()
    {
        activityManager = new ActivityManager();
    }

    public void handleCreateSession(Response response)
    {
        try
        {
            // Parse the response
            SessionResponseData sessionResponse = JsonParserFactory.getCreateSessionResponse(response.getResponse());

            // Session state changes only when a session is present; a missing session or a parse
            // failure leaves the previous state in place and reports nothing to SDKResultManager.
            if (sessionResponse != null && sessionResponse.getSession() != null)
            {
                // Store the session and device data
                SessionManager.setSessionResponse(sessionResponse);
                AdvertiserSessionManager.setPublisherSession(sessionResponse.getSessionId());
                // The device id is written to shared preferences before DeviceManager is asked to
                // update its id.
                new SharedPreferenceManager().storeW3iDeviceId(sessionResponse.getDeviceId());
                DeviceManager.updateW3iDeviceId();
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling CreateSession request.");
            e.printStackTrace();
        }
    }

    public void handleEndSession(Response response)
    {
        // Clears the stored session whatever the response holds; the response is not read.
        SessionManager.setSessionResponse(null);
    }

    /**
     * Returns true only when the balance parses and the redeem request is issued; the final
     * currency result is reported later by handleRedeemCurrency. showMessages is passed on so the
     * redeem step applies the same choice about showing dialogs.
     */
    public boolean handleGetDeviceBalance(Response response, Context context, W3iListener currencyListener, boolean showMessages)
    {
        try
        {
            GetDeviceBalanceResponseData getDeviceBalance = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());

            // Handle a clean response
            if (getDeviceBalance != null)
            {
                if (showMessages)
                {
                    DialogManager.getInstance().showMessagesDialog(context, getDeviceBalance.getMessages(),
                        getDeviceBalance.getViolations());
                }
                // The parsed balance travels with the redeem request so handleRedeemCurrency can
                // hand the same balances to the listener.
                ServerRequestManager.getInstance().redeemCurrency(getDeviceBalance, currencyListener, context,
                    showMessages);
                return true;
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetDeviceBalance request.");
            e.printStackTrace();
        }

        // Reached on a null parse or any exception, including one thrown while issuing the redeem
        // request.
        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);

        return false;
    }

    /**
     * Failures here are only logged; nothing is reported to SDKResultManager.
     */
    public void handleGetHistory(Response response)
    {
        try
        {
            // Create new or retrieve old item manager
            HistoryManager historyManager = HistoryManager.getInstance();

            try
            {
                // Parse the device history
                DeviceHistoryResponseData sHistoryData = JsonParserFactory.getDeviceHistory(response.getResponse());

                // Each history entry is passed to add on the shared HistoryManager, and nothing
                // here clears the manager first. The total count from the server is stored
                // separately from the entries actually received.
                if (sHistoryData != null)
                {
                    // Set the history items list
                    for (GetOfferHistoryResponseData history : sHistoryData.getOfferHistories())
                    {
                        historyManager.add(history);
                    }

                    // Set number of items available
                    historyManager.setMaxItemsAvailable(sHistoryData.getTotalOfferCount());
                }
            }
            catch (ClassCastException e)
            {
                // A ClassCastException is logged here with its own message; any other exception
                // falls through to the outer catch.
                Log.e("Exception caught in Reward HistroyActivity:" + e);
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetHistory request.");
            e.printStackTrace();
        }
    }

    public void handleGetFeaturedOffer(Response response, Context context)
    {
        // Fetched before the try so that every exit path, including the exception path, can notify
        // the same listener.
        ResponseListener listener = PublisherSharedDataManager.getFeaturedAlertListener();

        try
        {
            GetFeaturedOfferResponseData getFeaturedOfferResponse = JsonParserFactory.getFeaturedOffer(response
                    .getResponse());

            if (getFeaturedOfferResponse != null)
            {
                OfferFull featuredData = getFeaturedOfferResponse.getOfferFull();

                if (featuredData != null)
                {
                    // Make sure publisherCurrencies are set for this incented featuredData
                    SelectedCurrencyManager currencyManager = SelectedCurrencyManager.getInstance();
                    // Currencies are set and the selection reset to the default before any
                    // display, so the dialog or activity sees this offer's currencies.
                    currencyManager.setCurrencies(featuredData.getPublisherCurrencies());
                    currencyManager.setSelectedCurrencyIndex(currencyManager.getDefaultCurrencyIndex());

                    // Type 0 shows an alert dialog, type 1 an interstitial; others just store the offer
                    if (PublisherSharedDataManager.getFeaturedOfferType() == 0)
                    {
                        DialogManager.getInstance().showFeaturedOfferDialog(context, getFeaturedOfferResponse);
                    }
                    else if (PublisherSharedDataManager.getFeaturedOfferType() == 1)
                    {
                        new ActivityManager().startOfferDescriptionActivity(context,
                                getFeaturedOfferResponse.getOfferFull(),
                                W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL);
                    }
                    else
                    {
                        // Any type other than 0 or 1 (for example 3) only stores the offer for
                        // later display, and still counts as success for the listener.
                        PublisherSharedDataManager.setFeaturedOffer(getFeaturedOfferResponse);
                    }

                    if (listener != null)
                    {
                        listener.onComplete(true);
                    }

                    return;
                }

                // An offer response without an OfferFull is a failure: the listener hears false
                // first, then the failure result is reported.
                if (listener != null)
                {
                    listener.onComplete(false);
                }
                this.failFeaturedOfferCallback();
                Log.e("No featured offer data to display!");
                return;
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetFeaturedOffer request.");
            e.printStackTrace();
        }

        // Reached when parsing returns null or an exception is thrown; here the failure result is
        // reported before the listener is told false.
        this.failFeaturedOfferCallback();
        if (listener != null)
        {
            listener.onComplete(false);
        }
    }

    /**
     * Maps the configured featured offer type to the failed result type: 0 and 3 report the
     * featured alert, 1 reports the interstitial, and any other value, for example 2, reports
     * nothing.
     */
    private void failFeaturedOfferCallback()
    {
        switch (PublisherSharedDataManager.getFeaturedOfferType())
        {
            case 0:
            case 3:
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
                break;

            case 1:
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_INTERSTITIAL);
                break;

            default:
                break;
        }
    }

    /**
     * Parsed offers are logged, their messages dialog is always shown, and then they are loaded
     * into the shared OfferManager. A null parse or an exception is only logged.
     */
    public void handleGetQualifiedOffers(Response response, Context context)
    {
        try
        {
            GetQualifiedOffersResponseData getQualifiedOffersResponse = JsonParserFactory.getQualifiedOffers(response
                    .getResponse());

            Log.d("In GetQualifiedOffersTask.getQualifiedOfferData");

            if (getQualifiedOffersResponse != null)
            {
                // log offer names in response
                for (OfferBasic offer : getQualifiedOffersResponse.getOffers())
                {
                    Log.d("OfferWallActivity: Offer:" + offer.getDisplayName());
                }

                // Show a dialog containing all messages.
                DialogManager.getInstance().showMessagesDialog(context, getQualifiedOffersResponse.getMessages(),
                        getQualifiedOffersResponse.getViolations());

                // Create new or retrieve old item manager
                ItemManager<OfferBasic> manager = OfferManager.getInstance();

                // Get the maximum amount of available offers to download
                int max = 0;
                try
                {
                    // A missing or non-numeric count leaves max at 0, because Integer.parseInt
                    // throws NumberFormatException for both; "25" gives 25, "abc" gives 0.
                    max = Integer.parseInt(getQualifiedOffersResponse.getTotalOfferCount());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                manager.setMaxItemsAvailable(max);

                // Set the offers list
                for (OfferBasic offer : getQualifiedOffersResponse.getOffers())
                {
                    // Add offer
                    manager.add(offer);
                }

                // Now store the publisher currencies for the qualified offers.
                if (getQualifiedOffersResponse.getOffers().size() > 0)
                {
                    // Only the first offer's currencies are stored; unlike the featured offer
                    // path, the selected currency index is not reset here.
                    List<PublisherCurrency> currencies = getQualifiedOffersResponse.getOffers().get(0)
                            .getPublisherCurrencies();
                    SelectedCurrencyManager scm = SelectedCurrencyManager.getInstance();
                    scm.setCurrencies(currencies);

                    for (PublisherCurrency currency : currencies)
                    {
                        Log.d("Currency: " + currency.getDisplayName());
                    }
                }
                else
                {
                    Log.e("No publisher currencies found.");
                }
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetQualifiedOffers request.");
            e.printStackTrace();
        }
    }

    /**
     * Reports completion directly when messages are hidden; otherwise the result type goes to the
     * messages dialog along with the messages. The listener receives the balances from the earlier
     * GetDeviceBalance response, not from this one.
     */
    public void handleRedeemCurrency(Response response, Context context, W3iListener currencyListener,
            GetDeviceBalanceResponseData getDeviceBalance, boolean showMessages)
    {
        try
        {
            // Parse the redeem device balance response
            RedeemDeviceBalanceResponseData redeemDeviceBalanceResponse = JsonParserFactory
                    .getRedeemDeviceBalance(response.getResponse());

            if (redeemDeviceBalanceResponse != null)
            {
                if (showMessages)
                {
                    DialogManager.getInstance().showMessagesDialog(context, redeemDeviceBalanceResponse.getMessages(),
                        redeemDeviceBalanceResponse.getViolations(), W3iSDKResult.TYPE_CURRENCY_DIALOG);
                }
                else
                {
                    SDKResultManager.actionComplete(W3iSDKResult.TYPE_CURRENCY_DIALOG);
                }

                // Only these two listener types are notified; a null listener or any other
                // W3iListener fails both instanceof checks and gets no callback.
                if (currencyListener instanceof W3iCurrencyListener)
                {
                    ((W3iCurrencyListener) currencyListener).onRedeem(getDeviceBalance.getBalances());
                }
                else if (currencyListener instanceof W3iCurrencyListenerV2)
                {
                    ((W3iCurrencyListenerV2) currencyListener).onRedeem(redeemDeviceBalanceResponse.getReceiptId(),
                        getDeviceBalance.getBalances());
                }

                return;
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling RedeemCurrency request.");
            e.printStackTrace();
        }

        // Reached on a null parse or on any exception, including one thrown by a listener
        // callback.
        SDKResultManager.actionFailed(W3iSDKResult.TYPE_CURRENCY_DIALOG);
    }

    /**
     * An unparseable response still reports completion, not failure, for the given action type.
     * Parse exceptions are not caught here and propagate to the caller.
     */
    public void handleSaveOfferClick(Context context, Response response, OfferBasic offer, Integer actionType)
    {
        // Try to parse saveofferclick response
        SaveOfferClickResponseData data = JsonParserFactory.getSaveOfferClick(response.getResponse());
        if (data != null)
        {
            saveOfferClick(context, data.getRedirectURL(), data.getActionUrl(), data.getVideoUrl(), data.getMessages(),
                data.getViolations(), offer, actionType);
        }
        else
        {
            SDKResultManager.actionComplete(actionType);
        }
    }

    public void handleMAAPSaveOfferClick(Context context, Response response, Integer actionType, OfferBasic offer)
    {
        // Try to parse saveofferclick response
        MAAPSaveOfferClickResponseData data = JsonParserFactory.getMAAPSaveOfferClick(response.getResponse());
        if (data != null)
        {
            // No action or video URL is passed, so saveOfferClick can only take the redirect
            // branch for MAAP clicks.
            saveOfferClick(context, data.getRedirectUrl(), null, null, data.getMessages(), data.getViolations(), offer,
                    actionType);
        }
        else
        {
            SDKResultManager.actionComplete(actionType);
        }
    }

    /**
     * Both message lists must be non-null; a null list throws, the exception is caught, and
     * completion is reported. Every launch path returns early, so actionComplete runs only when
     * nothing was launched, and a launched activity is handed actionType instead.
     */
    protected void saveOfferClick(Context context, String redirectURL, String actionUrl, String videoUrl,
            List<Message> messages, List<Violation> violations, OfferBasic offer, Integer actionType)
    {
        try
        {
            if (!messages.isEmpty() || !violations.isEmpty())
            {
                DialogManager.getInstance().showMessagesDialog(context, messages, violations);
            }

            // A null offer, or a video URL shorter than two characters, counts as no video; for
            // example, an empty string has length 0 and leads to the market redirect if one
            // exists.
            if (offer == null || videoUrl == null || videoUrl.length() <= 1)
            {
                if (redirectURL != null)
                {
                    // Launches use the context stored in PublisherSharedDataManager, not the
                    // context passed into this method.
                    activityManager.moveToMarket(PublisherSharedDataManager.getContext(), redirectURL, actionType);

                    return;
                }
            }
            else if (actionUrl != null && actionUrl.length() > 1)
            {
                // Throws if no currency is selected; the catch then reports completion instead of
                // starting the video.
                String selectedCurrencyId = SelectedCurrencyManager.getInstance().getSelectedCurrency().getId();
                activityManager.startComplexVideoOfferActivity(PublisherSharedDataManager.getContext(), videoUrl,
                        actionUrl, selectedCurrencyId, offer.getId(), actionType);

                return;
            }
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling SaveOfferClick request.", e);
        }

        // Also reached when a video URL exists but the action URL is missing or one character
        // long, or when no redirect URL is given.
        SDKResultManager.actionComplete(actionType);
    }

    /**
     * Only logs success; the response and context are not read.
     */
    public void handleActionTaken(Response response, Context context)
    {
        try
        {
            Log.d("Action Taken is success");
        }
        catch (Exception e)
        {
            Log.d("ServerResponseHandler: Unexpected exception caught while handling ActionTaken request.");
            e.printStackTrace();
        }
    }

    public void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener listener)
    {
        try
        {
            // The listener gets true with the list only when a non-empty offer list parses; a null
            // response, a null body, a null parse or an empty list each give false with null.
            if (response != null && response.getResponse() != null)
            {
                GetCTAOffersResponseData responseData = JsonParserFactory.getCTAOffers(response.getResponse());

                if (responseData != null)
                {
                    List<CTAOffer> offers = responseData.getOffers();
                    if (offers != null && offers.size() != 0)
                    {
                        listener.onCompletion(true, offers);
                    }
                    else
                    {
                        listener.onCompletion(false, null);
                    }
                }
                else
                {
                    listener.onCompletion(false, null);
                }
            }
            else
            {
                listener.onCompletion(false, null);
            }
        }
        catch (Exception e)
        {
            // If an exception is thrown, including a NullPointerException from a null listener, it
            // is logged and the listener is not called.
            Log.d("ServerResponseHandler: Unexpected exception caught while handling GetCTAOffers request.");
            e.printStackTrace();
        }
    }

    public void handleCTAOfferClick(Response response, OnTaskCompletedListener listener)
    {
        // With no listener, the response is neither parsed nor acted on.
        if (listener != null)
        {
            try
            {
                if (response != null && response.getResponse() != null)
                {
                    CTAOfferClickResponseData responseData = JsonParserFactory.getCTAOfferClick(response.getResponse());

                    if (responseData != null)
                    {
                        // The parsed redirect URL is passed through as is and may itself be null;
                        // a failed parse passes null below.
                        listener.onTaskCompleted(responseData.getRedirectUrl());
                        return;
                    }
                }

                listener.onTaskCompleted(null);

            }
            catch (Exception e)
            {
                Log.d("ServerResponseHandler: Unexpected exception caught while handling CTAOfferClick request.", e);
            }
        }
    }

    @Override
    public void handleGetFeaturedOfferBanner(Response response)
    {
        GetFeaturedOfferResponseData responseData = JsonParserFactory.getFeaturedOffer(response.getResponse());
        if (responseData != null && responseData.getOfferFull() != null)
        {
            BannerManager.setBannerOffer(responseData.getOfferFull());
            BannerManager.setBannerVisibility(View.VISIBLE);
        }
        else
        {
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_BANNER);
            BannerManager.release();
        }
    }

    @Override
    public void handleMAAPFeaturedOfferResponse(Context context, Response response)
    {
        MAAPFeaturedOfferResponseData responseData = JsonParserFactory.getMAAPFeaturedOfferResponseData(response.getResponse());

        if (responseData != null && responseData.getOfferFull() != null)
        {
            OfferFull featuredData = responseData.getOfferFull();
            if (featuredData != null)
            {
                DialogManager.getInstance().showMAAPFeaturedOfferDialog(context, responseData);
                return;
            }
            else
            {
                Log.e("No non-incented data to display!");
            }
        }
        SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
    }
}
