/*
 * Besides the messages, violations and log that every response carries, adds the URL that the
 * clicked offer leads to.
 */
package com.w3i.offerwall.business;

/**
 * Where a clicked call-to-action offer leads.
 */
public class CTAOfferClickResponseData extends BaseResponseData {
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
