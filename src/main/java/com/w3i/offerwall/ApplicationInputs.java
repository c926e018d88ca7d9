/*
 * Plain holder of the publisher application's id, names and user id; unset fields stay null, and
 * appId stays 0.
 */
package com.w3i.offerwall;

/**
 * The inputs that identify the publisher application.
 */
public class ApplicationInputs {
	/**
	 * An int, so an unset id reads as 0 instead of null.
	 */
	private int appId;
	private String applicationName;
	private String publisherUserId;
	private String packageName;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPublisherUserId() {
		return publisherUserId;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
