package com.w3i.advertiser;

/**
 * Told whether an advertiser call reached the server.
 */
public interface W3iAdvertiser {
	/**
	 * true when the response carried a body, false when the request failed.
	 */
	void onActionComplete(Boolean status);
}
