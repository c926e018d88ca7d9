/*
 * Holds a parsed balance reply: the list of balances and a date-time kept as the server's raw
 * string.
 */
package com.w3i.offerwall.business;

import java.util.List;

/**
 * The balances the device has earned.
 */
public class GetDeviceBalanceResponseData extends BaseResponseData {
	/**
	 * Stays text; nothing in this class parses or checks it.
	 */
	private String balanceDateTime;
	private List<Balance> balances;

	public String getBalanceDateTime() {
		return balanceDateTime;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	public List<Balance> getBalances() {
		return balances;
	}

	public void setBalances(List<Balance> balances) {
		this.balances = balances;
	}
}
