package com.test;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * A 200 OK response carrying the given body, for the mock HTTP clients.
 */
public class MockHttpResponse extends BasicHttpResponse
{
	public MockHttpResponse(String body)
	{
		super(HttpVersion.HTTP_1_1, 200, "OK");
		// The body is marked as JSON, so a test gives the JSON text the server would send.
		setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
	}
}
