package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;

/**
 * Ends a session. Unlike other requests, it is still sent after the running task is cancelled.
 */
public abstract class EndSessionRequest extends Request {
	public EndSessionRequest( Object data ) {
		// Same path as PATH_SESSION_END; change both together.
		super( "EndSession", "PublicServices/AfppApiRestV1.svc/Session/End", data );
	}
}
