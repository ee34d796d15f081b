/*
 * Stand-in for the app's backend (not part of the app): a small replacement HTTP server written for
 * the tests and the start command. Account endpoints (/member/...: login, captcha, logout, SMS
 * codes, login and pay passwords, birthday, name, QR and trade codes, switches, phone change).
 */
package server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Handlers registered on a CardServer answer the account calls, reading and changing member rows
 * of the shared Db in place, and keeping login failures, captchas and SMS codes in per-phone maps
 * of that Db. A failed login raises the phone's count; from the third failure on, LoginVerify
 * wants the captcha last drawn by /member/VerifyCode, and removes it on each checked attempt, so a
 * new image is needed per try. SMS codes are consumed by useSms once they match. A passed
 * pay-password check stamps _pay_checked on the member, which recentlyPayChecked reads. Name and
 * phone changes are copied onto the member's vips rows.
 */
final class AccountApi {
	/** Failed logins of a phone after which LoginVerify asks for the captcha (ErrorCode 4). */
	static final int CAPTCHA_AFTER = 3;
	/** How long a pay-password check (or set/change) lets /order/Confirm through, seconds. */
	static final long PAY_CHECK_SECONDS = 300;
	/** How long a trade (pay) code stays valid, seconds. */
	static final long TRADE_CODE_SECONDS = 120;

	private static final Random RND = new Random();

	private AccountApi() {
	}

	/** The Member object of LoginInfo (no passwords). */
	static JsonObject memberJson(JsonObject m) {
		JsonObject o = Rows.pick(m, "id", "member_name", "phone", "birthday", "sex", "is_change", "is_confirm", "is_inputpwd");
		o.addProperty("is_setpaypwd", Rows.str(m, "pay_pwd").isEmpty() ? 0 : 1);
		return o;
	}

	static boolean hasPayPwd(JsonObject m) {
		return !Rows.str(m, "pay_pwd").isEmpty();
	}

	/** Notes a passed pay-password check for the member (see PAY_CHECK_SECONDS). */
	static void payChecked(JsonObject m) {
		m.addProperty("_pay_checked", Db.now());
	}

