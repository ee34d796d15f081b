// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (register, check the install,
// send share and pay requests, read WeChat's answers from an Intent, open WeChat). WXAPIFactory
// makes it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	void registerApp(String appId);

	void unregisterApp();

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	void sendReq(BaseReq req);

	void handleIntent(Intent intent, IWXAPIEventHandler handler);

	void openWXApp();
}
