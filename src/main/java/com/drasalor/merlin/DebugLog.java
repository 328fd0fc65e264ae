package com.drasalor.merlin;

import android.util.Log;

/**
 * Debug logging that only speaks in debug builds.
 */
public class DebugLog {
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
