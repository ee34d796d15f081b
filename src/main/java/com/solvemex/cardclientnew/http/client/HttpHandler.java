package com.solvemex.cardclientnew.http.client;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One file download (made by HttpDownLoad.download): a GET of the url with the given headers on
 * a thread of its own, the body written to the target file. The AjaxCallBack is called on the
 * main thread; stop() ends the transfer, after which no callback comes.
 */
public class HttpHandler implements Runnable, EntityCallBack {

	private final String mUrl;
	private final Map<String, String> mHeaders;
	private final String mTarget;
	private final AjaxCallBack<File> mCallBack;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mStopped = false;

	public HttpHandler(String url, Map<String, String> headers, String target, AjaxCallBack<File> callBack) {
		mUrl = url;
		mHeaders = headers;
		mTarget = target;
		mCallBack = callBack;
	}

	/**
	 * Calls onStart and begins the download.
	 */
	public void start() {
		post(new Runnable() {
			@Override
			public void run() {
				mCallBack.onStart();
			}
		});
		new Thread(this, "HttpHandler").start();
	}

	public void stop() {
		mStopped = true;
	}

	public boolean isStop() {
		return mStopped;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			for (Map.Entry<String, String> header : mHeaders.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			final int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				final String message = connection.getResponseMessage();
				post(new Runnable() {
					@Override
					public void run() {
						mCallBack.onFailure(new IOException("HTTP " + code + " " + message), code, message);
					}
				});
				return;
			}
			long total = connection.getContentLength();
			final File file = new File(mTarget);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long current = 0;
			long lastPercent = -1;
			int length;
			while ((length = in.read(buffer)) != -1) {
				if (mStopped) {
					return;
				}
				out.write(buffer, 0, length);
				current += length;
				long percent = total > 0 ? current * 100 / total : -1;
				// Progress is shown once per percent (on every read when the size is unknown).
				callBack(current, total, percent != lastPercent || total <= 0);
				lastPercent = percent;
			}
			out.close();
			out = null;
			post(new Runnable() {
				@Override
				public void run() {
					mCallBack.onSuccess(file);
				}
			});
		} catch (final Exception e) {
			post(new Runnable() {
				@Override
				public void run() {
					mCallBack.onFailure(e, 0, e.getMessage());
				}
			});
		} finally {
			close(in);
			close(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Progress of the transfer; passed on to onLoading(count, current) when enableDisplay is true.
	 */
	@Override
	public void callBack(final long bytesCurrent, final long bytesTotal, boolean enableDisplay) {
		if (!enableDisplay) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				mCallBack.onLoading(bytesTotal, bytesCurrent);
			}
		});
	}

	private void post(final Runnable runnable) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStopped) {
					runnable.run();
				}
			}
		});
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
