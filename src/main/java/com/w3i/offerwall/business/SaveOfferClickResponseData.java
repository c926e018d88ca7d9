/*
 * Holds where a saved click can lead: a redirect, an action and a video URL, plus a short and a
 * full conversion message. All are plain fields with no checks, and the response handler decides
 * which of them it reads.
 */
package com.w3i.offerwall.business;

/**
 * Where a saved offer click leads.
 */
public class SaveOfferClickResponseData extends BaseResponseData {
	/**
	 * Getter and setter names follow each field's spelling, redirectURL with an upper-case URL and
	 * actionUrl without one.
	 */
	private String redirectURL;
	private String actionUrl;
	private String videoUrl;
	private String shortConversionMessage;
	private String fullConversionMessage;

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getShortConversionMessage() {
		return shortConversionMessage;
	}

	public void setShortConversionMessage(String shortConversionMessage) {
		this.shortConversionMessage = shortConversionMessage;
	}

	public String getFullConversionMessage() {
		return fullConversionMessage;
	}

	public void setFullConversionMessage(String fullConversionMessage) {
		this.fullConversionMessage = fullConversionMessage;
	}
}
