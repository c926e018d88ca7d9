package com.w3i.offerwall.manager;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.listeners.W3iSessionListener;

/**
 * The publisher's session with the server.
 */
public class SessionManager {
	private static SessionResponseData sessionResponse;

	public static boolean hasSession() {
		// A response without a session counts as no session.
		return sessionResponse != null && sessionResponse.getSession() != null;
	}

	/**
	 * The id of the current session, or -1 when there is none.
	 */
	public static long getSessionId() {
		return hasSession() ? sessionResponse.getSessionId() : -1;
	}

	public static void setSessionResponse(SessionResponseData response) {
		sessionResponse = response;
	}

	public static void createSession() {
		// Nobody hears how this request went.
		createSession(null);
	}

	/**
	 * Asks the server for a new session; the listener is told how it went.
	 */
	public static void createSession(final W3iSessionListener listener) {
		ServerRequestManager.getInstance().createSession(new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String result) {
				// With no listener, nothing is checked or reported.
				if (listener != null) {
					// A result alone is not enough: success also needs a session stored by the
					// time this runs.
					boolean success = result != null && hasSession();
					// isAfppOfferwallEnabled is only read on success, where the session is known
					// not to be null.
					listener.createSessionCompleted(success,
							success && sessionResponse.getSession().isAfppOfferwallEnabled(), getSessionId());
				}
			}
		}, null, 1);
	}

	public static void endSession() {
		ServerRequestManager.getInstance().endSession(null, false);
	}
}
