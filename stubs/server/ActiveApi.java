/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Campaign endpoints: a store's campaigns by status and type, one
 * campaign as the member sees it, an article, the campaigns a card joined, sharing (with the reward
 * the campaign gives), the SMS text and the "BD" command text to share, red-packet balance and
 * records, lottery prizes; and the campaign / coupon pages the app opens in its web view.
 * Tables: activities, activity_shares, redpacket_items, lottery_items (+ vips.redpacket_money).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class ActiveApi {
	private ActiveApi() {
	}

	static void register(CardServer s) {
		// a store's campaigns: activity_type "000" all, activity_status 0 all / 6 running / 5 waiting / 4 ended
		s.on("/ActivityCommon/GetActivityCommonList", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			String type = r.str("activity_type", "000");
			int status = r.integer("activity_status", 0);
			long now = Db.now();
			List<JsonObject> rows = r.db.where("activities", a -> Rows.lng(a, "store_id") == Rows.lng(vip, "store_id")
					&& ("000".equals(type) || type.equals(Rows.str(a, "activity_type")))
					&& (status == 0 || status(a, now) == status));
			CardServer.newestFirst(rows, "start_time");
			JsonObject page = Rows.page(r, rows, "ActivityCommonList");
			page.add("ActivityCommonList", activeList(s, r.db, page.getAsJsonArray("ActivityCommonList"), vip, now));
			return Rows.ok(page);
		});

		// the campaigns of the card's store that the card joined (shared)
		s.on("/ActivityCommon/MemberGetActivities", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			long now = Db.now();
			List<JsonObject> rows = r.db.where("activities", a -> Rows.lng(a, "store_id") == Rows.lng(vip, "store_id")
					&& played(r.db, a, vip));
			CardServer.newestFirst(rows, "start_time");
			JsonObject page = Rows.page(r, rows, "Activities");
			page.add("Activities", activeList(s, r.db, page.getAsJsonArray("Activities"), vip, now));
			return Rows.ok(page);
		});

		// one campaign (id or bill_id) with the member's card at its store (vip_id "0" = none); also read logged out
		s.on("/ActivityCommon/MemberGetActivity", r -> {
			JsonObject m = r.memberOrNull();
			long memberId = m != null ? Cards.id(m) : r.lng("member_id", 0);
			JsonObject a = find(r.db, r.need("activity_id"));
			JsonObject vip = Cards.atStore(r.db, memberId, Rows.lng(a, "store_id"));
			JsonObject o = activeJson(s, r.db, a, vip, Db.now());
			JsonObject d = new JsonObject();
			d.add("Activity", o);
			d.addProperty("vip_id", vip == null ? "0" : String.valueOf(Cards.id(vip)));
			d.addProperty("link_url", Rows.str(o, "link_url"));
			d.addProperty("link_urlV2", "");
			return Rows.ok(d);
		});

		// an article (or any campaign) by id or bill_id
		s.on("/storemessage/GetActivity", r -> {
			JsonObject m = r.member();
			JsonObject a = find(r.db, r.need("activity_id"));
			JsonObject vip = Cards.atStore(r.db, Cards.id(m), Rows.lng(a, "store_id"));
			JsonObject d = new JsonObject();
			d.add("Activity", activeJson(s, r.db, a, vip, Db.now()));
			return Rows.ok(d);
		});

		// the member shared a campaign (or a coupon): recorded; the card's first share of a running campaign earns its reward
		s.on("/ActivityCommon/ShareActivity", r -> {
			JsonObject m = r.member();
			JsonObject def = coupon(r.db, r.need("activity_id"));
			if (def != null) {
				return Rows.ok(CouponApi.share(r, m, def)); // the coupon's QR-code share page posts here too
			}
			JsonObject a = find(r.db, r.need("activity_id"));
			long now = Db.now();
			if (status(a, now) != 6) {
				throw Rows.fail(3, "活动未在进行中");
			}
			JsonObject vip = r.has("vip_id") && r.lng("vip_id", 0) != 0 ? CardServer.ownVip(r, m)
					: Cards.atStore(r.db, Cards.id(m), Rows.lng(a, "store_id"));
			if (vip == null || Rows.lng(vip, "store_id") != Rows.lng(a, "store_id")) {
				throw Rows.fail(3, "您还不是该店会员");
			}
			boolean first = !played(r.db, a, vip);
			double money = first ? Rows.dbl(a, "share_redpacket") : 0;
			double point = first ? Rows.dbl(a, "share_point") : 0;
			if (money > 0 && Rows.integer(a, "redpacket_num") > 0 && Rows.integer(a, "out_num") >= Rows.integer(a, "redpacket_num")) {
				money = 0; // all red packets of the campaign are given out
			}
			JsonObject sh = new JsonObject();
			sh.addProperty("activity_id", Cards.id(a));
			sh.addProperty("vip_id", Cards.id(vip));
			sh.addProperty("member_id", Cards.id(m));
			sh.addProperty("add_time", now);
			Rows.put(sh, "reward_money", money);
			Rows.put(sh, "reward_point", point);
			r.db.insert("activity_shares", sh);
			if (money > 0) {
				Rows.put(vip, "redpacket_money", Rows.dbl(vip, "redpacket_money") + money);
				a.addProperty("out_num", Rows.integer(a, "out_num") + 1);
				Rows.put(a, "out_amount", Rows.dbl(a, "out_amount") + money);
				JsonObject it = new JsonObject();
				it.addProperty("redpacket_id", Cards.id(a));
				it.addProperty("activity_id", Cards.id(a));
				it.addProperty("vip_id", Cards.id(vip));
				it.addProperty("store_id", Rows.lng(vip, "store_id"));
				it.addProperty("activity_name", Rows.str(a, "title"));
				Rows.put(it, "money", money);
				it.addProperty("type", "001");
				it.addProperty("memo", "分享领取红包");
				it.addProperty("bill_id", Rows.str(a, "bill_id"));
				it.addProperty("add_time", now);
				r.db.insert("redpacket_items", it);
			}
			if (point > 0) {
				Cards.addPoints(r.db, vip, point, "分享活动奖励", Rows.str(a, "bill_id"));
			}
			return Rows.ok(sh.deepCopy());
		});

		// the SMS text that shares a campaign (or a coupon: activity_id is then a coupon id)
		s.on("/ActivityCommon/GetActivitySMS", r -> {
			r.member();
			String id = r.need("activity_id");
			JsonObject d = new JsonObject();
			JsonObject def = coupon(r.db, id);
			if (def != null) {
				d.addProperty("sms_str", Cards.storeName(r.db, Rows.lng(def, "store_id")) + "送您一张优惠券「" + Rows.str(def, "ticket_name")
						+ "」，点击领取：" + CardServer.link(s, "/web/ticket?id=" + Cards.id(def)));
			} else {
				JsonObject a = find(r.db, id);
				d.addProperty("sms_str", Cards.storeName(r.db, Rows.lng(a, "store_id")) + "邀您参加「" + Rows.str(a, "title") + "」："
						+ CardServer.link(s, "/web/activity?id=" + Cards.id(a)));
			}
			return Rows.ok(d);
		});

		// the "BD" command text copied for WeChat; the app reads "activity"/"ticket" and the id between @ and #
		s.on("/ActivityCommon/GetBDvipCommond", r -> {
			r.member();
			String id = r.need("activity_id");
			String text;
			JsonObject def = coupon(r.db, id);
			if (def != null) {
				text = "复制这条信息，打开BD贵宾卡领取「" + Rows.str(def, "ticket_name") + "」ticket@" + Cards.id(def) + "#";
			} else {
				JsonObject a = find(r.db, id);
				text = "复制这条信息，打开BD贵宾卡参加「" + Rows.str(a, "title") + "」activity@" + Cards.id(a) + "#";
			}
			JsonObject d = new JsonObject();
			d.addProperty("commondSMS", text);
			d.addProperty("CommondSMS", text);
			return Rows.ok(d);
		});

		// red-packet balance of a card
		s.on("/RedPacket/GetVipRedPacket", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			JsonObject d = new JsonObject();
			Rows.put(d, "MayUseMoney", Rows.dbl(vip, "redpacket_money"));
			d.addProperty("vip_id", String.valueOf(Cards.id(vip)));
			return Rows.ok(d);
		});

		// red-packet records of a card between begin_time and end_time (both inclusive), with the totals
		s.on("/redpacket/GetRedpacketItemsOfVip", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			long begin = r.lng("begin_time", 0);
			long end = r.has("end_time") ? r.lng("end_time", 0) : Long.MAX_VALUE;
			List<JsonObject> rows = r.db.where("redpacket_items", i -> Rows.lng(i, "vip_id") == Cards.id(vip)
					&& Rows.lng(i, "add_time") >= begin && Rows.lng(i, "add_time") <= end);
			double in = 0;
			double out = 0;
			for (JsonObject i : rows) {
				if ("001".equals(Rows.str(i, "type"))) {
					in += Rows.dbl(i, "money");
				} else {
					out += Rows.dbl(i, "money");
				}
			}
			CardServer.newestFirst(rows, "add_time");
			JsonObject page = Rows.page(r, rows, "Items");
			for (int k = 0; k < page.getAsJsonArray("Items").size(); k++) {
				JsonObject i = page.getAsJsonArray("Items").get(k).getAsJsonObject();
				i.add("redpacket_money", i.get("money"));
			}
			Rows.put(page, "InMoney", in);
			Rows.put(page, "OutMoney", out);
			Rows.put(page, "MayUseMoney", Rows.dbl(vip, "redpacket_money"));
			return Rows.ok(page);
		});

		// the card's lottery prizes (not paged)
		s.on("/lottery/GetVipDrawLotteryItems", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			List<JsonObject> rows = r.db.where("lottery_items", i -> Rows.lng(i, "vip_id") == Cards.id(vip));
			CardServer.newestFirst(rows, "add_time");
			JsonObject d = new JsonObject();
			d.add("Items", Rows.array(rows));
			return Rows.ok(d);
		});

		// the pages behind link_url (the app opens them in its web view with &store_id=…&vip_id=…&member_id=…)
		s.on("/web/activity", r -> {
			JsonObject a = find(r.db, r.need("id"));
			return page(Rows.str(a, "title"), Cards.storeName(r.db, Rows.lng(a, "store_id")), Rows.str(a, "content"));
		});
		s.on("/web/ticket", r -> {
			JsonObject def = coupon(r.db, r.need("id"));
			if (def == null) {
				throw Rows.fail(3, "优惠券不存在");
			}
			return page(Rows.str(def, "ticket_name"), Cards.storeName(r.db, Rows.lng(def, "store_id")),
					Rows.str(def, "memo") + "（有效期内使用）");
		});
	}

	/** The status the app sees: 3 paused (kept), else 5 not started, 4 ended, 6 running (end_time 0 = open-ended). */
	static int status(JsonObject a, long now) {
		if (Rows.integer(a, "status") == 3) {
			return 3;
		}
		if (Rows.lng(a, "start_time") > now) {
			return 5;
		}
		long end = Rows.lng(a, "end_time");
		return end != 0 && end < now ? 4 : 6;
	}

	/** The campaign named by id or bill_id; refuses when unknown. */
	static JsonObject find(Db db, String key) {
		JsonObject a = db.find("activities", "bill_id", key);
		if (a == null) {
			a = db.find("activities", "id", key);
		}
		if (a == null) {
			throw Rows.fail(3, "活动不存在");
		}
		return a;
	}

	/** The coupon definition with this id (coupon and campaign ids do not overlap), or null. */
	private static JsonObject coupon(Db db, String id) {
		return db.find("tickets", "id", id);
	}

	static boolean played(Db db, JsonObject a, JsonObject vip) {
		return vip != null && !db.where("activity_shares", x -> Rows.lng(x, "activity_id") == Cards.id(a)
				&& Rows.lng(x, "vip_id") == Cards.id(vip)).isEmpty();
	}

	private static JsonArray activeList(CardServer s, Db db, JsonArray page, JsonObject vip, long now) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < page.size(); i++) {
			out.add(activeJson(s, db, db.get("activities", Rows.lng(page.get(i).getAsJsonObject(), "id")), vip, now));
		}
		return out;
	}

	/** A campaign as the ActiveCommon bean reads it, seen by the card (is_play 1 = the card joined it). */
	static JsonObject activeJson(CardServer s, Db db, JsonObject a, JsonObject vip, long now) {
		JsonObject o = Rows.pick(a, "id", "bill_id", "store_id", "activity_type", "type", "title", "activity_name", "content",
				"activity_desc", "thumb", "activity_thumb", "default_bg", "start_time", "end_time", "active_type", "card_type",
				"add_user", "add_time", "last_user", "redpacket_num", "out_num", "redpacket_amount", "out_amount", "Images");
		o.addProperty("status", status(a, now));
		o.addProperty("is_play", played(db, a, vip) ? 1 : 0);
		o.addProperty("store_name", Cards.storeName(db, Rows.lng(a, "store_id")));
		o.addProperty("vip_id", vip == null ? 0 : Cards.id(vip));
		o.addProperty("default_vip_id", vip == null ? 0 : Cards.id(vip));
		long end = Rows.lng(a, "end_time");
		o.addProperty("remain_secound", end == 0 ? 0 : Math.max(0, end - now));
		o.addProperty("link_url", CardServer.link(s, "/web/activity?id=" + Cards.id(a)));
		o.addProperty("link_urlV2", "");
		o.add("vipLists", new JsonArray());
		o.add("cardTypes", new JsonArray());
		o.add("Items", new JsonArray());
		return o;
	}

	private static CardServer.Raw page(String title, String store, String text) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3><p>" + esc(store) + "</p><p>" + esc(text) + "</p></body></html>";
		return new CardServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
