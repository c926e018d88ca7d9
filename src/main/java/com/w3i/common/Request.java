package com.w3i.common;

import com.google.gson.Gson;

import org.apache.http.client.HttpClient;

/**
 * A request to the server: a JSON body posted to a URL, and the listener that gets its response.
 */
public abstract class Request {
	/**
	 * When set, every request is sent with this client instead of the default one.
	 */
	public static HttpClient defaultClient = null;

	private final String requestType;
	private final String path;
	private final Object data;
	private String url;
	private String request;

	/**
	 * @param path
	 *            the server path, or a whole URL
	 * @param data
	 *            the object sent as the JSON body
	 */
	protected Request(String requestType, String path, Object data) {
		this.requestType = requestType;
		this.path = path;
		this.data = data;
	}

	public HttpClient getHttpClient() {
		// Every request returns the static default. Null lets the HTTP manager use its own client.
		return defaultClient;
	}

	public boolean shouldExecute() {
		// A request with no path is skipped rather than sent.
		return path != null;
	}

	/**
	 * Builds the URL and the JSON body.
	 */
	public void generateRequest() {
		// A path that starts with "http" is used as it is; any other path gets the server base
		// prepended. Must run before getUrl and getRequest, which return null until then. A null
		// path throws here, which is why shouldExecute is checked.
		url = path.startsWith("http") ? path : ServerConfig.applyConfiguration(path);
		// Gson turns null data into the text "null".
		request = new Gson().toJson(data);
	}

	public String getUrl() {
		return url;
	}

	public String getRequest() {
		return request;
	}

	public String getRequestType() {
		return requestType;
	}

	public void preExecute() {
	}

	public void postExecute() {
	}

	/**
	 * Hands the response on; a failed request gets an empty response, which parses to nothing.
	 */
	public void executeListener(boolean success, Response response) {
		// A failed request, or a null response, gets a new Response with a null body, so listeners
		// test getResponse() for null.
		onResponse(success && response != null ? response : new Response());
	}

	protected abstract void onResponse(Response response);
}
