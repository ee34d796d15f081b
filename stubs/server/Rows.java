/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Helpers to read and write JSON rows and to build replies: the
 * envelope {"ErrorCode","ErrorMessage","Data"} and the paged list holder.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;

public final class Rows {
	private Rows() {
	}

	// ---- reading ----

	/** The value as text ("" when absent or null; numbers as written, 5 stays "5"). */
	public static String str(JsonObject r, String key) {
		JsonElement e = r == null ? null : r.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static long lng(JsonObject r, String key) {
		String s = str(r, key).trim();
		if (s.isEmpty()) {
			return 0;
		}
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public static int integer(JsonObject r, String key) {
		return (int) lng(r, key);
	}

	public static double dbl(JsonObject r, String key) {
		String s = str(r, key).trim();
		if (s.isEmpty()) {
			return 0;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static JsonArray arr(JsonObject r, String key) {
		JsonElement e = r == null ? null : r.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	// ---- writing ----

	/**
	 * Puts a number, written as an integer when it has no fraction (gson refuses 10.0 for int/long
	 * fields and turns it into "10.0" for String fields), else rounded to cents.
	 */
	public static void put(JsonObject r, String key, double v) {
		r.add(key, num(v));
	}

	public static JsonElement num(double v) {
		double c = Math.round(v * 100) / 100.0;
		if (c == Math.rint(c) && Math.abs(c) < 1e15) {
			return new com.google.gson.JsonPrimitive((long) c);
		}
		return new com.google.gson.JsonPrimitive(c);
	}

	/**
	 * A copy of the row with only these keys (absent keys are left out). No keys: the whole row
	 * without its internal keys (top-level keys starting with "_", which are never sent).
	 */
	public static JsonObject pick(JsonObject r, String... keys) {
		if (keys.length == 0) {
			JsonObject o = r.deepCopy();
			for (String k : r.keySet()) {
				if (k.startsWith("_")) {
					o.remove(k);
				}
			}
			return o;
		}
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (r.has(k)) {
				o.add(k, r.get(k).deepCopy());
			}
		}
		return o;
	}

	/** Rows as a JSON array of copies (without internal keys, see pick). */
	public static JsonArray array(Collection<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(pick(r));
		}
		return a;
	}

	// ---- replies ----

	/** {"ErrorCode":0,"ErrorMessage":"","Data":data} (data may be null: "Data":null). */
	public static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("ErrorCode", 0);
		o.addProperty("ErrorMessage", "");
		o.add("Data", data == null ? JsonNull.INSTANCE : data);
		return o;
	}

	/** {"ErrorCode":0,"ErrorMessage":""} for status-only replies (BaseEntity). */
	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ErrorCode", 0);
		o.addProperty("ErrorMessage", "");
		return o;
	}

	/** A refused reply that passes Http as "success" with ErrorCode 4 (callers read the code themselves). */
	public static JsonObject code(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("ErrorCode", code);
		o.addProperty("ErrorMessage", message);
		return o;
	}

	/** Refuses the request: throw fail(2, "...") gives {"ErrorCode":2,"ErrorMessage":"..."}. */
	public static ApiError fail(int code, String message) {
		return new ApiError(code, message);
	}

	/**
	 * One page of rows in a holder: {listKey:[…page…], "PageCount", "CurrentIndex" (= requested page),
	 * "TotalRecord"} (rows copied without internal keys). page_num (1-based, default 1) and page_size (default 10) come from the request.
	 * PageCount = max(1, ceil(total/size)). Rows are copied.
	 */
	public static JsonObject page(Req req, List<JsonObject> rows, String listKey) {
		int page = Math.max(1, req.integer("page_num", 1));
		int size = req.integer("page_size", 10);
		if (size <= 0) {
			size = 10;
		}
		int total = rows.size();
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
			items.add(pick(rows.get(i)));
		}
		JsonObject o = new JsonObject();
		o.add(listKey, items);
		o.addProperty("PageCount", Math.max(1, (total + size - 1) / size));
		o.addProperty("CurrentIndex", page);
		o.addProperty("TotalRecord", total);
		return o;
	}
}
