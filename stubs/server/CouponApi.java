/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Coupon endpoints: a card's coupons by state, one coupon, the
 * coupons a card may claim and claiming one, deleting one, the coupons usable on an order, sharing.
 * Tables: tickets (coupon definitions), vip_tickets (coupons held by cards), ticket_shares.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class CouponApi {
	private CouponApi() {
	}

	static void register(CardServer s) {
		// a card's coupons: type 1 unused, 2 used, 3 expired
		s.on("/ticket/GetVipTickets", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			int type = r.integer("type", 1);
			long now = Db.now();
			List<JsonObject> held = r.db.where("vip_tickets", t -> Rows.lng(t, "vip_id") == Cards.id(vip)
					&& state(r.db, t, now) == type);
			CardServer.newestFirst(held, "add_time");
			JsonObject page = Rows.page(r, held, "Tickets");
			JsonArray out = new JsonArray();
			for (int i = 0; i < page.getAsJsonArray("Tickets").size(); i++) {
				JsonObject t = page.getAsJsonArray("Tickets").get(i).getAsJsonObject();
				JsonObject o = ticketJson(s, r.db, r.db.get("tickets", Rows.lng(t, "ticket_id")), vip);
				o.addProperty("id", Rows.lng(t, "id"));
				o.addProperty("status", type);
				o.addProperty("selected", 1);
				o.addProperty("add_time", Rows.lng(t, "add_time"));
				out.add(o);
			}
			page.add("Tickets", out);
			return Rows.ok(page);
		});

		// one coupon (definition id); also read logged out from a shared "BD" text (member_id given)
		s.on("/ticket/GetInfo", r -> {
			JsonObject m = r.memberOrNull();
			long memberId = m != null ? Cards.id(m) : r.lng("member_id", 0);
			JsonObject def = r.db.get("tickets", r.lng("ticket_id", 0));
			if (def == null) {
				throw Rows.fail(3, "优惠券不存在");
			}
			long storeId = Rows.lng(def, "store_id");
			JsonObject vip = Cards.atStore(r.db, memberId, storeId);
			JsonObject t = ticketJson(s, r.db, def, vip);
			t.addProperty("link_urlV2", "");
			JsonObject d = new JsonObject();
			d.add("Ticket", t);
			d.addProperty("store_name", Cards.storeName(r.db, storeId));
			d.addProperty("link_url", Rows.str(t, "link_url"));
			d.addProperty("link_urlV2", "");
			d.addProperty("vip_id", vip == null ? "0" : String.valueOf(Cards.id(vip)));
			return Rows.ok(d);
		});

		// the coupons of the card's store that members may claim (selected 0 = can claim)
		s.on("/ticket/GetPickUpTickets", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			long now = Db.now();
			JsonArray out = new JsonArray();
			for (JsonObject def : r.db.where("tickets", d -> Rows.lng(d, "store_id") == Rows.lng(vip, "store_id")
					&& Rows.integer(d, "pickup") == 1 && Rows.integer(d, "status") == 1 && Rows.lng(d, "end_time") >= now)) {
				JsonObject o = ticketJson(s, r.db, def, vip);
				o.addProperty("selected", claimRefusal(r.db, def, vip) == null ? 0 : 1);
				out.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("Tickets", out);
			return Rows.ok(d);
		});

		// claim a coupon (ticket_id = definition id): it joins the card's unused coupons
		s.on("/ticket/PickupTicket", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			JsonObject def = r.db.get("tickets", r.lng("ticket_id", 0));
			long now = Db.now();
			if (def == null || Rows.lng(def, "store_id") != Rows.lng(vip, "store_id") || Rows.integer(def, "pickup") != 1
					|| Rows.integer(def, "status") != 1 || Rows.lng(def, "end_time") < now) {
				throw Rows.fail(3, "该优惠券不可领取");
			}
			String refusal = claimRefusal(r.db, def, vip);
			if (refusal != null) {
				throw Rows.fail(3, refusal);
			}
			JsonObject t = new JsonObject();
			t.addProperty("vip_id", Cards.id(vip));
			t.addProperty("ticket_id", Cards.id(def));
			t.addProperty("status", 1);
			t.addProperty("add_time", now);
			t.addProperty("use_time", 0);
			r.db.insert("vip_tickets", t);
			def.addProperty("out_num", Rows.integer(def, "out_num") + 1);
			return Rows.ok();
		});

		// delete one of the card's coupons (ticket_id = definition id)
		s.on("/ticket/delete", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			long defId = r.lng("ticket_id", 0);
			JsonObject held = null;
			for (JsonObject t : r.db.table("vip_tickets")) {
				if (Rows.lng(t, "vip_id") == Cards.id(vip) && Rows.lng(t, "ticket_id") == defId) {
					held = t;
					break;
				}
			}
			if (held == null) {
				throw Rows.fail(3, "优惠券不存在");
			}
			r.db.delete("vip_tickets", held);
			return Rows.ok();
		});

		// the card's unused coupons that fit the order (threshold, bound goods); money as whole yuan
		s.on("/ticket/GetOrderCanUseTickets", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			JsonObject order = r.db.find("orders", "order_id", r.str("order_id", ""));
			if (order == null || Rows.lng(order, "store_id") != Rows.lng(vip, "store_id")) {
				throw Rows.fail(3, "订单不存在");
			}
			double amount = Rows.dbl(order, "total_amount");
			long now = Db.now();
			JsonArray out = new JsonArray();
			for (JsonObject t : r.db.where("vip_tickets", x -> Rows.lng(x, "vip_id") == Cards.id(vip) && state(r.db, x, now) == 1)) {
				JsonObject def = r.db.get("tickets", Rows.lng(t, "ticket_id"));
				if (def == null || Rows.lng(def, "store_id") != Rows.lng(order, "store_id") || Rows.lng(def, "begin_time") > now
						|| Rows.dbl(def, "condition_money") > amount || !goodsFit(def, order)) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("id", Rows.lng(t, "id"));
				o.addProperty("store_id", Rows.lng(def, "store_id"));
				o.addProperty("ticket_name", Rows.str(def, "ticket_name"));
				o.addProperty("ticket_money", (long) Rows.dbl(def, "ticket_money"));
				o.addProperty("condition_money", (long) Rows.dbl(def, "condition_money"));
				out.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("Tickets", out);
			return Rows.ok(d);
		});

		// a coupon was shared: recorded; the first share of a coupon by a card earns its share_point points
		s.on("/ticket/ShareTicket", r -> {
			JsonObject m = r.member();
			long id = r.lng("ticket_id", 0);
			JsonObject def = r.db.get("tickets", id);
			if (def == null) {
				JsonObject held = r.db.get("vip_tickets", id);
				def = held == null ? null : r.db.get("tickets", Rows.lng(held, "ticket_id"));
			}
			if (def == null) {
				throw Rows.fail(3, "优惠券不存在");
			}
			return Rows.ok(share(r, m, def));
		});
	}

	/**
	 * Records that the member shared a coupon (with the request's vip_id, else the member's card at the coupon's store); the
	 * card's first share of a coupon earns its share_point points. Returns the record.
	 */
	static JsonObject share(Req r, JsonObject m, JsonObject def) {
		JsonObject vip = r.has("vip_id") && r.lng("vip_id", 0) != 0 ? CardServer.ownVip(r, m)
				: Cards.atStore(r.db, Cards.id(m), Rows.lng(def, "store_id"));
		long defId = Cards.id(def);
		long vipId = vip == null ? 0 : Cards.id(vip);
		boolean first = vip != null && r.db.where("ticket_shares", x -> Rows.lng(x, "ticket_id") == defId
				&& Rows.lng(x, "vip_id") == vipId).isEmpty();
		double point = first ? Rows.dbl(def, "share_point") : 0;
		JsonObject sh = new JsonObject();
		sh.addProperty("ticket_id", defId);
		sh.addProperty("vip_id", vipId);
		sh.addProperty("member_id", Cards.id(m));
		sh.addProperty("add_time", Db.now());
		Rows.put(sh, "share_point", point);
		r.db.insert("ticket_shares", sh);
		if (point > 0) {
			Cards.addPoints(r.db, vip, point, "分享优惠券奖励", "");
		}
		return sh.deepCopy();
	}

	/** State of a held coupon: 1 unused, 2 used, 3 expired (unused past its end_time). */
	static int state(Db db, JsonObject held, long now) {
		int st = Rows.integer(held, "status");
		if (st == 1) {
			JsonObject def = db.get("tickets", Rows.lng(held, "ticket_id"));
			if (def == null || Rows.lng(def, "end_time") < now) {
				return 3;
			}
		}
		return st;
	}

	/** Why the card may not claim the coupon (null = it may). */
	private static String claimRefusal(Db db, JsonObject def, JsonObject vip) {
		int held = db.where("vip_tickets", t -> Rows.lng(t, "vip_id") == Cards.id(vip) && Rows.lng(t, "ticket_id") == Cards.id(def))
				.size();
		if (held >= Math.max(1, Rows.integer(def, "avg_num"))) {
			return "您已领取过该优惠券";
		}
		if (Rows.integer(def, "out_num") >= Rows.integer(def, "publish_num")) {
			return "优惠券已领完";
		}
		return null;
	}

	/** A coupon bound to goods fits only an order holding one of them. */
	private static boolean goodsFit(JsonObject def, JsonObject order) {
		if (Rows.integer(def, "is_boundle") != 1) {
			return true;
		}
		for (int i = 0; i < Rows.arr(def, "Items").size(); i++) {
			long g = Rows.lng(Rows.arr(def, "Items").get(i).getAsJsonObject(), "goods_id");
			for (int j = 0; j < Rows.arr(order, "Items").size(); j++) {
				if (Rows.lng(Rows.arr(order, "Items").get(j).getAsJsonObject(), "goods_id") == g) {
					return true;
				}
			}
		}
		return false;
	}

	/** A coupon definition as the Ticket bean reads it; default_vip_id = the card (0 = none: the app hides sharing). */
	static JsonObject ticketJson(CardServer s, Db db, JsonObject def, JsonObject vip) {
		JsonObject o = Rows.pick(def, "id", "store_id", "ticket_name", "ticket_money", "condition_money", "obtain_way", "card_type",
				"begin_time", "end_time", "publish_num", "out_num", "avg_num", "is_boundle", "status", "probability", "memo", "type",
				"add_user", "add_time", "last_user", "use_num", "Items", "thumb", "share_point");
		o.addProperty("ticket_id", Cards.id(def));
		o.add("vipLists", new JsonArray());
		o.addProperty("selected", 0);
		o.addProperty("link_url", CardServer.link(s, "/web/ticket?id=" + Cards.id(def)));
		o.addProperty("default_vip_id", vip == null ? 0 : Cards.id(vip));
		return o;
	}
}
