package com.w3i.offerwall.business;

import com.w3i.common.Message;
import com.w3i.common.Violation;

import java.util.List;

/**
 * What every server response carries: messages for the user, broken rules and a log.
 */
public class BaseResponseData {
	/**
	 * Each list is null when the server sent none.
	 */
	private List<Message> messages;
	private List<Violation> violations;
	private List<String> log;

	public List<Message> getMessages() {
		return messages;
	}

	/**
	 * Takes any list: the messages arrive as JSON and are read as {@link Message}s.
	 */
	@SuppressWarnings("unchecked")
	public void setMessages(List<?> messages) {
		// Unchecked cast: the elements are not checked here, so a wrong element type shows only
		// when one is read as a Message.
		this.messages = (List<Message>) messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	/**
	 * Takes any list: the violations arrive as JSON and are read as {@link Violation}s.
	 */
	@SuppressWarnings("unchecked")
	public void setViolations(List<?> violations) {
		// Unchecked as well: a wrong element type shows only when one is read as a Violation.
		this.violations = (List<Violation>) violations;
	}

	public List<String> getLog() {
		return log;
	}

	public void setLog(List<String> log) {
		this.log = log;
	}
}
