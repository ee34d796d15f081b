// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. WeChat counts as installed and
// able to pay. Every request sent is recorded (getSentRequests). A share request is only recorded:
// WeChat would answer it through a wxapi.WXEntryActivity, which this app does not have. A pay request
// answers the way WeChat does when it returns: it starts the app's <package>.wxapi.WXPayEntryActivity
// with an Intent carrying the result, and handleIntent there hands the handler a pay BaseResp
// (getType() 5). The result is "not paid" (errCode -2, cancelled by the user); only a test, by code of its
// own, may set the private field paid, which gives errCode 0. The app ids
// registered (registerApp) are recorded for a test to read (getRegisteredApps).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	private static final int TYPE_PAY = 5;
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;
	/** The API level reported, the lowest that supports pay. */
	private static final int SUPPORT_API = 0x22000001;
	private static final String EXTRA_RESP_TYPE = "stub_wxapi_resp_type";
	private static final String EXTRA_RESP_ERRCODE = "stub_wxapi_resp_errcode";
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	private static final List<String> registeredApps = new ArrayList<String>();
	private static volatile boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context, appId);
	}

	/**
	 * The requests sent through any IWXAPI so far, oldest first.
	 */
	public static List<BaseReq> getSentRequests() {
		synchronized (sentRequests) {
			return new ArrayList<BaseReq>(sentRequests);
		}
	}

	/**
	 * The app ids registered with WeChat through any IWXAPI so far, oldest first.
	 */
	public static List<String> getRegisteredApps() {
		synchronized (registeredApps) {
			return new ArrayList<String>(registeredApps);
		}
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;
		private String appId;

		StandInWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public void registerApp(String appId) {
			this.appId = appId;
			synchronized (registeredApps) {
				registeredApps.add(appId);
			}
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public void sendReq(BaseReq req) {
			synchronized (sentRequests) {
				sentRequests.add(req);
			}
			if (req instanceof PayReq) {
				String packageName = context.getPackageName();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
				intent.putExtra(EXTRA_RESP_TYPE, TYPE_PAY);
				intent.putExtra(EXTRA_RESP_ERRCODE, paid ? ERR_OK : ERR_USER_CANCEL);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		}

		@Override
		public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
				return;
			}
			final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
			resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, ERR_USER_CANCEL);
			handler.onResp(resp);
		}

		/**
		 * Starts WeChat's launcher screen, as a tap on its icon would.
		 */
		@Override
		public void openWXApp() {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(WECHAT_PACKAGE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
