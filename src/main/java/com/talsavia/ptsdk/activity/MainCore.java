package com.talsavia.ptsdk.activity;

/**
 * The core that a test screen makes when it starts.
 */
public class MainCore {
}
