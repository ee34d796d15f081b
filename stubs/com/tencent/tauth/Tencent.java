// Stand-in for the Tencent QQ open SDK's Tencent entry point: shares to QQ friends and to Qzone.
// There is no QQ app here. A share answers its listener the way the QQ app does when the user
// returns after sharing: onComplete with a JSON object, delivered on the main looper. Since the
// answer comes straight from the share call, no activity result belongs to the stand-in, and
// onActivityResultData has nothing to deliver.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answerComplete(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answerComplete(listener);
	}

	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
	}

	private static void answerComplete(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(response);
			}
		});
	}
}
