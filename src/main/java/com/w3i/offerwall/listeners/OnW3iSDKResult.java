package com.w3i.offerwall.listeners;

import com.w3i.offerwall.enums.W3iSDKResult;

/**
 * Told how each SDK action ended, with the action's code.
 */
public interface OnW3iSDKResult {
	/**
	 * type holds a W3iSDKResult TYPE_ code, such as TYPE_NON_INCENTED_BANNER.
	 */
	void onResult(W3iSDKResult result, Integer type);
}
