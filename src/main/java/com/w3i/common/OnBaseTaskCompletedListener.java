package com.w3i.common;

/**
 * Told how many requests of a task succeeded.
 */
public interface OnBaseTaskCompletedListener {
	void taskCompleted(int successfulRequests);
}
