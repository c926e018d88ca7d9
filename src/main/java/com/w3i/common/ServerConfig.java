package com.w3i.common;

/**
 * The address of the offer server.
 */
public class ServerConfig {
	/**
	 * Base URL that every request path is appended to.
	 */
	private static String serverUrl = "http://api.w3i.com/";

	/**
	 * Returns the full URL of the given server path.
	 */
	public static String applyConfiguration(String path) {
		// Plain concatenation: the base ends with a slash, so a path must not start with one.
		return serverUrl + path;
	}
}
