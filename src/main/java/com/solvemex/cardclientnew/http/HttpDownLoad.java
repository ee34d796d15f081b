package com.solvemex.cardclientnew.http;

import com.solvemex.cardclientnew.http.client.AjaxCallBack;
import com.solvemex.cardclientnew.http.client.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a file (the app update) to a path, with progress.
 */
public class HttpDownLoad {

	private final Map<String, String> mHeaders = new HashMap<String, String>();

	public HttpDownLoad() {
	}

	/**
	 * Headers sent with every later download (e.g. HeadersUtils.getHeaders()).
	 */
	public void addHeader(Map<String, String> headers) {
		mHeaders.putAll(headers);
	}

	/**
	 * Starts a GET of url into the file target on a background thread; callBack hears of it on the
	 * main thread (onStart, onLoading, then onSuccess with the file or onFailure). The returned
	 * handler stops it.
	 */
	public HttpHandler download(String url, String target, AjaxCallBack<File> callBack) {
		HttpHandler handler = new HttpHandler(url, new HashMap<String, String>(mHeaders), target, callBack);
		handler.start();
		return handler;
	}
}
