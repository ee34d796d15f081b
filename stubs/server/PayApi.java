/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Payment endpoints: online payment of a bought package (order
 * strings for the Alipay/WeChat stand-ins and their reported results), and the member paying a
 * scanned store order (order look-up, held packages, points, card-pay split, checkout).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Builds payment order strings and settles member payments against the stores' in-memory tables,
 * but the sign values are random hex, not signatures computed over the order fields, and the appid
 * and partnerid are fixed, unlike the real Alipay and WeChat Pay flows, which need signed requests
 * from registered merchant accounts. A reported result is accepted on its Status value alone
 * ("9000" for Alipay, "0" for WeChat), with no query back to either payment service.
 */
final class PayApi {
	private PayApi() {
	}

	static void register(CardServer s) {
		s.on("/onlinepay/GetSignOrderInfo", r -> {
			JsonObject m = r.member();
			JsonObject rc = unpaid(r, m);
			String str = "partner=\"stub\"&out_trade_no=\"" + Rows.str(rc, "rcorder_id") + "\"&subject=\""
					+ Rows.str(rc, "package_names").replace("^_^", " ").trim() + "\"&total_fee=\""
					+ Cards.money(Rows.dbl(rc, "money_payable")) + "\"&sign=\"" + UUID.randomUUID().toString().replace("-", "") + "\"";
			rc.addProperty("_pay_order_str", str);
			JsonObject d = new JsonObject();
			d.addProperty("order_str", str);
			return Rows.ok(d);
		});

		s.on("/onlinepay/GetWeiXinSignInfo", r -> {
			JsonObject m = r.member();
			JsonObject rc = unpaid(r, m);
			String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
			rc.addProperty("_prepay_id", prepay);
			JsonObject d = new JsonObject();
			d.addProperty("appid", "wxstubappid");
			d.addProperty("partnerid", "1900000109");
			d.addProperty("prepayid", prepay);
			d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
			d.addProperty("timestamp", String.valueOf(Db.now()));
			d.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			return Rows.ok(d);
		});

		s.on("/OnlinePay/SyncPayResult", r -> {
			JsonObject m = r.member();
			String str = r.str("order_string", "");
			JsonObject rc = r.db.find("recharges", "_pay_order_str", str);
			if (rc == null) {
				int i = str.indexOf("out_trade_no=\"");
				if (i >= 0) {
					int b = i + "out_trade_no=\"".length();
					int e = str.indexOf('"', b);
					rc = r.db.find("recharges", "rcorder_id", e > b ? str.substring(b, e) : "");
				}
			}
			return paid(r, m, rc, "9000".equals(r.str("Status", "").trim()), "支付宝");
		});

		s.on("/onlinepay/WeiXinSyncPayResult", r -> {
			JsonObject m = r.member();
			JsonObject rc = r.db.find("recharges", "_prepay_id", r.str("prepay_id", ""));
			return paid(r, m, rc, "0".equals(r.str("Status", "").trim()), "微信支付");
		});

		s.on("/order/GetOrderByEncryptID", r -> {
			JsonObject m = r.member();
			JsonObject o = scanned(r, m, r.db.find("orders", "en_ordersn", r.need("en_ordersn")));
			JsonObject v = Cards.atStore(r.db, Cards.id(m), Rows.lng(o, "store_id"));
			if (v == null) {
				throw Rows.fail(3, "您还不是该店会员");
			}
			JsonObject order = Rows.pick(o, "order_id", "store_id", "store_name", "total_amount", "type", "amount_payable",
					"amount_payed", "source");
			JsonArray items = new JsonArray();
			for (JsonElement e : Rows.arr(o, "Items")) {
				items.add(Rows.pick(e.getAsJsonObject(), "goods_id", "goods_name", "price", "unit", "qty"));
			}
			order.add("Items", items);
			JsonObject vip = new JsonObject();
			vip.addProperty("id", Cards.id(v));
			vip.addProperty("store_id", Rows.lng(v, "store_id"));
			vip.addProperty("store_name", Cards.storeName(r.db, Rows.lng(v, "store_id")));
			vip.addProperty("member_id", Cards.id(m));
			vip.addProperty("vip_name", Rows.str(m, "member_name"));
			vip.addProperty("vip_sn", Rows.str(v, "vip_sn"));
			vip.addProperty("open_store_name", Cards.storeName(r.db, Rows.lng(v, "store_id")));
			vip.addProperty("source", "app_user");
			vip.addProperty("balance_money", Cards.money(Rows.dbl(v, "end_money")));
			vip.add("Items", new JsonArray());
			JsonObject d = new JsonObject();
			d.add("Order", order);
			d.add("Vip", vip);
			d.addProperty("VipShow", String.valueOf(Cards.shown(v)));
			return Rows.ok(d);
		});

		s.on("/order/GetPackages", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			JsonArray list = new JsonArray();
			if (Rows.dbl(v, "end_money") > 0) {
				JsonObject bal = new JsonObject();
				bal.addProperty("id", 0);
				bal.addProperty("rcorder_id", "");
				bal.addProperty("package_name", "储值余额");
				bal.addProperty("type", "002");
				Rows.put(bal, "mayuse_money", Rows.dbl(v, "end_money"));
				bal.addProperty("other_money", 0);
				Rows.put(bal, "total_price", Rows.dbl(v, "end_money"));
				bal.addProperty("left_days", 0);
				bal.add("Items", new JsonArray());
				bal.addProperty("selected", 0);
				list.add(bal);
			}
			for (JsonObject hp : r.db.where("vip_packages", x -> Rows.lng(x, "vip_id") == Cards.id(v) && usable(x))) {
				JsonObject o = Rows.pick(hp);
				o.addProperty("selected", 0);
				list.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("Recharges", list);
			return Rows.ok(d);
		});

		s.on("/store/GetVipPoint", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			double pct = pointPercent(r.db, v);
			long point = (long) Rows.dbl(v, "end_integral");
			JsonObject d = new JsonObject();
			d.addProperty("point", point);
			Rows.put(d, "money_percent", pct);
			Rows.put(d, "MayUseMoney", point * pct);
			return Rows.ok(d);
		});

