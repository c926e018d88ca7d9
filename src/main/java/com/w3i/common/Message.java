package com.w3i.common;

/**
 * A message the server sends along with a response, to be shown to the user.
 */
public class Message {
	/**
	 * Has no setter, so it is filled only when the server's JSON is read into it.
	 */
	private String text;

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// Can return null when the server sent no text.
		return text;
	}
}
