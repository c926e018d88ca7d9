package com.w3i.common;

/**
 * Sends requests to the server.
 */
public interface IHTTPServiceManager {
	/**
	 * A failure is thrown to the caller, not returned inside the Response.
	 */
	Response execute(Request request) throws Exception;

	void release();
}
