package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Told the receipt and the balances that a redemption gave.
 */
public interface W3iCurrencyListenerV2 extends W3iListener {
	void onRedeem(String receiptId, List<Balance> balances);
}
