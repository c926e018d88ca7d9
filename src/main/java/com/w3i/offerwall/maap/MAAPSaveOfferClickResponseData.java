/*
 * A response body filled by Gson from JSON whose redirectUrl names where a saved non-incentivized
 * click leads.
 */
package com.w3i.offerwall.maap;

import com.w3i.offerwall.business.BaseResponseData;

/**
 * Where a clicked non-incentivized offer leads.
 */
public class MAAPSaveOfferClickResponseData extends BaseResponseData {
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
