/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Recharge endpoints: recharge orders (list, detail, confirm),
 * packages on sale, and the member buying a package (an unpaid recharge order, paid in PayApi).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class RechargeApi {
	private RechargeApi() {
	}

	static void register(CardServer s) {
		s.on("/recharge/GetRecharges", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			Predicate<JsonObject> tab = BillApi.statusTab(r.integer("type", 0));
			List<JsonObject> rows = r.db.where("recharges", x -> Rows.lng(x, "vip_id") == Cards.id(v) && tab.test(x));
			rows.sort(BillApi.NEWEST);
			return Rows.ok(Rows.page(r, rows, "Recharges"));
		});

		s.on("/recharge/GetRecharge", r -> {
			JsonObject m = r.member();
			JsonObject rc = ownRecharge(r, m);
			JsonObject d = new JsonObject();
			d.add("Rcorder", Rows.pick(rc));
			d.addProperty("VipShow", Cards.shown(r.db.get("vips", Rows.lng(rc, "vip_id"))));
			return Rows.ok(d);
		});

		s.on("/recharge/Confirm", r -> {
			JsonObject m = r.member();
			JsonObject rc = ownRecharge(r, m);
			int type = r.integer("type", 0);
			if (type != 2 && type != 4) {
				throw Rows.fail(2, "参数错误");
			}
			int st = Rows.integer(rc, "status");
			if (st != 1 && st != 3) {
				throw Rows.fail(3, "该充值单已处理");
			}
			if (type == 2) {
				JsonObject v = r.db.get("vips", Rows.lng(rc, "vip_id"));
				if (v == null || Cards.deleted(v)) {
					throw Rows.fail(3, "会员卡不存在");
				}
				credit(r.db, rc, v);
			}
			rc.addProperty("status", type);
			return Rows.ok();
		});

		s.on("/recharge/GetPacakges", r -> {
			long storeId = r.lng("store_id", 0);
			String ct = r.str("cardtype_id", "");
			List<JsonObject> rows = r.db.where("packages", p -> Rows.lng(p, "store_id") == storeId
					&& (ct.isEmpty() || "0".equals(ct) || forCardType(p, ct)));
			JsonObject d = new JsonObject();
			d.add("Packages", Rows.array(rows));
			d.addProperty("PageCount", 1);
			d.addProperty("CurrentIndex", 1);
			d.addProperty("TotalRecord", rows.size());
			return Rows.ok(d);
		});

		s.on("/goods/GetPackage", r -> {
			JsonObject p = r.db.get("packages", r.lng("package_id", 0));
			if (p == null || (r.has("store_id") && Rows.lng(p, "store_id") != r.lng("store_id", 0))) {
				throw Rows.fail(3, "套餐不存在");
			}
			JsonObject d = new JsonObject();
			d.add("Package", Rows.pick(p));
			return Rows.ok(d);
		});

		s.on("/Recharge/MemberAddRecharge", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			long storeId = r.lng("store_id", Rows.lng(v, "store_id"));
			if (storeId != Rows.lng(v, "store_id")) {
				throw Rows.fail(3, "会员卡不属于该商家");
			}
			JsonArray in;
			try {
				in = JsonParser.parseString(r.need("items_json")).getAsJsonArray();
			} catch (RuntimeException e) {
				throw Rows.fail(2, "items_json格式错误");
			}
			if (in.size() == 0) {
				throw Rows.fail(2, "请选择套餐");
			}
			JsonArray items = new JsonArray();
			StringBuilder names = new StringBuilder();
			double pay = 0;
			double gift = 0;
			double points = 0;
			long qtyAll = 0;
			for (JsonElement e : in) {
				JsonObject it = e.getAsJsonObject();
				JsonObject p = r.db.get("packages", Rows.lng(it, "package_id"));
				if (p == null || Rows.lng(p, "store_id") != storeId) {
					throw Rows.fail(3, "套餐不存在");
				}
				if (!forCardType(p, Rows.str(v, "cardtype_id"))) {
					throw Rows.fail(3, "该会员卡不能购买此套餐");
				}
				long qty = Math.max(1, Rows.lng(it, "qty"));
				double price = Rows.dbl(p, "money");
				double give = "002".equals(Rows.str(p, "type")) ? Rows.dbl(p, "give_var") * qty : 0;
				JsonObject item = new JsonObject();
				item.addProperty("package_id", Rows.lng(p, "id"));
				item.addProperty("package_name", Rows.str(p, "package_name"));
				item.addProperty("type", Rows.str(p, "type"));
				Rows.put(item, "price", price);
				item.addProperty("qty", qty);
				Rows.put(item, "extra_money", give);
				item.addProperty("extra_reson", give > 0 ? "赠送" : "");
				Rows.put(item, "package_give", give);
				items.add(item);
				names.append(Rows.str(p, "package_name")).append("^_^");
				pay += price * qty;
				gift += give;
				points += Rows.dbl(p, "points") * qty;
				qtyAll += qty;
			}
			JsonObject store = Cards.store(r.db, storeId);
			JsonObject rc = new JsonObject();
			rc.addProperty("rcorder_id", String.valueOf(Math.max(200000, r.db.nextId("recharges", "rcorder_id"))));
			rc.addProperty("store_id", storeId);
			rc.addProperty("vip_id", Cards.id(v));
			rc.addProperty("member_id", Cards.id(m));
			rc.addProperty("status", 0); // unpaid: not in the lists until paid
			rc.addProperty("add_time", Db.now());
			rc.addProperty("store_name", Rows.str(store, "store_name"));
			rc.addProperty("member_name", Rows.str(m, "member_name"));
			rc.addProperty("member_phone", Rows.str(m, "phone"));
			rc.addProperty("memo", "");
			rc.addProperty("staff_name", "");
			rc.addProperty("staff_account", "");
			rc.addProperty("trustee", "");
			Rows.put(rc, "money_payable", pay);
			rc.addProperty("money_payabled", 0);
			rc.addProperty("pay_name", "");
			rc.addProperty("ticket_money", 0);
			rc.addProperty("redpacket_money", 0);
			Rows.put(rc, "free_integral", points);
			Rows.put(rc, "total_money", pay + gift);
			rc.addProperty("package_names", names.toString());
			rc.addProperty("source", r.str("source", "app_user"));
			rc.addProperty("last_user", r.str("last_user", ""));
			rc.add("Items", items);
			r.db.insert("recharges", rc);
			JsonObject d = new JsonObject();
			d.addProperty("orderID", Rows.str(rc, "rcorder_id"));
			d.addProperty("OrderID", Rows.str(rc, "rcorder_id"));
			d.addProperty("payedMoney", Cards.money(pay));
			d.addProperty("PayedMoney", Cards.money(pay));
			d.addProperty("giftMoney", Cards.money(gift));
			d.addProperty("GiftMoney", Cards.money(gift));
			d.addProperty("qty", qtyAll);
			d.addProperty("Qty", qtyAll);
			return Rows.ok(d);
		});
	}

	/** True when the package's cardtype_ids ("11,12"; empty = all types) holds the card type. */
	static boolean forCardType(JsonObject p, String cardtypeId) {
		String ids = Rows.str(p, "cardtype_ids").trim();
		return ids.isEmpty() || Arrays.asList(ids.split("\\s*,\\s*")).contains(cardtypeId.trim());
	}

	private static JsonObject ownRecharge(Req r, JsonObject m) {
		JsonObject rc = r.db.find("recharges", "rcorder_id", r.need("rcorder_id"));
		if (rc == null || Rows.lng(rc, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "充值单不存在");
		}
		return rc;
	}

	/**
	 * Credits a recharge order to the card: stored value (002) and gifts to the balance, points
	 * (free_integral), and buy-gift (001) / timing (003) packages as held packages (vip_packages).
	 */
	static void credit(Db db, JsonObject rc, JsonObject v) {
		String id = Rows.str(rc, "rcorder_id");
		double money = 0;
		for (JsonElement e : Rows.arr(rc, "Items")) {
			JsonObject it = e.getAsJsonObject();
			String type = Rows.str(it, "type");
			long qty = Math.max(1, Rows.lng(it, "qty"));
			if ("002".equals(type)) {
				money += Rows.dbl(it, "price") * qty + Rows.dbl(it, "extra_money");
				continue;
			}
			JsonObject p = db.get("packages", Rows.lng(it, "package_id"));
			JsonObject hp = new JsonObject();
			hp.addProperty("rcorder_id", id);
			hp.addProperty("vip_id", Cards.id(v));
			hp.addProperty("store_id", Rows.lng(v, "store_id"));
			hp.addProperty("package_id", Rows.lng(it, "package_id"));
			hp.addProperty("package_name", Rows.str(it, "package_name"));
			hp.addProperty("type", type);
			hp.addProperty("mayuse_money", 0);
			hp.addProperty("other_money", 0);
			Rows.put(hp, "total_price", Rows.dbl(it, "price") * qty);
			hp.addProperty("left_days", "003".equals(type) ? Rows.lng(p, "alive_day") * qty : Rows.lng(p, "alive_day"));
			// one entry per goods: paid and gift items of the same goods add up
			Map<Long, JsonObject> goods = new LinkedHashMap<>();
			for (JsonElement pe : Rows.arr(p, "Items")) {
				JsonObject pi = pe.getAsJsonObject();
				JsonObject g = goods.get(Rows.lng(pi, "goods_id"));
				if (g == null) {
					g = new JsonObject();
					g.addProperty("goods_id", Rows.lng(pi, "goods_id"));
					g.addProperty("goods_name", Rows.str(pi, "goods_name"));
					g.addProperty("mayuse_qty", 0);
					g.addProperty("qty", 0);
					Rows.put(g, "price", Rows.dbl(pi, "price"));
					Rows.put(g, "origin_price", Rows.dbl(pi, "origin_price"));
					goods.put(Rows.lng(pi, "goods_id"), g);
				}
				g.addProperty("mayuse_qty", Rows.lng(g, "mayuse_qty") + Rows.lng(pi, "qty") * qty);
				g.addProperty("qty", Rows.lng(g, "qty") + Rows.lng(pi, "qty") * qty);
			}
			hp.add("Items", Rows.array(goods.values()));
			db.insert("vip_packages", hp);
		}
		Cards.addMoney(db, v, money, "充值", id);
		Cards.addPoints(db, v, Rows.dbl(rc, "free_integral"), "充值赠送积分", id);
	}
}
