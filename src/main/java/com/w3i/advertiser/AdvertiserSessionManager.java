package com.w3i.advertiser;

/**
 * The session that the advertiser calls share with the publisher.
 */
public class AdvertiserSessionManager {
	/**
	 * -1 marks that there is no publisher session yet. No method resets it.
	 */
	private static long session = -1;

	public static void setPublisherSession(long sessionId) {
		session = sessionId;
	}

	/**
	 * The publisher's session that the advertiser calls run in, -1 before there is one.
	 */
	public static long getAdvertiserSession() {
		return session;
	}
}
