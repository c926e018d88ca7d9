/*
 * Turns each server call into a Request whose onResponse hook finishes the work. Most calls send
 * the identity map from requestData, and two send a typed body. execute refuses the request when
 * the SDK has no context and otherwise hands it to the AsyncTaskManager singleton. Most hooks pass
 * the response first to the one ServerResponseHandler this manager owns and only then give its raw
 * string to an optional OnTaskCompletedListener through notify. The balance methods chain a
 * balance query and then a redemption; the caching variant stores both replies through
 * SharedPreferenceManager.
 */
package com.w3i.offerwall.communication;

import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.SaveOfferClickRequestData;
import com.w3i.offerwall.communication.requests.EndSessionRequest;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one request per server call, runs it through the {@link AsyncTaskManager} and hands its
 * response to the {@link ServerResponseHandler}.
 */
public class ServerRequestManager {
	/**
	 * Paths of the service calls. The session-end path is also written out in EndSessionRequest's
	 * constructor, so both must change together.
	 */
	public static final String PATH_SESSION_CREATE = "PublicServices/AfppApiRestV1.svc/Session/Create";
	public static final String PATH_SESSION_END = "PublicServices/AfppApiRestV1.svc/Session/End";
	public static final String PATH_QUALIFIED_OFFERS = "PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get";
	public static final String PATH_FEATURED_OFFER = "PublicServices/AfppApiRestV1.svc/Offer/Featured/Get";
	public static final String PATH_OFFER_CLICK = "PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put";
	public static final String PATH_BALANCE = "PublicServices/AfppApiRestV1.svc/Device/Balance/Available/Get";
	public static final String PATH_REDEEM = "PublicServices/AfppApiRestV1.svc/Device/Balance/Redeem/Put";
	public static final String PATH_HISTORY = "PublicServices/AfppApiRestV1.svc/Device/Offer/History/Get";
	public static final String PATH_CTA_OFFERS = "PublicServices/CtaApiRestV1.svc/Offer/Qualified/Get";
	public static final String PATH_CTA_CLICK = "PublicServices/CtaApiRestV1.svc/Device/Offer/Click/Put";
	public static final String PATH_MAAP_FEATURED_OFFER = "PublicServices/MaapApiRestV1.svc/Offer/Featured/Get";
	public static final String PATH_MAAP_CLICK = "PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put";
	public static final String PATH_APP_RUN = "PublicServices/AdvertiserApiRestV1.svc/App/Run/Put";
	public static final String PATH_ACTION_TAKEN = "PublicServices/AdvertiserApiRestV1.svc/Action/Taken/Put";
	public static final String PATH_TRACK_PURCHASE = "PublicServices/BillingApiRestV1.svc/Purchase/Track/Put";

	/**
	 * Created lazily by getInstance and cleared by release; the next getInstance then builds a new
	 * manager with a new handler.
	 */
	private static ServerRequestManager instance = null;
	/**
	 * Every response hook of this instance uses it, so any state it keeps lasts as long as this
	 * manager.
	 */
	private ServerResponseHandler handler = new ServerResponseHandler();

	/**
	 * synchronized so that two threads asking at the same time cannot each create an instance.
	 */
	public static synchronized ServerRequestManager getInstance() {
		if ( instance == null ) {
			instance = new ServerRequestManager();
		}
		return instance;
	}

	/**
	 * The identity of the publisher, the device and the session, sent with every request.
	 */
	public static Map<String, Object> requestData() {
		// A fresh map on each call, so callers such as createSession and redeemData can add keys
		// without affecting other requests.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put( "appId", PublisherSharedDataManager.getAppId() );
		data.put( "packageName", PublisherSharedDataManager.getPackageName() );
		data.put( "publisherUserId", PublisherSharedDataManager.getPublisherUserId() );
		// Read when the request is built, so a queued request keeps the session id that was
		// current then.
		data.put( "sessionId", SessionManager.getSessionId() );
		data.put( "w3iDeviceId", DeviceManager.getW3iDeviceId() );
		// The device description is added only when a context is set; without one the key is
		// absent, not null.
		if ( AdvertiserSharedData.getContext() != null ) {
			data.put( "device", DeviceManager.getDeviceInstance( AdvertiserSharedData.getContext() ) );
		}
		return data;
	}

	/**
	 * Listeners get only the response's string, not the Response itself, and that string may be
	 * null. A null listener is skipped.
	 */
	private static void notify( OnTaskCompletedListener listener, Response response ) {
		if ( listener != null ) {
			listener.onTaskCompleted( response.getResponse() );
		}
	}

