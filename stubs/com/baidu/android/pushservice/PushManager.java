// Stand-in for the Baidu push SDK's PushManager: startWork binds the app to the push service with its
// API key, and enableLbs turns on location-based messages. The stand-in records the API key, the
// login type and that work started and LBS is on, for a test to read. As the push service would,
// startWork answers the bind by starting the app's push service (action ...action.BIND, extras
// "app_id" and "channel_id", whose values are settings), and deliverMessage hands the app a
// message (action ...action.MESSAGE, extra "message_string"). Both are package-scoped startService
// intents, so the app's service declares these actions in its intent-filter.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	private static String apiKey;
	private static int loginType;
	private static boolean workStarted;
	private static boolean lbsEnabled;
	private static String appId = "push-app";
	private static String channelId = "push-channel";

	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
		workStarted = true;
		Intent bind = new Intent(ACTION_BIND);
		bind.setPackage(context.getPackageName());
		bind.putExtra("app_id", appId);
		bind.putExtra("channel_id", channelId);
		context.startService(bind);
	}

	public static synchronized void enableLbs(Context context) {
		lbsEnabled = true;
	}

	/**
	 * The push service passes a message on to the app.
	 */
	public static void deliverMessage(Context context, String message) {
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("message_string", message);
		context.startService(intent);
	}

	/**
	 * The app id and this device's channel id that the next bind reports.
	 */
	public static synchronized void setBindIds(String appId, String channelId) {
		PushManager.appId = appId;
		PushManager.channelId = channelId;
	}

	public static synchronized String getApiKey() {
		return apiKey;
	}

	public static synchronized int getLoginType() {
		return loginType;
	}

	public static synchronized boolean isWorkStarted() {
		return workStarted;
	}

	public static synchronized boolean isLbsEnabled() {
		return lbsEnabled;
	}
}
