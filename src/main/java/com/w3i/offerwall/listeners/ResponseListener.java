package com.w3i.offerwall.listeners;

/**
 * Told whether a request completed.
 */
public interface ResponseListener {
	/**
	 * Also the type of PublisherSharedDataManager's featured alert listener.
	 */
	void onComplete(boolean success);
}
