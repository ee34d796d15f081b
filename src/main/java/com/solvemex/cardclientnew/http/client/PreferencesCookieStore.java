package com.solvemex.cardclientnew.http.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore that keeps its cookies in private SharedPreferences, so they survive a restart.
 * A cookie is known by its name and domain; each is stored as the hex text of its serialized
 * form (encodeCookie / decodeCookie), and the list of keys in one more entry.
 */
public class PreferencesCookieStore implements CookieStore {

	private static final String PREFERENCES_NAME = "cookie_store";
	private static final String KEY_LIST = "cookie_keys";
	private static final String KEY_PREFIX = "cookie:";

	private final SharedPreferences mPreferences;
	private final Map<String, Cookie> mCookies = new LinkedHashMap<String, Cookie>();

	/**
	 * Loads the cookies saved earlier and drops those that have expired since.
	 */
	public PreferencesCookieStore(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String keys = mPreferences.getString(KEY_LIST, null);
		if (!TextUtils.isEmpty(keys)) {
			for (String key : keys.split("\n")) {
				String encoded = mPreferences.getString(KEY_PREFIX + key, null);
				if (encoded != null) {
					Cookie cookie = decodeCookie(encoded);
					if (cookie != null) {
						mCookies.put(key, cookie);
					}
				}
			}
			clearExpired(new Date());
		}
	}

	/**
	 * Stores the cookie, replacing one of the same name and domain; an expired cookie removes it.
	 */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = cookie.getName() + "@" + cookie.getDomain();
		SharedPreferences.Editor editor = mPreferences.edit();
		if (cookie.isExpired(new Date())) {
			mCookies.remove(key);
			editor.remove(KEY_PREFIX + key);
		} else {
			mCookies.put(key, cookie);
			editor.putString(KEY_PREFIX + key, encodeCookie(new SerializableCookie(cookie)));
		}
		editor.putString(KEY_LIST, TextUtils.join("\n", mCookies.keySet()));
		editor.commit();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(mCookies.values());
	}

	/**
	 * Removes the cookies that have expired by the date; true when any was removed.
	 */
	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		Iterator<Map.Entry<String, Cookie>> iterator = mCookies.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Cookie> entry = iterator.next();
			if (entry.getValue().isExpired(date)) {
				iterator.remove();
				editor.remove(KEY_PREFIX + entry.getKey());
				removed = true;
			}
		}
		if (removed) {
			editor.putString(KEY_LIST, TextUtils.join("\n", mCookies.keySet()));
			editor.commit();
		}
		return removed;
	}

	@Override
	public synchronized void clear() {
		mCookies.clear();
		mPreferences.edit().clear().commit();
	}

	/**
	 * Hex text of the serialized cookie, null when it cannot be serialized.
	 */
	protected String encodeCookie(SerializableCookie cookie) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(cookie);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return byteArrayToHexString(bytes.toByteArray());
	}

	/**
	 * The cookie back from encodeCookie's text, null when the text holds none.
	 */
	protected Cookie decodeCookie(String cookieStr) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(hexStringToByteArray(cookieStr)));
			SerializableCookie cookie = (SerializableCookie) in.readObject();
			in.close();
			return cookie.getCookie();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Two upper-case hex digits per byte.
	 */
	protected String byteArrayToHexString(byte[] b) {
		StringBuilder builder = new StringBuilder(b.length * 2);
		for (byte value : b) {
			int v = value & 0xff;
			if (v < 16) {
				builder.append('0');
			}
			builder.append(Integer.toHexString(v));
		}
		return builder.toString().toUpperCase();
	}

	protected byte[] hexStringToByteArray(String s) {
		int length = s.length();
		byte[] data = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * A cookie in serializable form: name, value, comment, domain, path, expiry date, version and
	 * the secure flag.
	 */
	public static class SerializableCookie implements Serializable {

		private static final long serialVersionUID = 1L;

		private transient Cookie cookie;

		public SerializableCookie(Cookie cookie) {
			this.cookie = cookie;
		}

		public Cookie getCookie() {
			return cookie;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(cookie.getName());
			out.writeObject(cookie.getValue());
			out.writeObject(cookie.getComment());
			out.writeObject(cookie.getDomain());
			out.writeObject(cookie.getPath());
			out.writeObject(cookie.getExpiryDate());
			out.writeInt(cookie.getVersion());
			out.writeBoolean(cookie.isSecure());
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			BasicClientCookie restored = new BasicClientCookie((String) in.readObject(), (String) in.readObject());
			restored.setComment((String) in.readObject());
			restored.setDomain((String) in.readObject());
			restored.setPath((String) in.readObject());
			restored.setExpiryDate((Date) in.readObject());
			restored.setVersion(in.readInt());
			restored.setSecure(in.readBoolean());
			cookie = restored;
		}
	}
}
