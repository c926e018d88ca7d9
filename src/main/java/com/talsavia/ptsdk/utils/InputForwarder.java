package com.talsavia.ptsdk.utils;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Input forwarding of the test screens: once started, each event handed on is shown in the given
 * text view, and logged while logging is on.
 */
public class InputForwarder {
	/**
	 * Static state shared by every test screen. Nothing is shown until start() is called, and no
	 * method turns it off again.
	 */
	private static boolean started = false;
	private static boolean logging = false;
	private static String name = "";

	/**
	 * Starts the forwarding.
	 */
	public static void start() {
		started = true;
	}

	/**
	 * Turns the logging of forwarded events on or off.
	 */
	public static void setLogging(boolean on) {
		logging = on;
	}

	/**
	 * Sets the name that forwarded events are shown under.
	 */
	public static void setName(String newName) {
		name = newName;
	}

	/**
	 * Forwards a generic motion event.
	 */
	public static void forwardGenericMotion(String tag, MotionEvent event, View view) {
		show(tag, "motion " + MotionEvent.actionToString(event.getAction()), view);
	}

	/**
	 * Forwards a key event.
	 */
	public static void forward(String tag, KeyEvent event, View view) {
		// Any action other than ACTION_DOWN is shown as up.
		show(tag, "key " + event.getKeyCode()
				+ (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"), view);
	}

	/**
	 * Forwards a touch event.
	 */
	public static void forward(String tag, MotionEvent event, View view) {
		show(tag, "touch " + MotionEvent.actionToString(event.getAction()), view);
	}

	/**
	 * Drops the event before start(). A view that is not a TextView, or is null, gets only the log
	 * line.
	 */
	private static void show(String tag, String event, View view) {
		if (!started) {
			return;
		}
		// Example: name "A", tag "main" and key 66 pressed give "A main: key 66 down".
		String text = name + " " + tag + ": " + event;
		if (logging) {
			Log.d("InputForwarder", text);
		}
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}
}
