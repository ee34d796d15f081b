package com.solvemex.cardclientnew.http;

import android.os.AsyncTask;

import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.util.HeadersUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches the login captcha: execute(url) GETs the image (with the usual headers) in the
 * background and hands its bytes to LoginActivity.afterVerifyCodeByte, or null when the request
 * fails or the answer is no 2xx.
 */
public class HttpTask extends AsyncTask<String, Void, byte[]> {

	private final LoginActivity mActivity;

	public HttpTask(LoginActivity activity) {
		mActivity = activity;
	}

	@Override
	protected byte[] doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			for (Map.Entry<String, String> header : HeadersUtils.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(byte[] result) {
		mActivity.afterVerifyCodeByte(result);
	}
}
