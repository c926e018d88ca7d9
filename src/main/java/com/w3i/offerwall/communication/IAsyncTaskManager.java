/*
 * Declares queueing a request, running queued tasks, sending one request at once and releasing
 * everything.
 */
package com.w3i.offerwall.communication;

import com.w3i.common.Request;

/**
 * Runs requests in the background.
 */
public interface IAsyncTaskManager {
	boolean executeRequest( Request request );

	boolean executeTasks();

	boolean executeImmediate( Request request );

	void release();
}
