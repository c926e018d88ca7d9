/*
 * Holds the device identifiers as strings; any identifier that DeviceManager could not read stays
 * null.
 */
package com.w3i.advertiser;

/**
 * The identifiers of the device, sent to the server with a session.
 */
public class Device {
	private String androidDeviceID;
	private String androidID;
	private String androidSerialNumber;
	private String macWlan;
	private String w3iDeviceId;
	private String osVersion;
	private String deviceName;

	/**
	 * The telephony device id, or null when it couldn't be read.
	 */
	public String getAndroidDeviceID() {
		return androidDeviceID;
	}

	public void setAndroidDeviceID(String androidDeviceID) {
		this.androidDeviceID = androidDeviceID;
	}

	public String getAndroidID() {
		return androidID;
	}

	public void setAndroidID(String androidID) {
		this.androidID = androidID;
	}

	public String getAndroidSerialNumber() {
		return androidSerialNumber;
	}

	public void setAndroidSerialNumber(String androidSerialNumber) {
		this.androidSerialNumber = androidSerialNumber;
	}

	/**
	 * The Wi-Fi MAC address, or null when it couldn't be read.
	 */
	public String getMacWlan() {
		return macWlan;
	}

	/**
	 * The server-given device id as last copied by DeviceManager; null until the shared
	 * preferences hold one.
	 */
	public String getW3iDeviceId() {
		return w3iDeviceId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * This setter and the two after it are package-private, so only code in this package, such as
	 * DeviceManager, fills these fields.
	 */
	void setMacWlan(String macWlan) {
		this.macWlan = macWlan;
	}

	void setW3iDeviceId(String w3iDeviceId) {
		this.w3iDeviceId = w3iDeviceId;
	}

	void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
}
