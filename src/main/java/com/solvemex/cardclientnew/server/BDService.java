package com.solvemex.cardclientnew.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BindInfo;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.PushActivity;
import com.solvemex.cardclientnew.util.AppVarManager;

/**
 * 百度推送的应用端服务: the push service hands the app what it has for it by starting this service.
 * - action "com.baidu.android.pushservice.action.BIND" (after PushManager.startWork), extras
 * "app_id" and "channel_id": the device is registered with the server for the logged-in member.
 * - action "com.baidu.android.pushservice.action.MESSAGE", extra "message_string": a message, JSON
 * with title, description, type, billid and userid (the fields of BindInfo). It is posted as a
 * notification whose tap opens PushActivity with the BindInfo (isClick 21) under "bind_info".
 * LoginActivity also starts it plainly after login; it keeps running for the messages to come.
 */
public class BDService extends Service {

	private static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
	private static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	private static final String NOTIFICATION_CHANNEL = "push";

	/**
	 * Each message gets its own notification (and its own pending intent, so the extras of one
	 * never replace another's).
	 */
	private int notifyId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_BIND.equals(intent.getAction())) {
				registerBaidu(intent.getStringExtra("channel_id"), intent.getStringExtra("app_id"));
			} else if (ACTION_MESSAGE.equals(intent.getAction())) {
				showMessage(intent.getStringExtra("message_string"));
			}
		}
		return START_STICKY;
	}

	private void registerBaidu(String channelid, String appid) {
		Http.getInstance(getApplicationContext()).getData(RequestBuilder.getInstance().getBaiduRegister(channelid, appid),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
					}

					@Override
					public void responseError(String response) {
					}
				});
	}

	private void showMessage(String message) {
		try {
			JsonObject json = JsonParser.parseString(message).getAsJsonObject();
			// 21: opened from the notification bar.
			json.addProperty("isClick", 21);
			BindInfo mBindInfo = new Gson().fromJson(json, BindInfo.class);
			AppVarManager.getInstance().setBindInfo(mBindInfo);

			Bundle mBundle = new Bundle();
			mBundle.putParcelable("bind_info", mBindInfo);
			Intent mIntent = new Intent(this, PushActivity.class);
			mIntent.putExtras(mBundle);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notifyId++;
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
						getResources().getString(R.string.text_push), NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(this, NOTIFICATION_CHANNEL);
			} else {
				builder = new Notification.Builder(this);
			}
			builder.setSmallIcon(R.drawable.icon_logo).setContentTitle(mBindInfo.getTitle())
					.setContentText(mBindInfo.getDescription()).setContentIntent(pendingIntent).setAutoCancel(true);
			manager.notify(notifyId, builder.build());
		} catch (Exception e) {
			// A message that is not such JSON shows nothing.
			e.printStackTrace();
		}
	}
}
