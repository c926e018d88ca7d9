/*
 * Listing fields of an offer, as the server's reply fills them and the request manager and views
 * read them. Prices and payouts stay strings. selectedCurrencyIndex picks one entry of
 * publisherCurrencies, and saveOfferClick sends that entry's id with a click. OfferFull extends it
 * with a featured flag.
 */
package com.w3i.offerwall.business;

import java.util.List;

/**
 * An offer as the offer wall lists it.
 */
public class OfferBasic {
	/**
	 * A Long, so an offer without an id holds null, and saveOfferClick sends it as it is.
	 */
	private Long id;
	private String displayName;
	private String smallIconUrl;
	/**
	 * Price and payout stay the server's text, so they must be parsed before any arithmetic.
	 */
	private String purchasePrice;
	private String shortConversionActionMessage;
	private String fullConversionActionMessage;
	private String publisherPayoutAmount;
	/**
	 * Index into publisherCurrencies, 0 until set. saveOfferClick sends a currency only when the
	 * list is non-null and the index is below its size: with two currencies, 1 picks the second,
	 * while 2 sends none.
	 */
	private int selectedCurrencyIndex;
	private List<PublisherCurrency> publisherCurrencies;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getShortConversionActionMessage() {
		return shortConversionActionMessage;
	}

	public void setShortConversionActionMessage(String shortConversionActionMessage) {
		this.shortConversionActionMessage = shortConversionActionMessage;
	}

	public String getFullConversionActionMessage() {
		return fullConversionActionMessage;
	}

	public void setFullConversionActionMessage(String fullConversionActionMessage) {
		this.fullConversionActionMessage = fullConversionActionMessage;
	}

	public String getPublisherPayoutAmount() {
		return publisherPayoutAmount;
	}

	public void setPublisherPayoutAmount(String publisherPayoutAmount) {
		this.publisherPayoutAmount = publisherPayoutAmount;
	}

	public int getSelectedCurrencyIndex() {
		return selectedCurrencyIndex;
	}

	public void setSelectedCurrencyIndex(int selectedCurrencyIndex) {
		this.selectedCurrencyIndex = selectedCurrencyIndex;
	}

	public List<PublisherCurrency> getPublisherCurrencies() {
		return publisherCurrencies;
	}

	public void setPublisherCurrencies(List<PublisherCurrency> publisherCurrencies) {
		this.publisherCurrencies = publisherCurrencies;
	}
}
