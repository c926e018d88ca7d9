package com.w3i.offerwall.manager;

import com.w3i.advertiser.DeviceManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.maap.MAAPManager;

/**
 * Releases the SDK's managers together.
 */
public class ManagementService {
	private static ManagementService instance;

	public static synchronized ManagementService getInstance() {
		if (instance == null) {
			instance = new ManagementService();
		}
		return instance;
	}

	/**
	 * Drops the loaded offers, the banners, the queued requests and the device data.
	 */
	public void release() {
		// Each manager is emptied in place; their singletons stay.
		OfferManager.getInstance().clear();
		HistoryManager.getInstance().clear();
		BannerManager.release();
		MAAPManager.destroyBanner();
		ServerRequestManager.getInstance().release();
		DeviceManager.release();
		// The next getInstance creates a fresh instance.
		instance = null;
	}
}
