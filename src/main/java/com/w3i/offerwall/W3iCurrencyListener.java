package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * Told the balances that a redemption gave.
 */
public interface W3iCurrencyListener extends W3iListener {
	void onRedeem(List<Balance> balances);
}
