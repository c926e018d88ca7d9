/*
 * Callbacks that receive two server responses: the featured offer banner, and a non-incentivized
 * featured offer with a context.
 */
package com.w3i.offerwall.interfaces;

import com.w3i.common.Response;

import android.content.Context;

/**
 * Handles the server's responses.
 */
public interface IServerResponseHandler {
	void handleGetFeaturedOfferBanner(Response response);

	void handleMAAPFeaturedOfferResponse(Context context, Response response);
}
