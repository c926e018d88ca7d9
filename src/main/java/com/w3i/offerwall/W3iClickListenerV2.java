package com.w3i.offerwall;

/**
 * Told which dialog it was ({@link W3iPublisher#ACTION_RATE_APP} or
 * {@link W3iPublisher#ACTION_UPGRADE_APP}) and whether the user took its action.
 */
public interface W3iClickListenerV2 extends W3iClickListenerBase {
	void onClick(int actionType, boolean userPerformedAction);
}
