/*
 * Stand-in for com.android.volley.toolbox.StringRequest as this app customised it (it replaces
 * the class of the served volley jar, whose other classes stay in use): besides the stock
 * constructors it takes a request body as an org.apache.http HttpEntity
 * (Http.postData sends AjaxParams.getEntity() with it) and the request headers through
 * setHeaders (Http sends HeadersUtils.getHeaders()). The answer is read as text in the charset
 * the Content-Type header names, UTF-8 when it names none.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

	private Response.Listener<String> mListener;
	private HttpEntity mBody;
	private Map<String, String> mHeaders;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	/**
	 * A GET request.
	 */
	public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	/**
	 * A request that sends body (may be null: no body) with its content type.
	 */
	public StringRequest(int method, String url, HttpEntity body, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this(method, url, listener, errorListener);
		mBody = body;
	}

	/**
	 * Headers sent with the request instead of the default (none).
	 */
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	public String getBodyContentType() {
		if (mBody != null && mBody.getContentType() != null) {
			return mBody.getContentType().getValue();
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mBody == null) {
			return super.getBody();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			mBody.writeTo(out);
		} catch (IOException e) {
			throw new IllegalStateException("request body cannot be read", e);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			text = new String(response.data);
		}
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/**
	 * The listener is let go once the request is done, so it does not hold on to a screen.
	 */
	@Override
	protected void onFinish() {
		super.onFinish();
		mListener = null;
	}
}
