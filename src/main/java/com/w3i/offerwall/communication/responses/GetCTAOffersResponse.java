package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The response of a call-to-action offers request.
 */
public class GetCTAOffersResponse extends Response {
}
