/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. The in-memory state: named tables of JSON rows, loaded from
 * stubs/server/seed.json and every stubs/server/seed-*.json beside it, plus sessions (tokens), the
 * SMS codes "sent" and the captchas shown.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Db {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	/** token to member id */
	private final Map<String, Long> sessions = new HashMap<>();
	/** phone to the last SMS code "sent" to it */
	final Map<String, String> smsCodes = new HashMap<>();
	/** phone to the captcha last shown for it */
	final Map<String, String> captchas = new HashMap<>();
	/** phone to the failed login count since the last success */
	final Map<String, Integer> failedLogins = new HashMap<>();

	/**
	 * Loads seedFile and then every seed-*.json in its directory (in name order). A table present in
	 * several files gets the rows of all of them.
	 */
	public static Db load(File seedFile) throws IOException {
		Db db = new Db();
		db.merge(seedFile);
		File dir = seedFile.getAbsoluteFile().getParentFile();
		File[] extra = dir == null ? null : dir.listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
		if (extra != null) {
			Arrays.sort(extra);
			for (File f : extra) {
				db.merge(f);
			}
		}
		return db;
	}

	private void merge(File f) throws IOException {
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		JsonObject root = JsonParser.parseString(text).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getKey().startsWith("_") || !e.getValue().isJsonArray()) {
				continue; // "_comment" and other notes
			}
			List<JsonObject> rows = table(e.getKey());
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(resolveTimes(row).getAsJsonObject());
			}
		}
	}

	private static final Pattern NOW = Pattern.compile("now(?:([+-])(\\d+)([dhms]))?");

	/**
	 * Seed times may be written relative to the start: "now", "now-3d", "now+2h", "now-90m",
	 * "now-30s" (any string value of that form, at any depth) become Unix seconds.
	 */
	static JsonElement resolveTimes(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				f.setValue(resolveTimes(f.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, resolveTimes(a.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = NOW.matcher(e.getAsString());
			if (m.matches()) {
				long t = now();
				if (m.group(1) != null) {
					long n = Long.parseLong(m.group(2));
					long unit = "d".equals(m.group(3)) ? 86400 : "h".equals(m.group(3)) ? 3600 : "m".equals(m.group(3)) ? 60 : 1;
					t += ("-".equals(m.group(1)) ? -1 : 1) * n * unit;
				}
				return new JsonPrimitive(t);
			}
		}
		return e;
	}

	/** The live rows of a table (created empty when unknown). Changes to the list or rows stick. */
	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Rows of a table matching the filter, in table order (a new list). */
	public synchronized List<JsonObject> where(String table, Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : table(table)) {
			if (filter.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The first row whose key equals value (compared as text, so 5 matches "5"), or null. */
	public synchronized JsonObject find(String table, String key, Object value) {
		String v = String.valueOf(value);
		for (JsonObject r : table(table)) {
			if (r.has(key) && !r.get(key).isJsonNull() && v.equals(Rows.str(r, key))) {
				return r;
			}
		}
		return null;
	}

	/** The row with this "id", or null. */
	public JsonObject get(String table, long id) {
		return find(table, "id", id);
	}

	/** max(idKey) + 1 over the table, at least 1. */
	public synchronized long nextId(String table, String idKey) {
		long max = 0;
		for (JsonObject r : table(table)) {
			max = Math.max(max, Rows.lng(r, idKey));
		}
		return max + 1;
	}

	/** Appends row; gives it "id" = nextId when it has none. Returns the row. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		if (!row.has("id")) {
			row.addProperty("id", nextId(table, "id"));
		}
		table(table).add(row);
		return row;
	}

	public synchronized boolean delete(String table, JsonObject row) {
		return table(table).remove(row);
	}

	/** All table names and rows (a copy), e.g. for a test to inspect. */
	public synchronized JsonObject dump() {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, List<JsonObject>> e : tables.entrySet()) {
			JsonArray a = new JsonArray();
			for (JsonObject r : e.getValue()) {
				a.add(r.deepCopy());
			}
			o.add(e.getKey(), a);
		}
		return o;
	}

	// ---- sessions ----

	/** A new token for the member (older tokens of the member stay valid until logout). */
	public synchronized String newToken(long memberId) {
		String t = UUID.randomUUID().toString().replace("-", "");
		sessions.put(t, memberId);
		return t;
	}

	public synchronized void dropToken(String token) {
		if (token != null) {
			sessions.remove(token);
		}
	}

	/** The member row of a live token, or null. */
	public synchronized JsonObject memberForToken(String token) {
		if (token == null) {
			return null;
		}
		Long id = sessions.get(token);
		return id == null ? null : get("members", id);
	}

	// ---- time ----

	/** Now in Unix seconds (as the app formats times). */
	public static long now() {
		return System.currentTimeMillis() / 1000L;
	}
}
