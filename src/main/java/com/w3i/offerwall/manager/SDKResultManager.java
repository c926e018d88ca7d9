/*
 * Turns each action outcome into a W3iSDKResult: the three public methods each pass one result and
 * the action type to report, which logs them and hands them to the publisher's listener when one
 * is registered.
 */
package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnW3iSDKResult;

/**
 * Tells the publisher's {@link OnW3iSDKResult} listener how each action ended.
 */
public class SDKResultManager {
	public static void actionComplete(int type) {
		report(W3iSDKResult.ACTION_COMPLETE, type);
	}

	public static void actionFailed(int type) {
		report(W3iSDKResult.ACTION_FAILED, type);
	}

	public static void leavingApplication(int type) {
		report(W3iSDKResult.LEAVING_APPLICATION, type);
	}

	private static void report(W3iSDKResult result, int type) {
		Log.d("SDKResultManager: " + W3iSDKResult.getActionName(type) + " " + result);
		OnW3iSDKResult listener = PublisherSharedDataManager.getOnSDKActionResult();
		if (listener != null) {
			listener.onResult(result, type);
		}
	}
}
