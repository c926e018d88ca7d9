package com.w3i.offerwall.listeners;

/**
 * Told when a process, such as loading a page of offers, has ended.
 */
public interface ProcessCompleteListener {
	/**
	 * success is false when the process ended without its result.
	 */
	void processComplete(boolean success);
}
