package com.w3i.offerwall;

/**
 * Told whether the user took the action of a rate or upgrade dialog.
 */
public interface W3iClickListener extends W3iClickListenerBase {
	void onClick(boolean actionCompleted);
}
