package com.w3i.offerwall.business;

/**
 * A created session and the device id the server gave.
 */
public class SessionResponseData extends BaseResponseData {
	private String deviceId;
	private Session session;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * The id of the session, or -1 when there is none.
	 */
	public long getSessionId() {
		// -1 stands for no session because a long cannot be null; a session whose real id is -1
		// would read the same.
		return session != null ? session.getId() : -1;
	}

	/**
	 * A session on the server.
	 */
	public static class Session {
		/**
		 * Primitive, so an unset id reads 0, not -1.
		 */
		private long id;
		private boolean afppOfferwallEnabled;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public boolean isAfppOfferwallEnabled() {
			return afppOfferwallEnabled;
		}

		public void setAfppOfferwallEnabled(boolean afppOfferwallEnabled) {
			this.afppOfferwallEnabled = afppOfferwallEnabled;
		}
	}
}
