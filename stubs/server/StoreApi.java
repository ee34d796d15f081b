/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Store endpoints: feedback (multipart, with a picture) and its
 * replies, branches with coordinates, the goods catalogue by class and the fuzzy goods search, the
 * staff list and applying for / cancelling a trustee; and the uploaded feedback pictures.
 * Tables: feedbacks, store_shops, goods_classes, goods, staffs, entrusts (+ vips.is_trusttee/trusttee).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreApi {
	private StoreApi() {
	}

	static void register(CardServer s) {
		/* feedback id to the bytes of its picture (the rows keep name and size) */
		Map<Long, byte[]> pictures = new HashMap<>();

		// feedback to a store (type 0) or about the app (type 1, store 0), multipart with an optional picture
		s.on("/store/AddFeedBack", r -> {
			JsonObject m = r.member();
			String content = r.str("content", "").trim();
			if (content.isEmpty()) {
				throw Rows.fail(2, "请输入反馈内容");
			}
			long storeId = r.lng("store_id", 0);
			if (storeId != 0 && Cards.store(r.db, storeId) == null) {
				throw Rows.fail(3, "商家不存在");
			}
			JsonObject f = new JsonObject();
			f.addProperty("member_id", Cards.id(m));
			f.addProperty("store_id", storeId);
			f.addProperty("type", r.str("type", storeId == 0 ? "1" : "0"));
			f.addProperty("content", content);
			f.addProperty("device_info", r.str("device_info", ""));
			f.addProperty("add_time", Db.now());
			f.addProperty("reply_content", "");
			f.addProperty("reply_time", 0);
			byte[] pic = r.files.get("profile_picture");
			f.addProperty("picture_name", pic == null ? "" : r.str("profile_picture.filename", "profile_picture"));
			f.addProperty("picture_size", pic == null ? 0 : pic.length);
			r.db.insert("feedbacks", f);
			if (pic != null) {
				pictures.put(Cards.id(f), pic);
				f.addProperty("thumb", CardServer.link(s, "/upload/feedback?id=" + Cards.id(f)));
			} else {
				f.addProperty("thumb", "");
			}
			return Rows.ok();
		});

		// the picture of a feedback entry (its thumb)
		s.on("/upload/feedback", r -> {
			byte[] pic = pictures.get(r.lng("id", 0));
			if (pic == null) {
				throw Rows.fail(3, "图片不存在");
			}
			return new CardServer.Raw(imageType(pic), pic);
		});

		// the member's feedback to a store with the store's replies, newest first
		s.on("/StoreMessage/GetFeedBack", r -> {
			JsonObject m = r.member();
			long storeId = r.lng("store_id", 0);
			List<JsonObject> rows = r.db.where("feedbacks", f -> Rows.lng(f, "member_id") == Cards.id(m)
					&& Rows.lng(f, "store_id") == storeId);
			CardServer.newestFirst(rows, "add_time");
			JsonObject page = Rows.page(r, rows, "FeedBacks");
			JsonArray out = new JsonArray();
			for (int i = 0; i < page.getAsJsonArray("FeedBacks").size(); i++) {
				out.add(Rows.pick(page.getAsJsonArray("FeedBacks").get(i).getAsJsonObject(), "id", "store_id", "member_id", "type",
						"content", "add_time", "reply_content", "reply_time", "thumb"));
			}
			page.add("FeedBacks", out);
			return Rows.ok(page);
		});

		// a store's branches
		s.on("/Store/GetStoreShopInfo", r -> {
			long storeId = r.lng("store_id", 0);
			if (Cards.store(r.db, storeId) == null) {
				throw Rows.fail(3, "商家不存在");
			}
			JsonObject d = new JsonObject();
			d.add("store_shop", Rows.array(r.db.where("store_shops", x -> Rows.lng(x, "store_id") == storeId)));
			return Rows.ok(d);
		});

		// a store's catalogue: its goods classes, each with its goods
		s.on("/goods/GetAllGoodsClient", r -> {
			long storeId = r.lng("store_id", 0);
			if (Cards.store(r.db, storeId) == null) {
				throw Rows.fail(3, "商家不存在");
			}
			List<JsonObject> classes = r.db.where("goods_classes", c -> Rows.lng(c, "store_id") == storeId);
			classes.sort((a, b) -> Integer.compare(Rows.integer(a, "sort_num"), Rows.integer(b, "sort_num")));
			JsonArray out = new JsonArray();
			for (JsonObject c : classes) {
				JsonObject o = c.deepCopy();
				o.add("GoodsList", Rows.array(r.db.where("goods", g -> Rows.lng(g, "class_id") == Cards.id(c)
						&& Rows.lng(g, "store_id") == storeId && Rows.integer(g, "status") == 1)));
				out.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("ClassList", out);
			return Rows.ok(d);
		});

		// goods of a store whose name (or code) contains goods_name, paged (the app asks page 1 of 4)
		s.on("/goods/GetGoods", r -> {
			long storeId = r.lng("store_id", 0);
			// the app URL-encodes goods_name itself before the query string encodes it again
			String q = URLDecoder.decode(r.str("goods_name", ""), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
			List<JsonObject> rows = r.db.where("goods", g -> Rows.lng(g, "store_id") == storeId && Rows.integer(g, "status") == 1
					&& (Rows.str(g, "goods_name").toLowerCase(Locale.ROOT).contains(q)
					|| Rows.str(g, "goods_sn").toLowerCase(Locale.ROOT).contains(q) || Rows.str(g, "barcode").contains(q)));
			JsonObject page = Rows.page(r, rows, "GoodsList");
			page.add("uidModelList", new JsonArray());
			return Rows.ok(page);
		});

		// the store's staff; selected 1 = the card's trustee (in force or applied for), has_apply 1 = an application waits
		s.on("/entrust/GetEntrustMans", r -> {
			JsonObject m = r.member();
			long storeId = r.lng("store_id", 0);
			JsonObject vip = Cards.atStore(r.db, Cards.id(m), storeId);
			JsonObject e = vip == null ? null : entrust(r.db, Cards.id(vip));
			JsonArray staffs = new JsonArray();
			for (JsonObject st : r.db.where("staffs", x -> Rows.lng(x, "store_id") == storeId)) {
				JsonObject o = Rows.pick(st, "id", "store_id", "staff_name", "role_name", "thumb");
				o.addProperty("selected", e != null && Rows.lng(e, "staff_id") == Cards.id(st) ? 1 : 0);
				staffs.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("Staffs", staffs);
			d.addProperty("has_apply", e != null && Rows.integer(e, "status") == 1 ? 1 : 0);
			return Rows.ok(d);
		});

		// apply for a staff member as the card's trustee (waits for the store; replaces an earlier application)
		s.on("/entrust/ApplyEntrust", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			JsonObject staff = r.db.get("staffs", r.lng("staff_id", 0));
			if (staff == null || Rows.lng(staff, "store_id") != Rows.lng(vip, "store_id")) {
				throw Rows.fail(3, "店员不存在");
			}
			JsonObject e = entrust(r.db, Cards.id(vip));
			if (e != null && Rows.integer(e, "status") == 2 && Rows.lng(e, "staff_id") == Cards.id(staff)) {
				throw Rows.fail(3, "该店员已是您的代管人");
			}
			if (e != null && Rows.integer(e, "status") == 1) {
				e.addProperty("status", 4);
			}
			JsonObject n = new JsonObject();
			n.addProperty("vip_id", Cards.id(vip));
			n.addProperty("store_id", Rows.lng(vip, "store_id"));
			n.addProperty("member_id", Cards.id(m));
			n.addProperty("staff_id", Cards.id(staff));
			n.addProperty("status", 1);
			n.addProperty("add_time", Db.now());
			r.db.insert("entrusts", n);
			return Rows.ok();
		});

		// cancel: is_apply 1 withdraws the waiting application, else the trustee in force ends
		s.on("/entrust/CancelEntrust", r -> {
			JsonObject m = r.member();
			JsonObject vip = CardServer.ownVip(r, m);
			int want = r.integer("is_apply", 0) == 1 ? 1 : 2;
			JsonObject found = null;
			for (JsonObject e : r.db.table("entrusts")) {
				if (Rows.lng(e, "vip_id") == Cards.id(vip) && Rows.integer(e, "status") == want) {
					found = e;
				}
			}
			if (found == null) {
				throw Rows.fail(3, want == 1 ? "没有待审核的代管申请" : "您没有代管人");
			}
			found.addProperty("status", 4);
			if (want == 2) {
				vip.addProperty("is_trusttee", 0);
				vip.addProperty("trusttee", "");
			}
			return Rows.ok();
		});
	}

	/** The card's trustee application waiting (status 1) or else in force (status 2), or null. */
	private static JsonObject entrust(Db db, long vipId) {
		JsonObject inForce = null;
		for (JsonObject e : db.table("entrusts")) {
			if (Rows.lng(e, "vip_id") == vipId) {
				if (Rows.integer(e, "status") == 1) {
					return e;
				}
				if (Rows.integer(e, "status") == 2) {
					inForce = e;
				}
			}
		}
		return inForce;
	}

	private static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "image/png";
		}
		if (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}
}
