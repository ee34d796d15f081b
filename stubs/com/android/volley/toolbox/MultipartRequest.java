/*
 * Stand-in for the app's own volley request com.android.volley.toolbox.MultipartRequest (not
 * part of volley; the app kept it in volley's package): a POST of an AjaxParams as
 * multipart/form-data, one text part per value (UTF-8) and one file part per file, with the
 * headers given to setHeaders. Headers and the answer are handled as StringRequest handles them.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.solvemex.cardclientnew.http.client.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

public class MultipartRequest extends StringRequest {

	private static final String LINE_END = "\r\n";

	private final AjaxParams mParams;
	private final String mBoundary = "----MultipartBoundary" + System.currentTimeMillis();

	public MultipartRequest(String url, AjaxParams params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		mParams = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : mParams.getUrlParams().entrySet()) {
				write(out, "--" + mBoundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
				write(out, entry.getValue() + LINE_END);
			}
			for (Map.Entry<String, File> entry : mParams.getFileParams().entrySet()) {
				File file = entry.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "--" + mBoundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				write(out, "Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END + LINE_END);
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int length;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} finally {
					in.close();
				}
				write(out, LINE_END);
			}
			write(out, "--" + mBoundary + "--" + LINE_END);
		} catch (IOException e) {
			throw new IllegalStateException("multipart body cannot be built", e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
