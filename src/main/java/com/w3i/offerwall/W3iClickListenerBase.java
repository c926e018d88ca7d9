package com.w3i.offerwall;

/**
 * A listener of the rate and upgrade dialogs: {@link W3iClickListener} or
 * {@link W3iClickListenerV2}.
 */
public interface W3iClickListenerBase {
}