		s.on("/order/TryBDPay", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			JsonObject o = scanned(r, m, r.db.find("orders", "order_id", r.need("order_id")));
			double due = Math.max(0, Rows.dbl(o, "total_amount") - r.dbl("discount_money", 0));
			double[] split = split(r.db, o, v, selected(r), due);
			double card = Math.min(due, split[0] + split[1] + split[2]);
			JsonObject d = new JsonObject();
			Rows.put(d, "bdpay_money", card);
			Rows.put(d, "otherpay_money", due - card);
			d.addProperty("bdpay_discount", 0);
			Rows.put(d, "bdpay_realmoney", card);
			return Rows.ok(d);
		});

		s.on("/order/checkorder", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			JsonObject o = scanned(r, m, r.db.find("orders", "order_id", r.need("order_id")));
			if (Rows.lng(o, "store_id") != Rows.lng(v, "store_id")) {
				throw Rows.fail(3, "会员卡不属于该商家");
			}
			JsonArray pays;
			try {
				pays = JsonParser.parseString(r.str("pays_json", "[]")).getAsJsonArray();
			} catch (RuntimeException e) {
				throw Rows.fail(2, "pays_json格式错误");
			}
			double card = 0;
			for (JsonElement p : pays) {
				if (Rows.lng(p.getAsJsonObject(), "pay_id") == 99) {
					card += Rows.dbl(p.getAsJsonObject(), "pay_money");
				}
			}
			Set<Long> chosen = "1".equals(r.str("order_type", "")) ? selected(r) : new HashSet<>();
			double due = Math.max(0, Rows.dbl(o, "total_amount") - r.dbl("ticket_money", 0) - r.dbl("redpackage_money", 0)
					- r.dbl("point_money", 0) / 100);
			JsonArray used = new JsonArray();
			double[] split = split(r.db, o, v, chosen, due, used);
			// package goods and timing packages pay their part; the rest of the card pay is balance
			double balance = Math.max(0, card - split[0] - split[1]);
			o.addProperty("vip_id", Cards.id(v));
			o.addProperty("member_id", Cards.id(m));
			o.addProperty("order_type", r.str("order_type", "2"));
			o.add("PayList", pays);
			o.add("Packages", used);
			o.addProperty("ticket_id", r.lng("ticket_id", 0));
			Rows.put(o, "ticket_money", r.dbl("ticket_money", 0));
			Rows.put(o, "redpacket_money", r.dbl("redpackage_money", 0));
			Rows.put(o, "point_money", r.dbl("point_money", 0) / 100);
			o.addProperty("use_point", r.lng("use_point", 0));
			Rows.put(o, "amount_payable", r.dbl("amount_payable", Rows.dbl(o, "amount_payable")));
			Rows.put(o, "amount_payed", r.dbl("amount_payed", 0));
			o.addProperty("vip_points", (long) r.dbl("amount_payable", Rows.dbl(o, "amount_payable")));
			StringBuilder names = new StringBuilder();
			for (JsonElement p : pays) {
				names.append(names.length() == 0 ? "" : ",").append(Rows.str(p.getAsJsonObject(), "pay_name"));
			}
			o.addProperty("pay_name", names.toString());
			BillApi.settle(r.db, o, v, balance, r.lng("use_point", 0), r.dbl("redpackage_money", 0), r.lng("ticket_id", 0));
			return Rows.ok();
		});
	}

	/** The member's unpaid recharge order named by order_id; the amount must match. */
	private static JsonObject unpaid(Req r, JsonObject m) {
		JsonObject rc = r.db.find("recharges", "rcorder_id", r.need("order_id"));
		if (rc == null || Rows.lng(rc, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "订单不存在");
		}
		if (Rows.integer(rc, "status") != 0) {
			throw Rows.fail(3, "该订单已支付");
		}
		if (r.has("pay_money") && Math.abs(r.dbl("pay_money", 0) - Rows.dbl(rc, "money_payable")) > 0.005) {
			throw Rows.fail(3, "支付金额不符");
		}
		return rc;
	}

	/**
	 * A reported payment result: when it says paid, the recharge order becomes paid (status 2) and
	 * is credited to the card (once); answers Data.bill_id = rcorder_id. Not paid: refused.
	 */
	private static JsonObject paid(Req r, JsonObject m, JsonObject rc, boolean ok, String payName) {
		if (rc == null || Rows.lng(rc, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "订单不存在");
		}
		if (!ok) {
			throw Rows.fail(3, "支付未完成");
		}
		if (Rows.integer(rc, "status") == 0) {
			JsonObject v = r.db.get("vips", Rows.lng(rc, "vip_id"));
			if (v == null || Cards.deleted(v)) {
				throw Rows.fail(3, "会员卡不存在");
			}
			RechargeApi.credit(r.db, rc, v);
			rc.addProperty("pay_name", payName);
			rc.add("money_payabled", rc.get("money_payable"));
			rc.addProperty("status", 2);
		}
		JsonObject d = new JsonObject();
		d.addProperty("bill_id", Rows.str(rc, "rcorder_id"));
		return Rows.ok(d);
	}

	/** A store order waiting for the member to pay (status 0), not someone else's. */
	private static JsonObject scanned(Req r, JsonObject m, JsonObject o) {
		if (o == null || (Rows.lng(o, "member_id") != 0 && Rows.lng(o, "member_id") != Cards.id(m))) {
			throw Rows.fail(3, "订单不存在");
		}
		if (Rows.integer(o, "status") != 0) {
			throw Rows.fail(3, "该订单已支付");
		}
		return o;
	}

	private static boolean usable(JsonObject hp) {
		String type = Rows.str(hp, "type");
		if ("003".equals(type)) {
			return Rows.lng(hp, "left_days") > 0;
		}
		if ("001".equals(type)) {
			for (JsonElement e : Rows.arr(hp, "Items")) {
				if (Rows.lng(e.getAsJsonObject(), "mayuse_qty") > 0) {
					return true;
				}
			}
			return false;
		}
		return Rows.dbl(hp, "mayuse_money") > 0;
	}

	/** recharge_id values of packages_json ([{"recharge_id":…,"rcorder_id":…}]); 0 = the balance. */
	private static Set<Long> selected(Req r) {
		Set<Long> ids = new HashSet<>();
		try {
			for (JsonElement e : JsonParser.parseString(r.str("packages_json", "[]")).getAsJsonArray()) {
				ids.add(Rows.lng(e.getAsJsonObject(), "recharge_id"));
			}
		} catch (RuntimeException e) {
			throw Rows.fail(2, "packages_json格式错误");
		}
		return ids;
	}

	private static double[] split(Db db, JsonObject o, JsonObject v, Set<Long> chosen, double due) {
		return split(db, o, v, chosen, due, new JsonArray());
	}

	/**
	 * How the chosen held packages cover an order: [goods value covered by buy-gift packages,
	 * timing-package cover, balance cover], each within what is still due. Covered goods are added
	 * to used as order Packages entries.
	 */
	private static double[] split(Db db, JsonObject o, JsonObject v, Set<Long> chosen, double due, JsonArray used) {
		double goods = 0;
		double timing = 0;
		for (JsonObject hp : db.where("vip_packages", x -> Rows.lng(x, "vip_id") == Cards.id(v) && chosen.contains(Rows.lng(x, "id")))) {
			String type = Rows.str(hp, "type");
			if ("003".equals(type) && Rows.lng(hp, "left_days") > 0) {
				timing = Math.max(0, due - goods);
			} else if ("001".equals(type)) {
				for (JsonElement ie : Rows.arr(o, "Items")) {
					JsonObject item = ie.getAsJsonObject();
					for (JsonElement pe : Rows.arr(hp, "Items")) {
						JsonObject pg = pe.getAsJsonObject();
						if (Rows.str(pg, "goods_id").equals(Rows.str(item, "goods_id")) && Rows.lng(pg, "mayuse_qty") > 0) {
							long q = Math.min(Rows.lng(item, "qty"), Rows.lng(pg, "mayuse_qty"));
							goods += q * Rows.dbl(item, "price");
							JsonObject u = new JsonObject();
							u.addProperty("package_type", "001");
							u.addProperty("goods_id", Rows.str(item, "goods_id"));
							u.addProperty("goods_name", Rows.str(item, "goods_name"));
							u.add("price", item.get("price"));
							u.addProperty("qty", q);
							u.addProperty("rcorder_id", Rows.str(hp, "rcorder_id"));
							u.addProperty("recharge_id", Rows.lng(hp, "id"));
							used.add(u);
						}
					}
				}
			}
		}
		goods = Math.min(goods, due);
		timing = Math.min(timing, due - goods);
		double balance = chosen.contains(0L) ? Math.min(Rows.dbl(v, "end_money"), due - goods - timing) : 0;
		return new double[] {goods, timing, Math.max(0, balance)};
	}

	/** Money per point of the card's store (stores.point_money_percent, default 0.01). */
	static double pointPercent(Db db, JsonObject v) {
		JsonObject st = Cards.store(db, Rows.lng(v, "store_id"));
		return st != null && st.has("point_money_percent") ? Rows.dbl(st, "point_money_percent") : 0.01;
	}
}
