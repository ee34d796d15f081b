/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. It answers the JSON API the app builds in http/RequestBuilder
 * from in-memory state seeded from stubs/server/seed.json (+ seed-*.json), sets the cards' red-packet
 * balances from their records and offers test hooks. Binds 127.0.0.1 only.
 * Start: java -cp <classes>:<gson.jar> server.CardServer [port] [seed.json]   (default port 18080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CardServer {
	public static final int DEFAULT_PORT = 18080;
	public static final String DEFAULT_SEED = "stubs/server/seed.json";

	/** One endpoint. Returns a JsonElement (sent as JSON) or a Raw (sent as is); throws ApiError to refuse. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A non-JSON reply (e.g. the captcha image). */
	public static class Raw {
		public final String contentType;
		public final byte[] body;

		public Raw(String contentType, byte[] body) {
			this.contentType = contentType;
			this.body = body;
		}
	}

	private final Map<String, Handler> routes = new HashMap<>();
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Db db;
	private HttpServer http;

	public CardServer(Db db) {
		this.db = db;
		AccountApi.register(this);
		CardApi.register(this);
		BillApi.register(this);
		RechargeApi.register(this);
		PayApi.register(this);
		initRedpacketBalances(db);
		CouponApi.register(this);
		ActiveApi.register(this);
		PointApi.register(this);
		MessageApi.register(this);
		StoreApi.register(this);
		MiscApi.register(this);
	}

	/** Starts on 127.0.0.1:port with the default seed (or the file named by -Dcardserver.seed). */
	public static CardServer start(int port) throws IOException {
		return start(port, System.getProperty("cardserver.seed", DEFAULT_SEED));
	}

	/** Starts on 127.0.0.1:port (0 = any free port, see port()) with state loaded from seedPath. */
	public static CardServer start(int port, String seedPath) throws IOException {
		CardServer s = new CardServer(Db.load(new File(seedPath)));
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(null); // one dispatcher thread: requests run one at a time
		s.http.start();
		return s;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port (no trailing slash, like PgwPath.getBaseUrl()). */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		CardServer s = args.length > 1 ? start(port, args[1]) : start(port);
		System.out.println("CardServer listening on " + s.baseUrl());
	}

	/** Adds an endpoint; the path is matched case-insensitively (e.g. "/member/GetVips"). */
	public void on(String path, Handler h) {
		routes.put(path.toLowerCase(Locale.ROOT), h);
	}

	// ---- test hooks ----

	public Db db() {
		return db;
	}

	/** The last SMS code "sent" to this phone (ForgetPwd, ChangePhoneSMS), or null. */
	public synchronized String lastSmsCode(String phone) {
		synchronized (db) {
			return db.smsCodes.get(phone);
		}
	}

	/** The captcha last drawn for this phone (VerifyCode), or null. */
	public String lastCaptcha(String phone) {
		synchronized (db) {
			return db.captchas.get(phone);
		}
	}

	/** Logs the member with this phone in without a password and returns a live token (null if unknown). */
	public String tokenFor(String phone) {
		synchronized (db) {
			JsonObject m = db.find("members", "phone", phone);
			return m == null ? null : db.newToken(Rows.lng(m, "id"));
		}
	}

	// ---- serving ----

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> params = new LinkedHashMap<>();
			Map<String, byte[]> files = new LinkedHashMap<>();
			Params.parseQuery(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0) {
				if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
					Params.parseMultipart(body, ct, params, files);
				} else {
					Params.parseQuery(new String(body, StandardCharsets.UTF_8), params);
				}
			}
			Handler h = routes.get(path.toLowerCase(Locale.ROOT));
			Object reply;
			if (h == null) {
				status = 404;
				reply = Rows.code(404, "no such endpoint: " + path);
			} else {
				Req req = new Req(ex.getRequestMethod(), path, params, files,
						ex.getRequestHeaders().getFirst("token"), db);
				synchronized (db) {
					try {
						reply = h.handle(req);
					} catch (ApiError e) {
						reply = Rows.code(e.code, e.getMessage());
					}
				}
			}
			if (reply instanceof Raw) {
				type = ((Raw) reply).contentType;
				out = ((Raw) reply).body;
			} else {
				out = gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = gson.toJson(Rows.code(500, "server error: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	// ---- test hooks ----

	/** The crash logs uploaded by /AppLog/Log, oldest first (copies: member_id, store_id, type, log, add_time). */
	public static List<JsonObject> appLogs(CardServer s) {
		synchronized (s.db()) {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject r : s.db().table("app_logs")) {
				out.add(r.deepCopy());
			}
			return out;
		}
	}

	/** The store answers a feedback entry (shown by /StoreMessage/GetFeedBack). False when there is no such entry. */
	public static boolean replyFeedback(CardServer s, long feedbackId, String reply) {
		synchronized (s.db()) {
			JsonObject f = s.db().get("feedbacks", feedbackId);
			if (f == null) {
				return false;
			}
			f.addProperty("reply_content", reply);
			f.addProperty("reply_time", Db.now());
			return true;
		}
	}

	/** The store accepts a card's waiting trustee application: the staff member becomes its trustee. False when none waits. */
	public static boolean approveTrustee(CardServer s, long vipId) {
		synchronized (s.db()) {
			Db db = s.db();
			for (JsonObject e : db.table("entrusts")) {
				if (Rows.lng(e, "vip_id") == vipId && Rows.integer(e, "status") == 1) {
					e.addProperty("status", 2);
					JsonObject vip = db.get("vips", vipId);
					if (vip != null) {
						vip.addProperty("is_trusttee", 1);
						vip.addProperty("trusttee", Rows.str(db.get("staffs", Rows.lng(e, "staff_id")), "staff_name"));
					}
					return true;
				}
			}
			return false;
		}
	}

	// ---- load-time preparation ----

	/** A card's red-packet balance starts as the net of its seeded red-packet records (received minus used and expired). */
	private static void initRedpacketBalances(Db db) {
		for (JsonObject v : db.table("vips")) {
			long id = Rows.lng(v, "id");
			double net = 0;
			boolean any = false;
			for (JsonObject i : db.table("redpacket_items")) {
				if (Rows.lng(i, "vip_id") == id) {
					any = true;
					net += "001".equals(Rows.str(i, "type")) ? Rows.dbl(i, "money") : -Rows.dbl(i, "money");
				}
			}
			if (any) {
				Rows.put(v, "redpacket_money", Math.max(0, net));
			}
		}
	}

	// ---- shared helpers ----

	/** The base of links the app opens (campaign and coupon pages, ads): this server, e.g. http://127.0.0.1:18080. */
	static String link(CardServer s, String path) {
		return path.startsWith("/") ? s.baseUrl() + path : path;
	}

	/** The card named by the request's vip_id: the logged-in member's own (refuses otherwise). */
	static JsonObject ownVip(Req r, JsonObject member) {
		return Cards.own(r, member, r.lng("vip_id", 0));
	}

	/** Rows sorted newest first by a time key (then by id, newest first). */
	static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
		rows.sort(Comparator.comparingLong((JsonObject x) -> Rows.lng(x, timeKey)).thenComparingLong(x -> Rows.lng(x, "id"))
				.reversed());
		return rows;
	}

	/** A JSON array of strings. */
	static JsonArray strings(String... values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}
}
