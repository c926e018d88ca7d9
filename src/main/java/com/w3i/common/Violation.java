package com.w3i.common;

/**
 * A rule of a request that the server found broken.
 */
public class Violation {
	private String text;

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
