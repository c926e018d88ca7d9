/*
 * Every execute overload ends in the abstract execute(HttpUriRequest), so a subclass answers one
 * method and sees every request. HTTP contexts are ignored, and target hosts are dropped once the
 * request is known to carry its own URI. The overloads that take a response handler get the mocked
 * response first and return whatever the handler makes of it.
 */
package com.test;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * An HTTP client for tests: a subclass answers {@link #execute(HttpUriRequest)}, and every other
 * call hands on to it.
 */
@SuppressWarnings("deprecation")
public abstract class MockHttpClient implements HttpClient
{
	@Override
	public abstract HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException;

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException
	{
		// The context is dropped; the answer depends only on the request.
		return execute(request);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException
	{
		// A plain HttpRequest has no URI for the subclass to answer by, so it is refused with
		// ClientProtocolException instead of being passed on.
		if (request instanceof HttpUriRequest)
			return execute((HttpUriRequest)request);
		throw new ClientProtocolException("Only URI requests can be mocked");
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException
	{
		// Going through the two-argument form keeps the URI-request check in one place.
		return execute(target, request);
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException
	{
		// The handler's result is returned as it is, and any exception it throws reaches the
		// caller.
		return handler.handleResponse(execute(request));
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException
	{
		return handler.handleResponse(execute(request));
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException
	{
		return handler.handleResponse(execute(target, request));
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException
	{
		return handler.handleResponse(execute(target, request));
	}

	@Override
	public HttpParams getParams()
	{
		// A new empty params object is made on each call, so values set on one returned object are
		// not seen by later calls.
		return new BasicHttpParams();
	}

	@Override
	public ClientConnectionManager getConnectionManager()
	{
		return null;
	}
}
