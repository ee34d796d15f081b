package com.solvemex.cardclientnew.http.client;

/**
 * Callbacks of one HTTP job (HttpDownLoad.download), all called on the main thread: onStart
 * first, onLoading while data arrives (count = total bytes, -1 when the server does not say;
 * current = bytes so far), then either onSuccess with the result or onFailure with the cause,
 * the HTTP status code (0 when there was no HTTP answer) and a message. After HttpHandler.stop()
 * none is called any more.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
