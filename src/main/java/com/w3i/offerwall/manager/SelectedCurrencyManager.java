package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.PublisherCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * The publisher's currencies and the one that offers pay in.
 */
public class SelectedCurrencyManager {
	private static SelectedCurrencyManager instance;
	private List<PublisherCurrency> currencies = new ArrayList<PublisherCurrency>();
	private int selectedCurrencyIndex = 0;

	/**
	 * Synchronized so two threads asking at the same time both get the same manager.
	 */
	public static synchronized SelectedCurrencyManager getInstance() {
		if (instance == null) {
			instance = new SelectedCurrencyManager();
		}
		return instance;
	}

	public void setCurrencies(List<PublisherCurrency> currencies) {
		// Null becomes an empty list, so the field is never null and the lookups below need no
		// null check.
		this.currencies = currencies != null ? currencies : new ArrayList<PublisherCurrency>();
	}

	/**
	 * The index of the currency marked default, or 0 when none is.
	 */
	public int getDefaultCurrencyIndex() {
		for (int i = 0; i < currencies.size(); i++) {
			if (currencies.get(i).getIsDefault()) {
				return i;
			}
		}
		// Also 0 for an empty list, where 0 is not a valid index.
		return 0;
	}

	public int getSelectedCurrencyIndex() {
		return selectedCurrencyIndex;
	}

	public void setSelectedCurrencyIndex(int selectedCurrencyIndex) {
		// Not checked against the list; an index past its end makes getSelectedCurrency throw.
		this.selectedCurrencyIndex = selectedCurrencyIndex;
	}

	/**
	 * The selected currency; throws when there are no currencies.
	 */
	public PublisherCurrency getSelectedCurrency() {
		return currencies.get(selectedCurrencyIndex);
	}
}
