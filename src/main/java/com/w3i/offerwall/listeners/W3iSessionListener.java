package com.w3i.offerwall.listeners;

/**
 * Told how a session creation ended.
 */
public interface W3iSessionListener {
	/**
	 * Gives the session id and offer wall flag along with the outcome.
	 */
	void createSessionCompleted(boolean success, boolean isAFPPOfferwallEnabled, long sessionId);
}
