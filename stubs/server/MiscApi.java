/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Misc endpoints: ads by place, the app info (its version is
 * compared with the app's own), the FAQ, crash-log upload (stored; CardServer.appLogs reads them), Baidu
 * push registration (stored); the update download, the help / about pages the app info links to and the
 * icon of a store's own menu entries.
 * Tables: advs, app_info, helpers, app_logs, baidu_registrations.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import java.util.List;

final class MiscApi {
	private MiscApi() {
	}

	static void register(CardServer s) {
		// ads of a place: type 1 card list, 2 message tab, 3 card detail
		s.on("/member/GetAdvs", r -> {
			r.member();
			String type = r.str("type", "1");
			List<JsonObject> rows = r.db.where("advs", a -> type.equals(Rows.str(a, "type")));
			rows.sort((a, b) -> Integer.compare(Rows.integer(a, "sort"), Rows.integer(b, "sort")));
			JsonArray out = new JsonArray();
			for (JsonObject a : rows) {
				JsonObject o = Rows.pick(a, "id", "type", "adv_img", "title");
				o.addProperty("adv_link", CardServer.link(s, Rows.str(a, "adv_link")));
				out.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("Advs", out);
			return Rows.ok(d);
		});

		// the app info of a kind (type 002): version, download (field1), help page (field2), service phone (field3), site
		s.on("/card/getcardappinfo", r -> {
			JsonObject a = appInfo(r.db, r.str("type", "002"));
			JsonObject o = new JsonObject();
			o.addProperty("version", Rows.str(a, "version"));
			o.addProperty("field1", CardServer.link(s, Rows.str(a, "field1")));
			o.addProperty("field2", CardServer.link(s, Rows.str(a, "field2")));
			o.addProperty("field3", Rows.str(a, "field3"));
			o.addProperty("site_link", CardServer.link(s, Rows.str(a, "site_link")));
			JsonObject d = new JsonObject();
			d.add("CardAppInfo", o);
			return Rows.ok(d);
		});

		// the FAQ (Data is the list itself)
		s.on("/store/GetHelper", r -> {
			String type = r.str("type", "002");
			List<JsonObject> rows = r.db.where("helpers", h -> type.equals(Rows.str(h, "type")));
			rows.sort((a, b) -> Integer.compare(Rows.integer(a, "sort"), Rows.integer(b, "sort")));
			JsonArray out = new JsonArray();
			for (JsonObject h : rows) {
				out.add(Rows.pick(h, "id", "title", "content", "thumb"));
			}
			return Rows.ok(out);
		});

		// a crash log (store_id carries the member id); kept for the tests
		s.on("/AppLog/Log", r -> {
			JsonObject m = r.memberOrNull();
			String log = r.str("log", "");
			if (log.isEmpty()) {
				throw Rows.fail(2, "日志为空");
			}
			JsonObject l = new JsonObject();
			l.addProperty("member_id", m == null ? 0 : Cards.id(m));
			l.addProperty("store_id", r.lng("store_id", 0));
			l.addProperty("type", r.str("type", ""));
			l.addProperty("log", log);
			l.addProperty("add_time", Db.now());
			r.db.insert("app_logs", l);
			return Rows.ok();
		});

		// Baidu push registration of the member's device (one row per member and channel)
		s.on("/store/RegisterBaidu", r -> {
			JsonObject m = r.member();
			String channel = r.need("channelid");
			JsonObject reg = null;
			for (JsonObject x : r.db.table("baidu_registrations")) {
				if (Rows.lng(x, "member_id") == Cards.id(m) && channel.equals(Rows.str(x, "channelid"))) {
					reg = x;
				}
			}
			if (reg == null) {
				reg = new JsonObject();
				reg.addProperty("member_id", Cards.id(m));
				reg.addProperty("channelid", channel);
				r.db.insert("baidu_registrations", reg);
			}
			reg.addProperty("appid", r.str("appid", ""));
			reg.addProperty("type", r.str("type", ""));
			reg.addProperty("uid", r.str("uid", ""));
			reg.addProperty("add_time", Db.now());
			return Rows.ok();
		});

		// the update package that the app info's download link (field1) names: a few bytes standing for the new version
		s.on("/download/cardclient.apk", r -> {
			String v = Rows.str(appInfo(r.db, "002"), "version");
			return new CardServer.Raw("application/vnd.android.package-archive", ("cardclient " + v).getBytes(StandardCharsets.UTF_8));
		});

		// the pages behind the app info's links
		s.on("/web/help", r -> {
			StringBuilder b = new StringBuilder();
			for (JsonObject h : r.db.where("helpers", x -> r.str("type", "002").equals(Rows.str(x, "type")))) {
				b.append("<h4>").append(esc(Rows.str(h, "title"))).append("</h4><p>").append(esc(Rows.str(h, "content"))).append("</p>");
			}
			return html("常见问题", b.toString());
		});
		s.on("/web/icon", r -> {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xFF9211));
			g.fillOval(4, 4, 40, 40);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return new CardServer.Raw("image/png", out.toByteArray());
		});
		s.on("/web/about", r -> {
			JsonObject a = appInfo(r.db, "002");
			return html("关于我们", "<p>当前版本：" + esc(Rows.str(a, "version")) + "</p><p>客服电话：" + esc(Rows.str(a, "field3")) + "</p>");
		});
	}

	private static JsonObject appInfo(Db db, String type) {
		JsonObject a = db.find("app_info", "type", type);
		if (a == null) {
			throw Rows.fail(3, "没有应用信息");
		}
		return a;
	}

	private static CardServer.Raw html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
		return new CardServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
