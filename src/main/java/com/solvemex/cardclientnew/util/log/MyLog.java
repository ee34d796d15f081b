package com.solvemex.cardclientnew.util.log;

import android.util.Log;

/**
 * The app's log. debug and info lines are written only while the debug switch (set by
 * BaseApplication from R.string.system_debug_on) is on; errors always.
 */
public class MyLog {

	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	/**
	 * where names the place of the error (may be ""), msg what failed.
	 */
	public static void error(String tag, String where, String msg) {
		Log.e(tag, (where == null || where.length() == 0) ? msg : where + ": " + msg);
	}
}
