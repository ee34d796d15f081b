package com.solvemex.cardclientnew.http.client;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of one request: text values and files, kept in the order they were put. Putting a
 * key again replaces its value; a null key, value or file is not kept (e.g. the token before
 * login), so it is not sent at all.
 */
public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * A file to upload (sent only by MultipartRequest, as a multipart file part).
	 */
	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	/**
	 * The text values, in order.
	 */
	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	/**
	 * The files, in order.
	 */
	public Map<String, File> getFileParams() {
		return fileParams;
	}

	/**
	 * The text values as a POST body: application/x-www-form-urlencoded, UTF-8, the same text as
	 * toString(). Files are not part of it.
	 */
	public HttpEntity getEntity() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try {
			return new UrlEncodedFormEntity(pairs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The text values as a query string: "key=value" pairs joined by "&", keys and values encoded
	 * with URLEncoder in UTF-8 (a space becomes "+"), e.g. "account=138&pwd=a%26b". "" when there
	 * are none.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return builder.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
