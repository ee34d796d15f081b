package com.solvemex.cardclientnew.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (saved account, password, remember flag...) in one private preferences file.
 */
public class PreferencesUtil {

	private static final String PREFERENCES_NAME = "app_settings";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * "" when the key was never stored.
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * false when the key was never stored.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
