package com.w3i.offerwall.util;

/**
 * Helpers of the SDK.
 */
public class Utilities {
	/**
	 * The current UTC time as milliseconds since the epoch, as the server's dates carry it.
	 */
	public static String getDateTimeUtcAsString() {
		// currentTimeMillis counts from the epoch in UTC whatever the device's zone, so no
		// conversion is needed.
		return String.valueOf(System.currentTimeMillis());
	}
}
