package com.w3i.advertiser;

import android.content.Context;

import com.w3i.common.Log;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.ServerRequestManager;

import java.util.Map;

/**
 * The advertiser API: tells the server that the advertised application was run, or that an
 * action was taken in it.
 */
public class W3iConnect {
	private final W3iAdvertiser advertiser;

	public W3iConnect(Context context) {
		this(context, false, null);
	}

	/**
	 * @param enableLogging
	 *            turns the SDK's logging on
	 * @param advertiser
	 *            told whether each call reached the server, or null
	 */
	public W3iConnect(Context context, boolean enableLogging, W3iAdvertiser advertiser) {
		this.advertiser = advertiser;
		// Logging is only ever turned on here, so passing false keeps any earlier setting.
		if (enableLogging) {
			Log.enableLogging(true);
		}
		// Must come before any request, because the shared preferences and the no-argument
		// NetworkConnectionManager.getInstance read this context.
		AdvertiserSharedData.setContext(context.getApplicationContext());
		// Creates the singleton now with this context, so later getInstance() calls use it.
		NetworkConnectionManager.getInstance(context);
	}

	public void appWasRun(int appId) {
		send("AppWasRun", ServerRequestManager.PATH_APP_RUN, "appId", appId);
	}

	public void actionTaken(int actionId) {
		send("ActionTaken", ServerRequestManager.PATH_ACTION_TAKEN, "actionId", actionId);
	}

	private void send(String requestType, String path, String idName, int id) {
		// A fresh map on each call, with the id added under the given name, e.g. "appId" -> 42.
		Map<String, Object> data = ServerRequestManager.requestData();
		data.put(idName, id);
		ServerRequestManager.getInstance().execute(new Request(requestType, path, data) {
			@Override
			protected void onResponse(Response response) {
				if (advertiser != null) {
					// A failed request arrives as an empty Response (see Request.executeListener),
					// so its null body gives false.
					advertiser.onActionComplete(response.getResponse() != null);
				}
			}
		});
	}
}
