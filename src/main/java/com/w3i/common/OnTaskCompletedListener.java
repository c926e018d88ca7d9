package com.w3i.common;

/**
 * Told the result of a task as text.
 */
public interface OnTaskCompletedListener {
	void onTaskCompleted(String result);
}
