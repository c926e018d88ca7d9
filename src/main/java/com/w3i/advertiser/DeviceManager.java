package com.w3i.advertiser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.w3i.common.Log;

/**
 * Reads the device's identifiers, and keeps the device id that the server gave.
 */
public class DeviceManager {
	private static Device device;
	private static String w3iDeviceId;

	/**
	 * Returns the device, read from the Android APIs the first time; an identifier that can't
	 * be read stays null.
	 */
	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public static synchronized Device getDeviceInstance(Context context) {
		// Built once and cached. Later calls return the same object whatever context they pass,
		// until release().
		if (device == null) {
			device = new Device();
			device.setAndroidID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			device.setDeviceName(Build.MODEL);
			device.setOsVersion(Build.VERSION.RELEASE);
			// Takes the id loaded by the last updateW3iDeviceId, or null if that has never run.
			device.setW3iDeviceId(w3iDeviceId);
			// Each read is guarded on its own, so a read that throws leaves only that field null.
			try {
				device.setAndroidSerialNumber(Build.getSerial());
			} catch (Exception e) {
				Log.d("DeviceManager: the serial number can't be read");
			}
			try {
				device.setAndroidDeviceID(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			} catch (Exception e) {
				Log.d("DeviceManager: the device id can't be read");
			}
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				device.setMacWlan(wifi.getConnectionInfo().getMacAddress());
			} catch (Exception e) {
				Log.d("DeviceManager: the MAC address can't be read");
			}
		}
		return device;
	}

	/**
	 * The device id that the server gave, or null.
	 */
	public static String getW3iDeviceId() {
		return w3iDeviceId;
	}

	/**
	 * Reloads the device id that the server gave from the shared preferences.
	 */
	public static synchronized void updateW3iDeviceId() {
		// Reads the preferences through AdvertiserSharedData's context, so a W3iConnect must have
		// been made first.
		w3iDeviceId = new SharedPreferenceManager().loadW3iDeviceId();
		// Keeps a device that is already built in step, since getDeviceInstance copies the id only
		// when it builds one.
		if (device != null) {
			device.setW3iDeviceId(w3iDeviceId);
		}
	}

	/**
	 * Forgets the device, so that it is read again.
	 */
	public static synchronized void release() {
		// The stored server id is kept, and a rebuilt device takes it again.
		device = null;
	}
}
