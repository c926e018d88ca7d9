package com.w3i.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A server response: its status and its body as text.
 */
public class Response {
	private String response;
	/**
	 * The defaults describe a plain success until setStatus replaces them.
	 */
	private int statusCode = 200;
	private String status = "OK";

	/**
	 * Reads the whole stream as the body, as UTF-8.
	 */
	public void setResponse(InputStream stream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Reads until the end of the stream. The 4096-byte buffer sets only the chunk size,
			// not a limit on the body.
			for (int read; (read = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			stream.close();
			// Decoded as UTF-8 whatever charset the server declared.
			response = out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("Response: the body could not be read", e);
			// A failed read leaves the body null, which callers treat as a failed request.
			response = null;
		}
	}

	public String getResponse() {
		return response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(int statusCode, String status) {
		this.statusCode = statusCode;
		this.status = status;
	}
}
