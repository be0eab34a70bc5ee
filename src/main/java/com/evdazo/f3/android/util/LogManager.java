/*
 * Thin wrappers over android.util.Log; the one-argument forms log under the fixed tag "F3".
 */
package com.evdazo.f3.android.util;

import android.util.Log;

public class LogManager {
	private static final String TAG = "F3";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logSysInfo(String msg) {
		Log.i(TAG, msg);
	}
}
