/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. One request: path, method, parameters (query and body merged),
 * uploaded files, token and the state it runs against.
 */
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	public final String method;
	public final String path;
	/** Query and body parameters; the body wins when a key is in both. */
	public final Map<String, String> params = new LinkedHashMap<>();
	/** multipart/form-data file parts: field name to content. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** The "token" header, or the token parameter when the header is absent or empty. */
	public final String token;
	public final Db db;

	Req(String method, String path, Map<String, String> params, Map<String, byte[]> files, String headerToken, Db db) {
		this.method = method;
		this.path = path;
		this.params.putAll(params);
		this.files.putAll(files);
		String t = headerToken;
		if (t == null || t.isEmpty() || "null".equals(t)) {
			t = params.get("token");
		}
		this.token = t;
		this.db = db;
	}

	/** The parameter, or null when absent. */
	public String str(String key) {
		return params.get(key);
	}

	/** The parameter, or def when absent or empty. */
	public String str(String key, String def) {
		String v = params.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	/** The parameter as a long; def when absent, empty or not a number. */
	public long lng(String key, long def) {
		String v = params.get(key);
		if (v == null) {
			return def;
		}
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(v.trim());
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	public int integer(String key, int def) {
		return (int) lng(key, def);
	}

	public double dbl(String key, double def) {
		String v = params.get(key);
		if (v == null) {
			return def;
		}
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String key) {
		String v = params.get(key);
		return v != null && !v.isEmpty();
	}

	/** The required parameter; refuses the request (code 2) when absent or empty. */
	public String need(String key) {
		String v = params.get(key);
		if (v == null || v.isEmpty()) {
			throw new ApiError(2, "缺少参数" + key);
		}
		return v;
	}

	/** The logged-in member row for the token; refuses with ErrorCode 1 when missing or unknown. */
	public JsonObject member() {
		JsonObject m = db.memberForToken(token);
		if (m == null) {
			throw new ApiError(1, "请重新登录");
		}
		return m;
	}

	/** The logged-in member row, or null (for requests the app makes without a token). */
	public JsonObject memberOrNull() {
		return db.memberForToken(token);
	}
}
