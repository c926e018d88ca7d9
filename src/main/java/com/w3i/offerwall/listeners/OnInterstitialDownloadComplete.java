package com.w3i.offerwall.listeners;

/**
 * Told when a non-incentivized interstitial has been downloaded.
 */
public interface OnInterstitialDownloadComplete {
	/**
	 * Called before any show; true means the offer is stored as pending.
	 */
	void downloadComplete(boolean success);
}