	/**
	 * Queues the request; without the SDK's context, which initializing the SDK or making a
	 * W3iConnect sets, it fails at once.
	 */
	public boolean execute( Request request ) {
		// Checked before queueing, so a request made before the SDK has a context never reaches
		// the task manager.
		if ( AdvertiserSharedData.getContext() == null ) {
			Log.e( "ServerRequestManager: " + request.getRequestType() + " needs the SDK to be initialized first" );
			// The request reports the failure through executeListener with false and no data, and
			// the caller gets false.
			request.executeListener( false, null );
			return false;
		}
		// Returns whatever executeRequest reports.
		return AsyncTaskManager.getInstance().executeRequest( request );
	}

	/**
	 * Same as the three-argument form with no completion listener.
	 */
	public void createSession( W3iSDKResult listener, Integer connectionTry ) {
		createSession( null, listener, connectionTry );
	}

	/**
	 * Creates a session for this device; the listener gets the server's answer.
	 */
	public void createSession( final OnTaskCompletedListener listener, W3iSDKResult result, Integer connectionTry ) {
		Map<String, Object> data = requestData();
		// The caller's attempt count travels in the request data under connectionTry.
		data.put( "connectionTry", connectionTry );
		execute( new Request( "CreateSession", PATH_SESSION_CREATE, data ) {
			@Override
			protected void onResponse( Response response ) {
				// The handler runs before the listener, so the listener sees whatever the handler
				// already took from this response.
				handler.handleCreateSession( response );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	/**
	 * Ends the session. A prioritized request is sent at once, ahead of the queue.
	 */
	public void endSession( final OnTaskCompletedListener listener, boolean prioritize ) {
		// Built before choosing how to send it, so both ways of sending run the same hook.
		EndSessionRequest request = new EndSessionRequest( requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleEndSession( response );
				ServerRequestManager.notify( listener, response );
			}
		};
		// A prioritized request bypasses execute, and with it the context check and the queue.
		if ( prioritize ) {
			handleEndSession( request );
		}
		else {
			execute( request );
		}
	}

	/**
	 * Sends the end-session request at once, without waiting for the queue.
	 */
	protected void handleEndSession( EndSessionRequest request ) {
		// A subclass can override this to change how a prioritized end is sent; the boolean from
		// executeImmediate is dropped.
		AsyncTaskManager.getInstance().executeImmediate( request );
	}

	/**
	 * Requests the page of offers that the params name; the listener is told when the offers
	 * are in the {@link com.w3i.offerwall.manager.OfferManager}.
	 */
	public void getQualifiedOffers( final Context context, OfferDownloadParams params, final ProcessCompleteListener listener ) {
		// Sends a typed body with only the session id and the index range, not the identity map
		// from requestData.
		GetQualifiedOffersRequestData data = new GetQualifiedOffersRequestData();
		data.setSessionId( SessionManager.getSessionId() );
		data.setOfferIndexStart( params.getOfferIndexStart() );
		data.setOfferIndexStop( params.getOfferIndexStop() );
		execute( new Request( "GetQualifiedOffers", PATH_QUALIFIED_OFFERS, data ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleGetQualifiedOffers( response, context );
				if ( listener != null ) {
					// True means only that a response string arrived, not that the handler read
					// any offers from it.
					listener.processComplete( response.getResponse() != null );
				}
			}
		} );
	}

	/**
	 * Uses the same path as getFeaturedOfferBanner; only the handler method that reads the reply
	 * differs.
	 */
	public void getFeaturedOffer( final Context context, final OnTaskCompletedListener listener ) {
		execute( new Request( "GetFeaturedOffer", PATH_FEATURED_OFFER, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleGetFeaturedOffer( response, context );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	public void getFeaturedOffer( Context context ) {
		getFeaturedOffer( context, null );
	}

	public void getFeaturedOfferBanner() {
		getFeaturedOfferBanner( null );
	}

	public void getFeaturedOfferBanner( final OnTaskCompletedListener listener ) {
		execute( new Request( "GetFeaturedOfferBanner", PATH_FEATURED_OFFER, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleGetFeaturedOfferBanner( response );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	/**
	 * Saves a click on the offer, in the currency selected for it, and follows where it leads.
	 */
	public void saveOfferClick( final Context context, final OfferBasic offer, final Integer presentationType, final OnTaskCompletedListener listener ) {
		// The session id is read now, when the click is built, not when the queued request runs.
		SaveOfferClickRequestData data = new SaveOfferClickRequestData();
		data.setSessionId( SessionManager.getSessionId() );
		data.setOfferId( offer.getId() );
		List<PublisherCurrency> currencies = offer.getPublisherCurrencies();
		// A currency id is sent only when the offer has a currency list and the selected index is
		// below its size. With two currencies, index 1 sends the second entry's id, and index 2
		// leaves the field null.
		if ( currencies != null && offer.getSelectedCurrencyIndex() < currencies.size() ) {
			data.setPublisherCurrencyId( currencies.get( offer.getSelectedCurrencyIndex() ).getId() );
		}
		execute( new Request( "SaveOfferClick", PATH_OFFER_CLICK, data ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleSaveOfferClick( context, response, offer, presentationType );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	public void saveOfferClick( Context context, OfferBasic offer, Integer presentationType ) {
		saveOfferClick( context, offer, presentationType, null );
	}

	/**
	 * Tells the given action URL that the action was taken.
	 */
	public void actionTaken( String actionTakenURL, final Context connectionObject, final OnTaskCompletedListener listener ) {
		// The caller's full URL takes the place of a path constant, and the request carries the
		// identity map.
		execute( new Request( "ActionTaken", actionTakenURL, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleActionTaken( response, connectionObject );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	/**
	 * Gets the device's balance and then redeems it for the currency listener.
	 */
	public void getDeviceBalance( final Context context, final W3iListener listener, final OnTaskCompletedListener existingListener, final boolean priority ) {
		// The handler gets the currency listener and the priority flag; existingListener hears
		// only the raw reply, after the handler.
		execute( new Request( "GetDeviceBalance", PATH_BALANCE, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleGetDeviceBalance( response, context, listener, priority );
				ServerRequestManager.notify( existingListener, response );
			}
		} );
	}

	public void getDeviceBalance( Context context, W3iListener listener, boolean priority ) {
		getDeviceBalance( context, listener, null, priority );
	}

	/**
	 * Gets the device's balance and, when there is one, redeems it and keeps both answers for
	 * {@link com.w3i.offerwall.W3iPublisher#transferBalances(Context, boolean)}.
	 */
	public void getDeviceBalanceAndCache( final Context context, final ResponseListener callBack ) {
		// Uses the same request type and path as getDeviceBalance, but it parses the reply itself
		// and never calls the response handler.
		execute( new Request( "GetDeviceBalance", PATH_BALANCE, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				// A reply that cannot be parsed gives null and takes the failure branch below,
				// like a reply with no balances.
				GetDeviceBalanceResponseData data = JsonParserFactory.getAvailableDeviceBalance( response.getResponse() );
				if ( data != null && data.getBalances() != null && !data.getBalances().isEmpty() ) {
					// The raw balance reply is stored before the redemption, so it is kept even if
					// the redemption then fails.
					new SharedPreferenceManager( context ).storeBalances( response.getResponse() );
					redeemCurrencyAndCache( context, data, callBack );
					// The return skips the failure report below; redeemCurrencyAndCache answers
					// the callback later.
					return;
				}
				// No balances, or an unreadable reply, counts as a failed currency-dialog action,
				// and the callback gets false.
				SDKResultManager.actionFailed( W3iSDKResult.TYPE_CURRENCY_DIALOG );
				if ( callBack != null ) {
					callBack.onComplete( false );
				}
			}
		} );
	}

	/**
	 * The callback gets true only when the redeem reply parses, and only then is that reply
	 * stored.
	 */
	public void redeemCurrencyAndCache( final Context context, GetDeviceBalanceResponseData balanceData, final ResponseListener callBack ) {
		execute( new Request( "RedeemCurrency", PATH_REDEEM, redeemData( balanceData ) ) {
			@Override
			protected void onResponse( Response response ) {
				boolean redeemed = JsonParserFactory.getRedeemDeviceBalance( response.getResponse() ) != null;
				if ( redeemed ) {
					new SharedPreferenceManager( context ).storeRedeemBalance( response.getResponse() );
				} else {
					SDKResultManager.actionFailed( W3iSDKResult.TYPE_CURRENCY_DIALOG );
				}
				if ( callBack != null ) {
					callBack.onComplete( redeemed );
				}
			}
		} );
	}

	/**
	 * Precondition: balanceData and its balance list are non-null. The ids keep the list's order,
	 * so balances with ids a and b send balanceIds [a, b], and an empty list sends an empty one.
	 */
	private static Map<String, Object> redeemData( GetDeviceBalanceResponseData balanceData ) {
		Map<String, Object> data = requestData();
		List<String> balanceIds = new ArrayList<String>();
		for ( Balance balance : balanceData.getBalances() ) {
			balanceIds.add( balance.getId() );
		}
		data.put( "balanceIds", balanceIds );
		return data;
	}

	/**
	 * Redeems the given balances; the currency listener gets them once the server confirms.
	 */
	public void redeemCurrency( final GetDeviceBalanceResponseData balanceData, final W3iListener listener, final Context context, final OnTaskCompletedListener existingListener, final boolean priority ) {
		// balanceData is final so that the hook can hand the same balances to the handler along
		// with the redeem reply.
		execute( new Request( "RedeemCurrency", PATH_REDEEM, redeemData( balanceData ) ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleRedeemCurrency( response, context, listener, balanceData, priority );
				ServerRequestManager.notify( existingListener, response );
			}
		} );
	}

	public void redeemCurrency( GetDeviceBalanceResponseData balanceData, W3iListener listener, Context context, boolean priority ) {
		redeemCurrency( balanceData, listener, context, null, priority );
	}

	public void getHistory( Context context, final OnTaskCompletedListener listener ) {
		execute( new Request( "GetHistory", PATH_HISTORY, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleGetHistory( response );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	/**
	 * The parent offer's id travels as parentOfferId. The handler, not notify, answers the
	 * listener.
	 */
	public void getCTAOffers( long currentOfferID, final OnGetCTAOffersCompletedListener listener ) {
		Map<String, Object> data = requestData();
		data.put( "parentOfferId", currentOfferID );
		execute( new Request( "GetCTAOffers", PATH_CTA_OFFERS, data ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleGetCTAOffers( response, listener );
			}
		} );
	}

	/**
	 * Sends the CTA offer's own id as offerId; the handler gets the response together with the
	 * listener, and notify is not used.
	 */
	public void ctaOfferClick( CTAOffer interstitial, final OnTaskCompletedListener listener ) {
		Map<String, Object> data = requestData();
		data.put( "offerId", interstitial.getOfferId() );
		execute( new Request( "CTAOfferClick", PATH_CTA_CLICK, data ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleCTAOfferClick( response, listener );
			}
		} );
	}

	/**
	 * The handler acts on the reply and no listener is told; the overload below does the reverse.
	 */
	public void getMAAPFeaturedOffer( final Context context ) {
		execute( new Request( "GetMAAPFeaturedOffer", PATH_MAAP_FEATURED_OFFER, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				handler.handleMAAPFeaturedOfferResponse( context, response );
			}
		} );
	}

	/**
	 * Requests a non-incentivized offer; the listener gets the answer, or null when it failed.
	 */
	public void getMAAPFeaturedOffer( Context context, final OnTaskCompletedListener listener ) {
		// The handler is not called, so the reply reaches only the listener.
		execute( new Request( "GetMAAPFeaturedOffer", PATH_MAAP_FEATURED_OFFER, requestData() ) {
			@Override
			protected void onResponse( Response response ) {
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	public void maapSaveOfferClick( Context context, OfferBasic offer, Integer presentationType ) {
		maapSaveOfferClick( context, offer, presentationType, null );
	}

	public void maapSaveOfferClick( final Context context, final OfferBasic offer, final Integer presentationType, final OnTaskCompletedListener listener ) {
		Map<String, Object> data = requestData();
		// Unlike saveOfferClick, this sends no currency id and uses the identity map in place of a
		// typed body.
		data.put( "offerId", offer.getId() );
		execute( new Request( "MAAPSaveOfferClick", PATH_MAAP_CLICK, data ) {
			@Override
			protected void onResponse( Response response ) {
				// The argument order differs from handleSaveOfferClick: here the presentation type
				// comes before the offer.
				handler.handleMAAPSaveOfferClick( context, response, presentationType, offer );
				ServerRequestManager.notify( listener, response );
			}
		} );
	}

	/**
	 * Drops the queued requests and this manager.
	 */
	public void release() {
		// Releases the shared task manager first, then drops this manager and its handler so that
		// the next getInstance starts fresh.
		AsyncTaskManager.getInstance().release();
		instance = null;
	}
}
