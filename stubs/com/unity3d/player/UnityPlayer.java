/*
 * Stand-in for the Unity host program's UnityPlayer, which is not rebuilt here: it prints each
 * message that the bridge sends to the Unity side and keeps it for the example to read.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/**
	 * Every message sent so far, as { object, method, message }.
	 */
	public static final List<String[]> messages = new ArrayList<String[]>();

	/**
	 * Unlike Unity, which calls the named object's method, this only prints and records it.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
		synchronized (messages) {
			messages.add(new String[] { gameObject, method, message });
		}
	}
}
