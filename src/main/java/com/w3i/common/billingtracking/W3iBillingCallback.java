package com.w3i.common.billingtracking;

import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Log;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.ServerRequestManager;

/**
 * Sends in-app purchases to the server and receives its answer.
 */
public class W3iBillingCallback {
	/**
	 * The body of a purchase tracking request: the purchase and the device it was made on.
	 */
	static class TrackPurchaseData extends BillingInputs {
		/**
		 * Serialized by Gson next to the inherited purchase fields, with the field name as its
		 * key.
		 */
		String w3iDeviceId;
	}

	/**
	 * Sends one purchase to the server; the answer reaches {@link #onPurchaseTracked(Response)}.
	 */
	public static void trackPurchase(String storeProductId, String storeTransactionId,
			String storeTransactionTimeUTC, float costPerItem, String currencyLocale, int quantity,
			String productTitle) {
		TrackPurchaseData data = new TrackPurchaseData();
		data.setStoreProductId(storeProductId);
		data.setStoreTransactionId(storeTransactionId);
		data.setStoreTransactionTimeUTC(storeTransactionTimeUTC);
		data.setCostPerItem(costPerItem);
		data.setCurrencyLocale(currencyLocale);
		data.setQuantity(quantity);
		data.setProductTitle(productTitle);
		// Null until updateW3iDeviceId has loaded an id. Gson then leaves the key out of the body.
		data.w3iDeviceId = DeviceManager.getW3iDeviceId();
		ServerRequestManager.getInstance().execute(
				new Request("TrackPurchase", ServerRequestManager.PATH_TRACK_PURCHASE, data) {
					@Override
					protected void onResponse(Response response) {
						onPurchaseTracked(response);
					}
				});
	}

	/**
	 * Called with the server's answer to a purchase; an empty answer means it failed.
	 */
	static void onPurchaseTracked(Response response) {
		// A null body means failure, because Request.executeListener hands over an empty Response
		// in that case. The result is only logged.
		if (response.getResponse() != null) {
			Log.d("W3iBillingCallback: purchase tracked -> " + response.getResponse());
		} else {
			Log.e("W3iBillingCallback: purchase tracking failed");
		}
	}
}