	/** True when the member passed a pay-password check in the last PAY_CHECK_SECONDS. */
	static boolean recentlyPayChecked(JsonObject m) {
		return Db.now() - Rows.lng(m, "_pay_checked") <= PAY_CHECK_SECONDS;
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append((char) ('0' + RND.nextInt(10)));
		}
		return sb.toString();
	}

	/** Stores and returns a new 6-digit SMS code for the phone (nothing is sent). */
	static String sendSms(Db db, String phone) {
		String code = digits(6);
		db.smsCodes.put(phone, code);
		return code;
	}

	/** Checks and uses up the SMS code of the phone; refuses (3) when wrong. */
	static void useSms(Db db, String phone, String code) {
		String want = db.smsCodes.get(phone);
		if (want == null || code == null || !want.equals(code.trim())) {
			throw Rows.fail(3, "验证码错误");
		}
		db.smsCodes.remove(phone);
	}

	static void register(CardServer s) {
		s.on("/member/LoginVerify", r -> {
			Db db = r.db;
			String phone = r.str("account", "").trim();
			String pwd = r.str("pwd", "");
			JsonObject m = db.find("members", "phone", phone);
			int failed = db.failedLogins.getOrDefault(phone, 0);
			if (failed >= CAPTCHA_AFTER) {
				String want = db.captchas.remove(phone);
				String got = r.str("VerifyCode", "0");
				if (want == null || !want.equalsIgnoreCase(got.trim())) {
					return Rows.code(4, want == null || "0".equals(got) ? "请输入验证码" : "验证码错误");
				}
			}
			if (m == null || !Rows.str(m, "pwd").equals(pwd)) {
				db.failedLogins.put(phone, failed + 1);
				if (failed + 1 >= CAPTCHA_AFTER) {
					return Rows.code(4, "账号或密码错误，请输入验证码");
				}
				throw Rows.fail(2, "账号或密码错误");
			}
			db.failedLogins.remove(phone);
			m.addProperty("deviceToken", r.str("deviceToken", ""));
			JsonObject data = new JsonObject();
			data.addProperty("Token", db.newToken(Rows.lng(m, "id")));
			data.add("Member", memberJson(m));
			return Rows.ok(data);
		});

		s.on("/member/VerifyCode", r -> {
			String phone = r.str("phone", "").trim();
			String code = digits(4);
			r.db.captchas.put(phone, code);
			return new CardServer.Raw("image/png", captchaPng(code));
		});

		s.on("/member/Logout", r -> {
			// The app exits to the login screen whatever comes back; an unknown token is not refused.
			r.db.dropToken(r.token);
			return Rows.ok();
		});

		s.on("/member/ForgetPwd", r -> {
			String phone = r.need("phone").trim();
			if (r.db.find("members", "phone", phone) == null) {
				throw Rows.fail(3, "该手机号未注册");
			}
			sendSms(r.db, phone);
			return Rows.ok();
		});

		s.on("/member/SetPwd", r -> {
			String phone = r.need("phone").trim();
			JsonObject m = r.db.find("members", "phone", phone);
			if (m == null) {
				throw Rows.fail(3, "该手机号未注册");
			}
			String pwd = r.need("pwd");
			useSms(r.db, phone, r.str("vcode"));
			m.addProperty("pwd", pwd);
			m.addProperty("is_change", 0);
			r.db.failedLogins.remove(phone);
			return Rows.ok();
		});

		s.on("/member/ChangePwd", r -> {
			JsonObject m = r.member();
			if (!Rows.str(m, "pwd").equals(r.str("oldpwd", ""))) {
				throw Rows.fail(3, "原密码错误");
			}
			m.addProperty("pwd", r.need("pwd"));
			m.addProperty("is_change", 0);
			return Rows.ok();
		});

		s.on("/member/ChangePayPwd", r -> {
			JsonObject m = r.member();
			boolean hasOld = r.params.containsKey("oldpwd");
			boolean hasNew = r.params.containsKey("pwd");
			if (hasOld && !hasNew) { // verify
				if (!hasPayPwd(m)) {
					throw Rows.fail(3, "未设置支付密码");
				}
				if (!Rows.str(m, "pay_pwd").equals(r.str("oldpwd"))) {
					throw Rows.fail(3, "支付密码错误");
				}
				payChecked(m);
				return Rows.ok();
			}
			String pwd = r.need("pwd");
			if (hasOld) { // change
				if (!Rows.str(m, "pay_pwd").equals(r.str("oldpwd"))) {
					throw Rows.fail(3, "原支付密码错误");
				}
			} else if (hasPayPwd(m)) { // set, first time only
				throw Rows.fail(3, "已设置支付密码");
			}
			m.addProperty("pay_pwd", pwd);
			payChecked(m);
			return Rows.ok();
		});

		s.on("/member/IsSetPayPwd", r -> {
			JsonObject m = r.member();
			return hasPayPwd(m) ? Rows.ok() : Rows.code(4, "未设置支付密码");
		});

		s.on("/member/setPayPwd", r -> {
			JsonObject m = r.member();
			String phone = r.str("phone", Rows.str(m, "phone")).trim();
			if (!phone.equals(Rows.str(m, "phone"))) {
				throw Rows.fail(3, "手机号与账号不符");
			}
			String pwd = r.need("pwd");
			useSms(r.db, phone, r.str("vcode"));
			m.addProperty("pay_pwd", pwd);
			return Rows.ok();
		});

		s.on("/member/SetBirthDay", r -> {
			JsonObject m = r.member();
			String b = r.need("birth_date").trim();
			if (!b.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				throw Rows.fail(2, "生日格式错误");
			}
			if (!Rows.str(m, "birthday").isEmpty()) {
				throw Rows.fail(3, "生日只能设置一次");
			}
			m.addProperty("birthday", b);
			return Rows.ok();
		});

		s.on("/member/ChangeName", r -> {
			JsonObject m = r.member();
			String name = r.need("name").trim();
			if (name.isEmpty()) {
				throw Rows.fail(2, "昵称不能为空");
			}
			m.addProperty("member_name", name);
			for (JsonObject v : r.db.where("vips", v -> Rows.lng(v, "member_id") == Rows.lng(m, "id"))) {
				v.addProperty("member_name", name);
			}
			return Rows.ok();
		});

		s.on("/member/GetQRCode", r -> {
			JsonObject m = r.member();
			JsonObject d = new JsonObject();
			d.addProperty("QRCodeData", "bd.member@" + Rows.lng(m, "id"));
			d.addProperty("TradeCode", "");
			return Rows.ok(d);
		});

		s.on("/member/BuildTradeCode", r -> {
			JsonObject m = r.member();
			String code;
			do {
				code = "28" + digits(16);
			} while (r.db.find("trade_codes", "code", code) != null);
			JsonObject row = new JsonObject();
			row.addProperty("code", code);
			row.addProperty("member_id", Rows.lng(m, "id"));
			row.addProperty("add_time", Db.now());
			row.addProperty("expire_time", Db.now() + TRADE_CODE_SECONDS);
			r.db.insert("trade_codes", row);
			JsonObject d = new JsonObject();
			d.addProperty("QRCodeData", code);
			d.addProperty("TradeCode", code);
			return Rows.ok(d);
		});

		s.on("/member/SwitchConfirm", r -> {
			JsonObject m = r.member();
			m.addProperty("is_confirm", Rows.integer(m, "is_confirm") == 1 ? 0 : 1);
			return Rows.ok();
		});

		s.on("/member/SwitchPayPwd", r -> {
			JsonObject m = r.member();
			m.addProperty("is_inputpwd", Rows.integer(m, "is_inputpwd") == 1 ? 0 : 1);
			return Rows.ok();
		});

		s.on("/member/ChangePhoneSMS", r -> {
			JsonObject m = r.member();
			String old = r.str("oldphone", "").trim();
			if (!old.equals(Rows.str(m, "phone"))) {
				throw Rows.fail(3, "原手机号错误");
			}
			sendSms(r.db, old);
			return Rows.ok();
		});

		s.on("/member/ChangePhone", r -> {
			JsonObject m = r.member();
			String old = r.str("oldphone", "").trim();
			String phone = r.need("newphone").trim();
			if (!old.equals(Rows.str(m, "phone"))) {
				throw Rows.fail(3, "原手机号错误");
			}
			if (r.db.find("members", "phone", phone) != null) {
				throw Rows.fail(3, "该手机号已被使用");
			}
			useSms(r.db, old, r.str("vcode"));
			m.addProperty("phone", phone);
			for (JsonObject v : r.db.where("vips", v -> Rows.lng(v, "member_id") == Rows.lng(m, "id"))) {
				v.addProperty("phone", phone);
			}
			return Rows.ok();
		});
	}

	// ---- captcha image ----

	/** 5x7 pixel glyphs of the digits 0-9, one row per string. */
	private static final String[][] GLYPHS = {
			{"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
			{"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
			{"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
			{"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
			{"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
			{"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
			{"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
			{"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
			{"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
			{"01110", "10001", "10001", "01111", "00001", "00010", "01100"}};

	/** A small PNG with the digits drawn as blocks (no fonts needed). */
	static byte[] captchaPng(String code) throws IOException {
		int scale = 4;
		int w = (code.length() * 6 + 2) * scale;
		int h = 11 * scale;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, 0xF0F0F0);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String[] g = GLYPHS[code.charAt(i) - '0'];
			int ox = (2 + i * 6) * scale;
			int oy = 2 * scale;
			for (int gy = 0; gy < 7; gy++) {
				for (int gx = 0; gx < 5; gx++) {
					if (g[gy].charAt(gx) == '1') {
						for (int dy = 0; dy < scale; dy++) {
							for (int dx = 0; dx < scale; dx++) {
								img.setRGB(ox + gx * scale + dx, oy + gy * scale + dy, 0x1A3A8A);
							}
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
