/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Shared lookups and bookkeeping on cards (vips): the member's own
 * card, the card in the shapes the app reads (Card, Vips), balance statements and the points ledger.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Locale;

final class Cards {
	private Cards() {
	}

	static long id(JsonObject row) {
		return Rows.lng(row, "id");
	}

	static boolean deleted(JsonObject vip) {
		return Rows.integer(vip, "deleted") == 1;
	}

	/** The card (not deleted) of the logged-in member; refuses (3) when unknown or someone else's. */
	static JsonObject own(Req r, JsonObject member, long vipId) {
		JsonObject v = r.db.get("vips", vipId);
		if (v == null || deleted(v) || Rows.lng(v, "member_id") != id(member)) {
			throw Rows.fail(3, "会员卡不存在");
		}
		return v;
	}

	/** The card by id, whoever owns it (for requests the app sends without a token); refuses (3) when unknown. */
	static JsonObject any(Req r, long vipId) {
		JsonObject v = r.db.get("vips", vipId);
		if (v == null || deleted(v)) {
			throw Rows.fail(3, "会员卡不存在");
		}
		return v;
	}

	/** The member's live card at a store, or null. */
	static JsonObject atStore(Db db, long memberId, long storeId) {
		for (JsonObject v : db.table("vips")) {
			if (!deleted(v) && Rows.lng(v, "member_id") == memberId && Rows.lng(v, "store_id") == storeId) {
				return v;
			}
		}
		return null;
	}

	static JsonObject store(Db db, long storeId) {
		return db.get("stores", storeId);
	}

	static String storeName(Db db, long storeId) {
		return Rows.str(store(db, storeId), "store_name");
	}

	static String cardtypeName(Db db, JsonObject vip) {
		return Rows.str(db.get("cardtypes", Rows.lng(vip, "cardtype_id")), "type_name");
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** A new card of the member at the store, with the store's first card type, zero balance, shown. */
	static JsonObject create(Db db, JsonObject member, long storeId) {
		JsonObject ct = null;
		for (JsonObject c : db.table("cardtypes")) {
			if (Rows.lng(c, "store_id") == storeId && (ct == null || Rows.integer(c, "type_level") < Rows.integer(ct, "type_level"))) {
				ct = c;
			}
		}
		JsonObject store = store(db, storeId);
		long id = db.nextId("vips", "id");
		JsonObject v = new JsonObject();
		v.addProperty("id", id);
		v.addProperty("store_id", storeId);
		v.addProperty("member_id", id(member));
		v.addProperty("cardtype_id", ct == null ? 0 : id(ct));
		v.addProperty("vip_sn", String.format(Locale.ROOT, "V%03d%05d", storeId, id));
		v.addProperty("card_no", String.format(Locale.ROOT, "C%08d", id * 7));
		v.addProperty("member_name", Rows.str(member, "member_name"));
		v.addProperty("phone", Rows.str(member, "phone"));
		v.addProperty("car_no", "");
		v.addProperty("memo", "");
		v.addProperty("staff_name", "");
		v.addProperty("staff_phone", Rows.str(store, "phone"));
		v.addProperty("end_money", 0);
		v.addProperty("end_integral", 0);
		v.addProperty("redpacket_money", 0);
		v.addProperty("is_show", 1);
		v.addProperty("is_trusttee", 0);
		v.addProperty("trusttee", "");
		v.addProperty("back_color", ct == null || Rows.str(ct, "color").isEmpty() ? "#00CCFF" : Rows.str(ct, "color"));
		v.addProperty("front_color", "#FFFFFF");
		v.addProperty("bill_id", "");
		v.addProperty("openid", "");
		v.addProperty("tl_imgurl", "");
		v.addProperty("tl_bagurl", "");
		v.addProperty("tl_bagurl1", "");
		v.addProperty("add_time", Db.now());
		return db.insert("vips", v);
	}

	/** The card as a list entry (Card bean). */
	static JsonObject cardJson(Db db, JsonObject v) {
		JsonObject store = store(db, Rows.lng(v, "store_id"));
		JsonObject o = Rows.pick(v, "id", "store_id", "member_id", "vip_sn", "card_no", "cardtype_id", "is_trusttee", "trusttee",
				"tl_imgurl", "tl_bagurl", "tl_bagurl1");
		o.addProperty("store_name", Rows.str(store, "store_name"));
		o.addProperty("store_tel", Rows.str(store, "tel"));
		o.addProperty("address", Rows.str(store, "address"));
		o.addProperty("cardtype_name", cardtypeName(db, v));
		o.addProperty("BalanceArray", "￥" + money(Rows.dbl(v, "end_money")));
		return o;
	}

	/** The card as the detail screens read it (Vips bean). */
	static JsonObject vipJson(Db db, JsonObject v) {
		JsonObject o = Rows.pick(v, "id", "store_id", "member_id", "vip_sn", "cardtype_id", "card_no", "member_name", "phone",
				"car_no", "memo", "staff_name", "staff_phone", "tl_imgurl", "is_trusttee", "end_money", "end_integral",
				"back_color", "front_color", "bill_id", "openid");
		o.addProperty("cardtype_name", cardtypeName(db, v));
		return o;
	}

	/** 1 when the card is shown in the card list (VipShow of the bill screens). */
	static int shown(JsonObject v) {
		return v != null && !deleted(v) && Rows.integer(v, "is_show") == 1 ? 1 : 0;
	}

	/** Changes the balance and notes it in the statements ("001" in, "002" out) of /query/getvipca. */
	static void addMoney(Db db, JsonObject vip, double delta, String memo, String billId) {
		if (delta == 0) {
			return;
		}
		Rows.put(vip, "end_money", Rows.dbl(vip, "end_money") + delta);
		JsonObject st = new JsonObject();
		st.addProperty("vip_id", id(vip));
		st.addProperty("store_id", Rows.lng(vip, "store_id"));
		st.addProperty("type", delta > 0 ? "001" : "002");
		st.addProperty("memo", memo);
		Rows.put(st, "money", delta);
		st.addProperty("bill_id", billId);
		st.addProperty("add_time", Db.now());
		db.insert("statements", st);
	}

	/** Changes the points and notes it in integral_records (type "001" earned, "002" spent). */
	static void addPoints(Db db, JsonObject vip, double delta, String memo, String billId) {
		if (delta == 0) {
			return;
		}
		Rows.put(vip, "end_integral", Rows.dbl(vip, "end_integral") + delta);
		JsonObject ir = new JsonObject();
		ir.addProperty("vip_id", id(vip));
		ir.addProperty("store_id", Rows.lng(vip, "store_id"));
		ir.addProperty("bill_id", billId);
		ir.addProperty("memo", memo);
		Rows.put(ir, "integral", delta);
		ir.addProperty("add_time", Db.now());
		ir.addProperty("type", delta > 0 ? "001" : "002");
		db.insert("integral_records", ir);
	}
}
