/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Registers the endpoints of coupons, campaigns, points,
 * messages, feedback, stores, staff and misc, sets the cards' red-packet balances from the records in
 * seed-part2.json and offers test hooks for them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Part2 {
	private Part2() {
	}

	static void register(CardServer s) {
		initRedpacketBalances(s.db());
		CouponApi.register(s);
		ActiveApi.register(s);
		PointApi.register(s);
		MessageApi.register(s);
		StoreApi.register(s);
		MiscApi.register(s);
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
