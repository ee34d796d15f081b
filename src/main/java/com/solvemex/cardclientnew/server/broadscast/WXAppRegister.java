/*
 * On any broadcast it receives, whatever the action, creates a WeChat API handle for the context
 * and registers the app ID with WeChat.
 */
package com.solvemex.cardclientnew.server.broadscast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用的APPID注册到微信
 */
public class WXAppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
