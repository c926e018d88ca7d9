/*
 * Carries a featured offer together with the title and description of the message box that
 * presents it, as plain fields with no checks.
 */
package com.w3i.offerwall.business;

/**
 * A featured offer and the texts of its message box.
 */
public class GetFeaturedOfferResponseData extends BaseResponseData {
	private String messageBoxTitle;
	private String messageBoxDescription;
	/**
	 * OfferFull adds only a featured flag to the listing fields it inherits from OfferBasic.
	 */
	private OfferFull offerFull;

	public String getMessageBoxTitle() {
		return messageBoxTitle;
	}

	public void setMessageBoxTitle(String messageBoxTitle) {
		this.messageBoxTitle = messageBoxTitle;
	}

	public String getMessageBoxDescription() {
		return messageBoxDescription;
	}

	public void setMessageBoxDescription(String messageBoxDescription) {
		this.messageBoxDescription = messageBoxDescription;
	}

	public OfferFull getOfferFull() {
		return offerFull;
	}

	public void setOfferFull(OfferFull offerFull) {
		this.offerFull = offerFull;
	}
}
