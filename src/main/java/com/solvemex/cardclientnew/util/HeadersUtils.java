/*
 * Builds a fresh header map per call: getHeaders carries the session token and getWebHeaders a
 * caller-given bdcode plus charset, and both send api-version 2.
 */
package com.solvemex.cardclientnew.util;

import java.util.HashMap;
import java.util.Map;

public class HeadersUtils {

	/**
	 * 设置请求头
	 */

	public static Map<String, String> getHeaders() {
		Map<String, String> mHeaders = new HashMap<String, String>();
		// The token is read at call time, so after close it is put as a null value.
		mHeaders.put("token", AppVarManager.getInstance().getToken());
		mHeaders.put("api-version", "2");
		return mHeaders;
	}

	public static Map<String, String> getWebHeaders(String bdcode) {
		Map<String, String> mHeaders = new HashMap<String, String>();
		mHeaders.put("bdcode", bdcode);
		mHeaders.put("api-version", "2");
		mHeaders.put("charset", "UTF-8");
		return mHeaders;
	}

}
