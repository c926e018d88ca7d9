package com.w3i.offerwall;

/**
 * A listener of the currency redemption: {@link W3iCurrencyListener} or
 * {@link W3iCurrencyListenerV2}.
 */
public interface W3iListener {
}
