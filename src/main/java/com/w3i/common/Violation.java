package com.w3i.common;

/**
 * A message of the server telling that a request broke one of its rules.
 */
public class Violation extends Message {
}
