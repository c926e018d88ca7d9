package com.w3i.offerwall.manager;

/**
 * The index range of a page of offers to download, both ends included.
 */
public class OfferDownloadParams {
	private final int offerIndexStart;
	private final int offerIndexStop;

	/**
	 * Both ends count: 0 and 9 is a page of ten offers.
	 */
	public OfferDownloadParams(int offerIndexStart, int offerIndexStop) {
		this.offerIndexStart = offerIndexStart;
		this.offerIndexStop = offerIndexStop;
	}

	public int getOfferIndexStart() {
		return offerIndexStart;
	}

	public int getOfferIndexStop() {
		return offerIndexStop;
	}
}
