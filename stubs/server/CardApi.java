/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Card endpoints: card list and detail, hide/show, delete, join a
 * store by its QR code, open-card requests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class CardApi {
	private CardApi() {
	}

	static void register(CardServer s) {
		s.on("/member/GetVips", r -> {
			JsonObject m = r.member();
			List<JsonObject> rows = r.db.where("vips", v -> Rows.lng(v, "member_id") == Cards.id(m)
					&& !Cards.deleted(v) && Rows.integer(v, "is_show") == 1);
			JsonObject page = Rows.page(r, rows, "Vips");
			JsonArray cards = new JsonArray();
			for (int i = 0; i < page.getAsJsonArray("Vips").size(); i++) {
				JsonObject v = r.db.get("vips", Rows.lng(page.getAsJsonArray("Vips").get(i).getAsJsonObject(), "id"));
				cards.add(Cards.cardJson(r.db, v));
			}
			page.add("Vips", cards);
			return Rows.ok(page);
		});

		s.on("/member/getvipinfo", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			long storeId = Rows.lng(v, "store_id");
			JsonObject d = new JsonObject();
			d.add("Vip", Cards.vipJson(r.db, v));
			JsonObject store = Cards.store(r.db, storeId);
			d.add("Store", store == null ? new JsonObject() : Rows.pick(store));
			d.add("Images", Rows.array(r.db.where("store_images", i -> Rows.lng(i, "store_id") == storeId)));
			JsonArray menus = new JsonArray();
			for (JsonObject mn : r.db.where("store_menus", x -> Rows.lng(x, "store_id") == storeId && Rows.integer(x, "status") == 1)) {
				JsonObject o = Rows.pick(mn);
				o.addProperty("module_link", CardServer.link(s, Rows.str(mn, "module_link")));
				o.addProperty("module_icon", CardServer.link(s, Rows.str(mn, "module_icon")));
				menus.add(o);
			}
			d.add("CustomMenus", menus);
			return Rows.ok(d);
		});

		s.on("/member/HideOrShow", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			v.addProperty("is_show", r.integer("is_show", 1) == 0 ? 0 : 1);
			return Rows.ok();
		});

		s.on("/store/DelVip", r -> {
			JsonObject m = r.member();
			JsonObject v = Cards.own(r, m, r.lng("vip_id", 0));
			v.addProperty("deleted", 1);
			return Rows.ok();
		});

		s.on("/member/ScanToJoin", r -> {
			JsonObject m = r.member();
			long storeId = r.lng("store_id", 0);
			if (Cards.store(r.db, storeId) == null) {
				throw Rows.fail(3, "商家不存在");
			}
			JsonObject v = Cards.atStore(r.db, Cards.id(m), storeId);
			if (v != null) {
				if (Rows.integer(v, "is_show") == 1) {
					throw Rows.fail(3, "您已经是本店会员");
				}
				v.addProperty("is_show", 1);
				return Rows.ok();
			}
			Cards.create(r.db, m, storeId);
			return Rows.ok();
		});

		s.on("/member/GetOpenVip", r -> {
			JsonObject m = r.member();
			JsonObject ov = openVip(r, m);
			JsonObject d = new JsonObject();
			d.add("OpenVip", Rows.pick(ov));
			return Rows.ok(d);
		});

		s.on("/member/ConfirmOpen", r -> {
			JsonObject m = r.member();
			JsonObject ov = openVip(r, m);
			int type = r.integer("type", 0);
			if (type != 2 && type != 4) {
				throw Rows.fail(2, "参数错误");
			}
			int st = Rows.integer(ov, "status");
			if (st != 1 && st != 3) {
				throw Rows.fail(3, "该开卡单已处理");
			}
			if (type == 2) {
				long storeId = Rows.lng(ov, "store_id");
				JsonObject v = r.db.get("vips", Rows.lng(ov, "vip_id"));
				if (v == null || Cards.deleted(v) || Rows.lng(v, "member_id") != Cards.id(m)) {
					v = Cards.atStore(r.db, Cards.id(m), storeId);
				}
				if (v == null) {
					v = Cards.create(r.db, m, storeId);
				}
				v.addProperty("is_show", 1);
				ov.addProperty("vip_id", Cards.id(v));
			}
			ov.addProperty("status", type);
			return Rows.ok();
		});
	}

	/** The open-card request named by its bill_id; refuses when not the member's. */
	private static JsonObject openVip(Req r, JsonObject m) {
		String key = r.need("bill_id");
		JsonObject ov = r.db.find("openvips", "bill_id", key);
		if (ov == null || Rows.lng(ov, "member_id") != Cards.id(m)) {
			throw Rows.fail(3, "开卡单不存在");
		}
		return ov;
	}
}
