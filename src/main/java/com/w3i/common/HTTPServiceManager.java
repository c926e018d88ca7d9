package com.w3i.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;

/**
 * Posts each request's JSON body to its URL and reads the answer.
 */
public class HTTPServiceManager implements IHTTPServiceManager {
	private HttpClient client;

	/**
	 * Uses the system's HTTP client, which honours the JVM's proxy settings.
	 */
	public HTTPServiceManager() {
		this(null);
	}

	public HTTPServiceManager(HttpClient client) {
		this.client = client;
	}

	/**
	 * Sends the request with its own client when it has one, else with this manager's.
	 */
	@Override
	public Response execute(Request request) throws Exception {
		// A client set on Request.defaultClient takes precedence, which lets a MockHttpClient
		// answer instead.
		HttpClient httpClient = request.getHttpClient();
		if (httpClient == null) {
			// Created on the first request and then reused. release() drops it, so the next
			// request makes a new one.
			if (client == null) {
				client = HttpClients.createSystem();
			}
			httpClient = client;
		}
		HttpPost post = new HttpPost(request.getUrl());
		post.setHeader("Content-Type", "application/json");
		// The body is encoded as UTF-8 to match the JSON header. generateRequest must run first,
		// or the URL and the body are null.
		post.setEntity(new StringEntity(request.getRequest(), "UTF-8"));
		HttpResponse httpResponse = httpClient.execute(post);
		Response response = new Response();
		// The status is kept as given. A non-200 answer is not turned into an exception here.
		response.setStatus(httpResponse.getStatusLine().getStatusCode(),
				httpResponse.getStatusLine().getReasonPhrase());
		// A response with no entity keeps a null body, which callers read as a failure.
		if (httpResponse.getEntity() != null) {
			response.setResponse(httpResponse.getEntity().getContent());
		}
		return response;
	}

	@Override
	public void release() {
		client = null;
	}
}
