/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Bill endpoints: balance statements, sign bills, consumption
 * orders (list, detail, confirm/cancel with the pay-password check and settlement), trade photos.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;

final class BillApi {
	private BillApi() {
	}

	/** Newest first by add_time. */
	static final Comparator<JsonObject> NEWEST = (a, b) -> Long.compare(Rows.lng(b, "add_time"), Rows.lng(a, "add_time"));

	/** Status filter of the list tabs: 1 = waiting (1 or 3), 2 = done, 4 = cancelled (5 rejected counts too); 0/absent = all. */
	static Predicate<JsonObject> statusTab(int type) {
		return x -> {
			int st = Rows.integer(x, "status");
			switch (type) {
				case 0:
					return st != 0;
				case 1:
					return st == 1 || st == 3;
				case 4:
					return st == 4 || st == 5;
				default:
					return st == type;
			}
		};
	}

	/** begin_time/end_time filter (Unix seconds, both inclusive; 0 = open end; millis accepted). */
	static Predicate<JsonObject> timeRange(Req r) {
		long b = seconds(r.lng("begin_time", 0));
		long e = seconds(r.lng("end_time", 0));
		return x -> {
			long t = Rows.lng(x, "add_time");
			return (b <= 0 || t >= b) && (e <= 0 || t <= e);
		};
	}

	private static long seconds(long t) {
		return t > 100000000000L ? t / 1000 : t;
	}

