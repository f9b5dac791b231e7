/*
 * Sends messages to Android's Log under one fixed tag, with one static method per level. Each call
 * is dropped silently when any of its message or throwable arguments is null, so Log never
 * receives a null from here.
 */
package com.up366.mobile.common.log;

import android.util.Log;

public class SimpleLogger {

	public static final String TAG = "Up366Mobile";

	public static final int logLevel = 1;

	public static void verbose(String msg) {
		if (msg != null)
			Log.v(TAG, msg);
	}
	
	// -------------------------------------------------
	// * Debugging related methods
	// -------------------------------------------------

	public static void debug(String msg) {
		if (msg != null)
			Log.d(TAG, msg);
	}

	public static void debug(String msg, Throwable ex) {
		// Both parts are required: a null throwable drops the message as well, rather than logging
		// the message alone.
		if (msg != null && ex != null)
			Log.d(TAG, msg, ex);
	}

	// -------------------------------------------------
	// * Non-debugging related methods
	// -------------------------------------------------

	public static void info(String msg) {
		if (msg != null)
			Log.i(TAG, msg);
	}

	public static void info(String msg, Throwable ex) {
		if (msg != null && ex != null)
			Log.i(TAG, msg, ex);
	}

	// -------------------------------------------------
	public static void warn(String msg) {
		if (msg != null)
			Log.w(TAG, msg);
	}

	public static void warn(String msg, Throwable ex) {
		if (msg != null && ex != null)
			Log.w(TAG, msg, ex);
	}

	public static void warn(Throwable ex) {
		// Log.w has a throwable-only form, so no message is passed.
		if (ex != null)
			Log.w(TAG, ex);
	}

	// -------------------------------------------------
	public static void error(String msg) {
		if (msg != null)
			Log.e(TAG, msg);
	}

	public static void error(Throwable ex) {
		// Passes an empty message so the output is just the throwable and its stack trace.
		if (ex != null)
			Log.e(TAG, "", ex);
	}

	public static void error(String msg, Throwable ex) {
		if (msg != null && ex != null)
			Log.e(TAG, msg, ex);
	}
}
