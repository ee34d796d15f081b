package com.solvemex.cardclientnew.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solvemex.cardclientnew.view.webview.WebViewInterface;

/**
 * Js代理回调接口
 */
public class ProxyBridge<T> implements WebViewInterface {

	/**
	 * Page scripts reach these methods through the name the bridge is registered under, so a
	 * rename must match the page code.
	 */
	public static final String INTERAFACE_NAME = "BD_App";
	private Context context;

	public ProxyBridge() {
	}

	public ProxyBridge(Context context) {
		this.context = context;
	}

	public ProxyBridge(Context context, T temVipJsEntitybean) {
		this.context = context;
	}

	/**
	 * WebView calls JavaScript interface methods on its own background thread, so the
	 * host's handlers must switch to the main thread before touching views.
	 */
	@Override
	@JavascriptInterface
	public void onJS_BDCamera(String json) {
		// This only forwards when the context is a page host (WebViewActivity, ActivePreviewActivity).
		// With any other context, or a null one from the no-arg constructor, the call does nothing.
		if (context instanceof WebViewInterface) {
			((WebViewInterface) context).onJS_BDCamera(json);
		}
	}

	@Override
	@JavascriptInterface
	public void onJS_BDShare(String json) {
		if (context instanceof WebViewInterface) {
			((WebViewInterface) context).onJS_BDShare(json);
		}
	}

	@Override
	@JavascriptInterface
	public void onJS_BDScan(String json) {
		if (context instanceof WebViewInterface) {
			((WebViewInterface) context).onJS_BDScan(json);
		}
	}

	@Override
	@JavascriptInterface
	public void onJS_BDFinish() {
		if (context instanceof WebViewInterface) {
			((WebViewInterface) context).onJS_BDFinish();
		}
	}

}
