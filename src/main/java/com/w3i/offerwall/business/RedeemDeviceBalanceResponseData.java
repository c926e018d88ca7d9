package com.w3i.offerwall.business;

/**
 * The receipt of a redeemed balance.
 */
public class RedeemDeviceBalanceResponseData extends BaseResponseData {
	/**
	 * Kept as the server's text; nothing here parses it.
	 */
	private String receiptId;

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}
}
