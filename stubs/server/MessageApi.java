/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Message endpoints: unread count, the member's notices (paged), set
 * read, delete, one notice by bill, and the per-store switches of which stores may send messages.
 * Tables: messages, store_pars. A notice about a bill shows as processed once that bill has left its
 * waiting state (orders, recharges, trade photos, open-card requests, exchanges).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageApi {
	private MessageApi() {
	}

	static void register(CardServer s) {
		// 9.1
		s.on("/member/GetUnreadCount", r -> {
			JsonObject m = r.member();
			int n = r.db.where("messages", x -> Rows.lng(x, "member_id") == Cards.id(m) && !"Y".equals(Rows.str(x, "is_read"))).size();
			JsonObject d = new JsonObject();
			d.addProperty("count", n);
			return Rows.ok(d);
		});

		// the member's notices, newest first
		s.on("/member/GetMemberNotice", r -> {
			JsonObject m = r.member();
			List<JsonObject> rows = CardServer.newestFirst(mine(r.db, m), "add_time");
			JsonObject page = Rows.page(r, rows, "Messages");
			JsonArray out = new JsonArray();
			for (int i = 0; i < page.getAsJsonArray("Messages").size(); i++) {
				out.add(messageJson(r.db, page.getAsJsonArray("Messages").get(i).getAsJsonObject()));
			}
			page.add("Messages", out);
			return Rows.ok(page);
		});

		// mark a notice read
		s.on("/member/SetReadFlag", r -> {
			JsonObject m = r.member();
			JsonObject msg = own(r, m);
			msg.addProperty("is_read", "Y");
			return Rows.ok();
		});

		// delete a notice
		s.on("/member/DeleteMessage", r -> {
			JsonObject m = r.member();
			r.db.delete("messages", own(r, m));
			return Rows.ok();
		});

		// the member's notice about a bill (bill_id, type)
		s.on("/member/GetMessage", r -> {
			JsonObject m = r.member();
			String bill = r.need("bill_id");
			String type = r.str("type", "");
			JsonObject found = null;
			for (JsonObject x : mine(r.db, m)) {
				if (bill.equals(Rows.str(x, "bill_id")) && (type.isEmpty() || type.equals(Rows.str(x, "type")))) {
					found = x;
					break;
				}
			}
			if (found == null) {
				throw Rows.fail(3, "消息不存在");
			}
			JsonObject d = new JsonObject();
			d.add("Message", messageJson(r.db, found));
			return Rows.ok(d);
		});

		// one switch per store where the member holds a card (par1 "Y" = may send messages)
		s.on("/member/GetStorePars", r -> {
			JsonObject m = r.member();
			List<JsonObject> rows = new ArrayList<>();
			List<Long> seen = new ArrayList<>();
			for (JsonObject v : r.db.table("vips")) {
				long storeId = Rows.lng(v, "store_id");
				if (Rows.lng(v, "member_id") == Cards.id(m) && !Cards.deleted(v) && !seen.contains(storeId)) {
					seen.add(storeId);
					JsonObject o = new JsonObject();
					o.addProperty("store_id", storeId);
					o.addProperty("store_name", Cards.storeName(r.db, storeId));
					o.addProperty("par1", par1(r.db, Cards.id(m), storeId));
					rows.add(o);
				}
			}
			return Rows.ok(Rows.page(r, rows, "StorePars"));
		});

		// set a store's switch
		s.on("/member/SetIsReciveMsg", r -> {
			JsonObject m = r.member();
			long storeId = r.lng("store_id", 0);
			String par1 = r.need("par1");
			if (!"Y".equals(par1) && !"N".equals(par1)) {
				throw Rows.fail(2, "参数错误");
			}
			if (Cards.atStore(r.db, Cards.id(m), storeId) == null) {
				throw Rows.fail(3, "您还不是该店会员");
			}
			JsonObject p = null;
			for (JsonObject x : r.db.table("store_pars")) {
				if (Rows.lng(x, "member_id") == Cards.id(m) && Rows.lng(x, "store_id") == storeId) {
					p = x;
				}
			}
			if (p == null) {
				p = new JsonObject();
				p.addProperty("member_id", Cards.id(m));
				p.addProperty("store_id", storeId);
				r.db.insert("store_pars", p);
			}
			p.addProperty("par1", par1);
			return Rows.ok();
		});
	}

	private static List<JsonObject> mine(Db db, JsonObject m) {
		return db.where("messages", x -> Rows.lng(x, "member_id") == Cards.id(m));
	}

	/** The member's notice named by id; refuses when unknown. */
	private static JsonObject own(Req r, JsonObject m) {
		JsonObject msg = r.db.get("messages", r.lng("id", 0));
		if (msg == null || Rows.lng(msg, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "消息不存在");
		}
		return msg;
	}

	static String par1(Db db, long memberId, long storeId) {
		for (JsonObject x : db.table("store_pars")) {
			if (Rows.lng(x, "member_id") == memberId && Rows.lng(x, "store_id") == storeId) {
				return "N".equals(Rows.str(x, "par1")) ? "N" : "Y";
			}
		}
		return "Y";
	}

	/** A notice as the Messages bean reads it, with is_process ("Y"/"N") worked out from its bill. */
	private static JsonObject messageJson(Db db, JsonObject msg) {
		JsonObject o = msg.deepCopy();
		o.addProperty("is_process", processed(db, msg) ? "Y" : "N");
		return o;
	}

	/** Whether the bill behind the notice has left its waiting state (1, or 3 for the bills that use it). */
	private static boolean processed(Db db, JsonObject msg) {
		String bill = Rows.str(msg, "bill_id");
		JsonObject row;
		switch (Rows.str(msg, "type")) {
			case "001":
				row = db.find("tradephotos", "tradephoto_id", bill);
				break;
			case "004":
				row = db.find("recharges", "rcorder_id", bill);
				break;
			case "005":
				row = db.find("orders", "order_id", bill);
				break;
			case "003":
			case "007":
			case "008":
			case "010":
				row = db.find("openvips", "bill_id", bill);
				break;
			case "009":
				row = db.find("exchanges", "exchange_id", bill);
				break;
			default:
				return true;
		}
		if (row == null) {
			return true;
		}
		int st = Rows.integer(row, "status");
		return st != 1 && st != 3;
	}
}
