/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Points endpoints: the gifts a store offers for points, exchanging
 * one (points fall; refused when too few), the exchanges by state, one exchange, its confirmation or
 * cancellation (a cancel gives the points back), the points history.
 * Tables: int_products, exchanges; points live in vips.end_integral and integral_records (shared with the card endpoints).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

final class PointApi {
	private PointApi() {
	}

	static void register(CardServer s) {
		// a store's gifts; type 1 = those on offer now
		s.on("/goods/GetIntProducts", r -> {
			r.member();
			long storeId = r.lng("store_id", 0);
			int type = r.integer("type", 1);
			long now = Db.now();
			List<JsonObject> rows = r.db.where("int_products", p -> Rows.lng(p, "store_id") == storeId
					&& (type != 1 || onOffer(p, now)));
			return Rows.ok(Rows.page(r, rows, "Products"));
		});

		// exchange gifts for points: items_json [{integralproduct_id, qty, …}]; prices are the store's
		s.on("/exchange/AddExchange", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			long now = Db.now();
			JsonArray items;
			try {
				JsonElement e = JsonParser.parseString(r.need("items_json"));
				items = e.getAsJsonArray();
			} catch (RuntimeException e) {
				if (e instanceof ApiError) {
					throw e;
				}
				throw Rows.fail(2, "兑换内容有误");
			}
			if (items.size() == 0) {
				throw Rows.fail(2, "兑换内容有误");
			}
			String exchangeId = String.valueOf(Math.max(500000, maxExchangeId(r.db)) + 1);
			JsonArray rows = new JsonArray();
			double total = 0;
			for (JsonElement e : items) {
				JsonObject it = e.getAsJsonObject();
				JsonObject p = r.db.get("int_products", Rows.lng(it, "integralproduct_id"));
				if (p == null || Rows.lng(p, "store_id") != Rows.lng(vip, "store_id") || !onOffer(p, now)) {
					throw Rows.fail(3, "礼品不可兑换");
				}
				int qty = Math.max(1, Rows.integer(it, "qty"));
				double price = Rows.dbl(p, "integral");
				total += price * qty;
				JsonObject row = new JsonObject();
				row.addProperty("id", nextItemId(r.db) + rows.size());
				row.addProperty("exchange_id", exchangeId);
				row.addProperty("integralproduct_id", Cards.id(p));
				Rows.put(row, "useintegral", price);
				row.addProperty("qty", qty);
				Rows.put(row, "amount_points", price * qty);
				for (String k : new String[] {"product_name", "thumb", "start_time", "end_time", "product_desc"}) {
					row.add(k, p.has(k) ? p.get(k).deepCopy() : null);
				}
				rows.add(row);
			}
			if (Rows.dbl(vip, "end_integral") < total) {
				throw Rows.fail(3, "积分不足");
			}
			JsonObject ex = new JsonObject();
			ex.addProperty("exchange_id", exchangeId);
			ex.addProperty("store_id", Rows.lng(vip, "store_id"));
			ex.addProperty("vip_id", Cards.id(vip));
			ex.addProperty("store_name", Cards.storeName(r.db, Rows.lng(vip, "store_id")));
			ex.addProperty("member_id", Cards.id(m));
			Rows.put(ex, "useintegral", total);
			ex.addProperty("type", "001");
			ex.addProperty("status", 1);
			ex.addProperty("add_time", now);
			ex.addProperty("member_phone", Rows.str(m, "phone"));
			ex.addProperty("vip_sn", Rows.str(vip, "vip_sn"));
			ex.addProperty("member_name", Rows.str(m, "member_name"));
			ex.add("Items", rows);
			r.db.insert("exchanges", ex);
			Cards.addPoints(r.db, vip, -total, "积分兑换", exchangeId);
			return Rows.ok();
		});

		// a card's exchanges: type 0 all, 1 waiting, 2 done, 4 cancelled (the unused builder sends the card as product_id)
		s.on("/exchange/GetExchanges", r -> {
			JsonObject m = r.member();
			long vipId = r.has("vip_id") ? r.lng("vip_id", 0) : r.lng("product_id", 0);
			JsonObject vip = Cards.own(r, m, vipId);
			int type = r.integer("type", 0);
			List<JsonObject> rows = r.db.where("exchanges", x -> Rows.lng(x, "vip_id") == Cards.id(vip)
					&& (type == 0 || Rows.integer(x, "status") == type));
			CardServer.newestFirst(rows, "add_time");
			return Rows.ok(Rows.page(r, rows, "Exchanges"));
		});

		// one exchange
		s.on("/exchange/GetExchange", r -> {
			JsonObject m = r.member();
			JsonObject d = new JsonObject();
			d.add("Exchange", own(r, m).deepCopy());
			return Rows.ok(d);
		});

		// the member confirms (type 2) or cancels (type 4, points given back) a waiting exchange
		s.on("/exchange/Confirm", r -> {
			JsonObject m = r.member();
			JsonObject ex = own(r, m);
			int type = r.integer("type", 0);
			if (type != 2 && type != 4) {
				throw Rows.fail(2, "参数错误");
			}
			if (Rows.integer(ex, "status") != 1) {
				throw Rows.fail(3, "该兑换单已处理");
			}
			ex.addProperty("status", type);
			ex.addProperty("last_user", r.str("staff_id", ""));
			if (type == 4) {
				JsonObject vip = r.db.get("vips", Rows.lng(ex, "vip_id"));
				if (vip != null) {
					Cards.addPoints(r.db, vip, Rows.dbl(ex, "useintegral"), "取消兑换退还积分", Rows.str(ex, "exchange_id"));
				}
			}
			return Rows.ok();
		});

		// a card's points history
		s.on("/query/GetVipIntegralCA", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			List<JsonObject> rows = r.db.where("integral_records", x -> Rows.lng(x, "vip_id") == Cards.id(vip));
			CardServer.newestFirst(rows, "add_time");
			return Rows.ok(Rows.page(r, rows, "Items"));
		});
	}

	private static boolean onOffer(JsonObject p, long now) {
		long end = Rows.lng(p, "end_time");
		return Rows.lng(p, "start_time") <= now && (end == 0 || end >= now);
	}

	/** The member's exchange named by exchange_id (or its id). */
	private static JsonObject own(Req r, JsonObject m) {
		String key = r.need("exchange_id");
		JsonObject ex = r.db.find("exchanges", "exchange_id", key);
		if (ex == null) {
			ex = r.db.find("exchanges", "id", key);
		}
		if (ex == null || Rows.lng(ex, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "兑换单不存在");
		}
		return ex;
	}

	private static long maxExchangeId(Db db) {
		long max = 0;
		for (JsonObject x : db.table("exchanges")) {
			max = Math.max(max, Rows.lng(x, "exchange_id"));
		}
		return max;
	}

	private static long nextItemId(Db db) {
		long max = 0;
		for (JsonObject x : db.table("exchanges")) {
			for (JsonElement it : Rows.arr(x, "Items")) {
				max = Math.max(max, Rows.lng(it.getAsJsonObject(), "id"));
			}
		}
		return max + 1;
	}
}