	static String date(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(seconds * 1000));
	}

	static double sum(List<JsonObject> rows, String key) {
		double s = 0;
		for (JsonObject x : rows) {
			s += Rows.dbl(x, key);
		}
		return s;
	}

	static void register(CardServer s) {
		s.on("/query/getvipca", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			String type = r.str("type", "");
			Predicate<JsonObject> inRange = timeRange(r);
			List<JsonObject> rows = r.db.where("statements", x -> Rows.lng(x, "vip_id") == Cards.id(v)
					&& (type.isEmpty() || type.equals(Rows.str(x, "type"))) && inRange.test(x));
			rows.sort(NEWEST);
			JsonObject d = Rows.page(r, rows, "Items");
			Rows.put(d, "total_money", sum(rows, "money"));
			return Rows.ok(d);
		});

		s.on("/vip/GetSignBillGl", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			// signed amounts are kept negative (the list marks money < 0 as 签), written-off amounts positive
			double sign = -sum(r.db.where("signbills", x -> Rows.lng(x, "vip_id") == Cards.id(v) && "002".equals(Rows.str(x, "type"))), "money");
			double back = sum(r.db.where("signbills", x -> Rows.lng(x, "vip_id") == Cards.id(v) && "001".equals(Rows.str(x, "type"))), "money");
			JsonObject d = new JsonObject();
			Rows.put(d, "SignMoney", sign);
			Rows.put(d, "ReturnMoney", back);
			Rows.put(d, "UnReturnMoney", sign - back);
			return Rows.ok(d);
		});

		s.on("/vip/GetSignBillDl", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			String type = r.str("type", "");
			Predicate<JsonObject> inRange = timeRange(r);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject x : r.db.where("signbills", x -> Rows.lng(x, "vip_id") == Cards.id(v)
					&& (type.isEmpty() || type.equals(Rows.str(x, "type"))) && inRange.test(x))) {
				JsonObject o = Rows.pick(x);
				if (Rows.str(o, "date").isEmpty()) {
					o.addProperty("date", date(Rows.lng(x, "add_time")));
				}
				rows.add(o);
			}
			rows.sort(NEWEST);
			JsonObject d = Rows.page(r, rows, "Bills");
			Rows.put(d, "TotolAmount", sum(rows, "money"));
			return Rows.ok(d);
		});

		s.on("/order/GetOrders", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			Predicate<JsonObject> tab = statusTab(r.integer("type", 0));
			List<JsonObject> rows = r.db.where("orders", x -> Rows.lng(x, "vip_id") == Cards.id(v) && tab.test(x));
			rows.sort(NEWEST);
			return Rows.ok(Rows.page(r, rows, "Orders"));
		});

		s.on("/order/GetOrder", r -> {
			JsonObject m = r.member();
			JsonObject o = ownOrder(r, m);
			JsonObject d = new JsonObject();
			d.add("Order", orderJson(o));
			d.addProperty("VipShow", Cards.shown(r.db.get("vips", Rows.lng(o, "vip_id"))));
			return Rows.ok(d);
		});

		s.on("/order/Confirm", r -> {
			JsonObject m = r.member();
			JsonObject o = ownOrder(r, m);
			int type = r.integer("type", 0);
			if (type != 2 && type != 4) {
				throw Rows.fail(2, "参数错误");
			}
			int st = Rows.integer(o, "status");
			if (st != 1 && st != 3) {
				throw Rows.fail(3, "该账单已处理");
			}
			if (type == 4) {
				o.addProperty("status", 4);
				return Rows.ok();
			}
			if (Rows.integer(m, "is_inputpwd") == 1 && !AccountApi.recentlyPayChecked(m)) {
				throw Rows.fail(3, "请先输入支付密码");
			}
			JsonObject v = r.db.get("vips", Rows.lng(o, "vip_id"));
			if (v == null) {
				throw Rows.fail(3, "会员卡不存在");
			}
			double card = 0;
			for (JsonElement p : Rows.arr(o, "PayList")) {
				if (Rows.lng(p.getAsJsonObject(), "pay_id") == 99) {
					card += Rows.dbl(p.getAsJsonObject(), "pay_money");
				}
			}
			settle(r.db, o, v, card, Rows.dbl(o, "use_point"), Rows.dbl(o, "redpacket_money"), Rows.lng(o, "ticket_id"));
			return Rows.ok();
		});

		s.on("/tradephoto/GetTradePhotos", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			Predicate<JsonObject> tab = statusTab(r.integer("type", 0));
			List<JsonObject> rows = r.db.where("tradephotos", x -> Rows.lng(x, "vip_id") == Cards.id(v) && tab.test(x));
			rows.sort(NEWEST);
			return Rows.ok(Rows.page(r, rows, "TradePhotos"));
		});

		s.on("/tradephoto/GetTradePhoto", r -> {
			JsonObject m = r.member();
			JsonObject d = new JsonObject();
			d.add("TradePhoto", Rows.pick(ownTradePhoto(r, m)));
			return Rows.ok(d);
		});

		s.on("/tradephoto/Confirm", r -> {
			JsonObject m = r.member();
			JsonObject t = ownTradePhoto(r, m);
			int type = r.integer("type", 0);
			if (type != 2 && type != 4) {
				throw Rows.fail(2, "参数错误");
			}
			int st = Rows.integer(t, "status");
			if (st != 1 && st != 3) {
				throw Rows.fail(3, "该交易拍照已处理");
			}
			t.addProperty("status", type);
			return Rows.ok();
		});
	}

	/** The order named by order_id, if the member's; refuses (3) otherwise. */
	static JsonObject ownOrder(Req r, JsonObject m) {
		JsonObject o = r.db.find("orders", "order_id", r.need("order_id"));
		if (o == null || Rows.lng(o, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "账单不存在");
		}
		return o;
	}

	private static JsonObject ownTradePhoto(Req r, JsonObject m) {
		JsonObject t = r.db.find("tradephotos", "tradephoto_id", r.need("tradephoto_id"));
		if (t == null || Rows.lng(t, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "交易拍照不存在");
		}
		return t;
	}

	/** The order as the app reads it (Order bean): the row without internal keys. */
	static JsonObject orderJson(JsonObject o) {
		JsonObject c = Rows.pick(o);
		c.remove("en_ordersn");
		return c;
	}

	/**
	 * Settles an order on the card: takes cardPay off the balance (refuses when short), usePoint
	 * points and redpacket money, marks the coupon used, uses up package goods (order Packages),
	 * credits the order's vip_points, notes a sign bill (order type 1), and sets status 2.
	 */
	static void settle(Db db, JsonObject o, JsonObject v, double cardPay, double usePoint, double redpacket, long ticketId) {
		if (cardPay > Rows.dbl(v, "end_money") + 1e-9) {
			throw Rows.fail(3, "卡内余额不足");
		}
		if (usePoint > Rows.dbl(v, "end_integral") + 1e-9) {
			throw Rows.fail(3, "积分不足");
		}
		if (redpacket > Rows.dbl(v, "redpacket_money") + 1e-9) {
			throw Rows.fail(3, "红包余额不足");
		}
		String id = Rows.str(o, "order_id");
		for (JsonElement p : Rows.arr(o, "Packages")) {
			usePackageGoods(db, v, p.getAsJsonObject());
		}
		Cards.addMoney(db, v, -cardPay, "消费", id);
		Cards.addPoints(db, v, -usePoint, "积分抵现", id);
		if (redpacket > 0) {
			Rows.put(v, "redpacket_money", Rows.dbl(v, "redpacket_money") - redpacket);
		}
		if (ticketId > 0) {
			JsonObject t = db.get("vip_tickets", ticketId);
			if (t != null) {
				t.addProperty("status", 2);
			}
		}
		Cards.addPoints(db, v, Rows.dbl(o, "vip_points"), "消费积分", id);
		if (Rows.integer(o, "type") == 1) { // sign bill: the amount is signed for, to be paid back later
			JsonObject sb = new JsonObject();
			sb.addProperty("store_id", Rows.lng(v, "store_id"));
			sb.addProperty("vip_id", Cards.id(v));
			sb.addProperty("type", "002");
			Rows.put(sb, "money", -Rows.dbl(o, "amount_payable"));
			sb.addProperty("staff_name", Rows.str(o, "staff_name"));
			sb.addProperty("memo", "签单");
			sb.addProperty("bill_id", id);
			sb.addProperty("add_time", Db.now());
			db.insert("signbills", sb);
		}
		o.addProperty("status", 2);
	}

	/** Takes qty of goods_id off the held package recharge_id (any of the card's when 0) that still has enough. */
	private static void usePackageGoods(Db db, JsonObject v, JsonObject p) {
		String goods = Rows.str(p, "goods_id");
		double qty = Rows.dbl(p, "qty");
		long from = Rows.lng(p, "recharge_id");
		for (JsonObject hp : db.where("vip_packages", x -> Rows.lng(x, "vip_id") == Cards.id(v) && (from == 0 || Rows.lng(x, "id") == from))) {
			for (JsonElement it : Rows.arr(hp, "Items")) {
				JsonObject item = it.getAsJsonObject();
				if (goods.equals(Rows.str(item, "goods_id")) && Rows.dbl(item, "mayuse_qty") >= qty) {
					Rows.put(item, "mayuse_qty", Rows.dbl(item, "mayuse_qty") - qty);
					return;
				}
			}
		}
	}
}
