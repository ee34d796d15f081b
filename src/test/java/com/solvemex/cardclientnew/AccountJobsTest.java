/*
 * Drives login and the account screens through their real views against the test server, then
 * checks both what the screen shows and what the server's tables hold. Each test signs in, either
 * through the login screen or through the inherited signIn shortcut. It types into fields, clicks,
 * and waits on the main looper until a toast, a started activity or a stored field shows the
 * result. Started-activity intents come from a shared queue that each read consumes. That queue is
 * emptied before each click whose started screen is checked, so a leftover intent from an earlier
 * step cannot be taken for the new one.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.ui.ChangeLoginPasswordActivity;
import com.solvemex.cardclientnew.ui.ChangePhoneNumberActivity;
import com.solvemex.cardclientnew.ui.ForgetInputPayPwdActivity;
import com.solvemex.cardclientnew.ui.ForgetPasswordActivity;
import com.solvemex.cardclientnew.ui.ForgetPayPwdActivity;
import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.ui.MessageSettingActivity;
import com.solvemex.cardclientnew.ui.NickNameActivity;
import com.solvemex.cardclientnew.ui.PlatformProtocolActivity;
import com.solvemex.cardclientnew.ui.SetPayPwdActivity;
import com.solvemex.cardclientnew.ui.UserCenterActivity;
import com.solvemex.cardclientnew.ui.adapter.MessageSettingAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.view.ninepathlock.SudokoView;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and the account jobs (user centre, passwords, message settings). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AppTest {

	private JsonObject member(String phone) {
		// Returns null when no member row has that phone.
		return server.db().find("members", "phone", phone);
	}

	private String field(String phone, String key) {
		JsonObject m = member(phone);
		// A missing member and a missing key both give null, so callers can poll with a plain
		// equals on the expected text.
		return m == null || !m.has(key) ? null : m.get(key).getAsString();
	}

	private void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Clicks the view and waits for the toast that the click leads to. */
	private String clickForToast(Activity a, int id) {
		// Clearing the last toast first matters: otherwise a toast left over from an earlier click
		// would end the wait at once and be returned as this click's answer.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// Fails the test if no toast appears within the await limit of ten seconds.
		assertTrue(await(() -> toast() != null));
		return toast();
	}

	/** Class name of the next activity started, or null. */
	private String started() {
		Intent i = nextStarted();
		// Each call takes the next intent off the queue, so two calls in a row can return
		// different screens.
		return i == null ? null : i.getComponent().getClassName();
	}

	private void drainStarted() {
		// Pops intents until the queue is empty, so the next started() reports only screens opened
		// after this point.
		while (nextStarted() != null) {
		}
	}

	private String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Types phone and password on a fresh login screen with the agreement ticked and presses login. */
	private LoginActivity login(String phone, String pwd) {
		LoginActivity a = start(LoginActivity.class);
		((CheckBox) a.findViewById(R.id.activity_login_checkbox)).setChecked(true);
		type(a, R.id.activity_login_phone, phone);
		type(a, R.id.activity_login_password, pwd);
		// Drained before the click so callers can read the screen that the login opens with
		// started().
		drainStarted();
		// Any toast ends the wait; the text is not checked here, and callers read it back with
		// toast() when they need it.
		clickForToast(a, R.id.activity_login_loginbtn);
		return a;
	}

	@Test
	public void loginAsksForCaptchaThenOpensMain() throws Exception {
		// a clipboard text with "#" only before "@" holds no share code
		((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText("BD贵宾卡#1 activity@601");
		// Login screen started after the clipboard is set, so the screen can read the clipboard
		// text while it starts.
		LoginActivity a = start(LoginActivity.class);
		// the code's own checks, in order: agreement, phone, password
		assertEquals(str(R.string.empty_login_agreement), clickForToast(a, R.id.activity_login_loginbtn));
		((CheckBox) a.findViewById(R.id.activity_login_checkbox)).setChecked(true);
		// With the box ticked, an empty phone is the next thing reported.
		assertEquals(str(R.string.empty_login_phone), clickForToast(a, R.id.activity_login_loginbtn));
		type(a, R.id.activity_login_phone, "13800000001");
		assertEquals(str(R.string.empty_login_password), clickForToast(a, R.id.activity_login_loginbtn));
		// wrong password: the server's message; from the third failure the server wants the captcha
		type(a, R.id.activity_login_password, "000000");
		// The first failed attempt returns the server's plain error text.
		assertEquals("账号或密码错误", clickForToast(a, R.id.activity_login_loginbtn));
		// Second failure, which is not yet asked to carry a captcha.
		clickForToast(a, R.id.activity_login_loginbtn);
		// Third failure: the server's answer now says a verification code is needed.
		assertEquals("账号或密码错误，请输入验证码", clickForToast(a, R.id.activity_login_loginbtn));
		View captchaRow = a.findViewById(R.id.activity_login_verifycodeview);
		ImageView captcha = a.findViewById(R.id.activity_login_verifycodeimg);
		// The captcha row and image appear only after a further request, so both are polled rather
		// than read at once.
		assertTrue(await(() -> captchaRow.getVisibility() == View.VISIBLE && captcha.getDrawable() != null));
		// The server keeps the last captcha it issued per phone; the test reads it back to type
		// the right code.
		assertNotNull(server.lastCaptcha("13800000001"));
		StartTest.snapshot(a, "account-login-captcha");
		// right password with the code from the image: token and member kept, main screen opened
		type(a, R.id.activity_login_verifycode, server.lastCaptcha("13800000001"));
		type(a, R.id.activity_login_password, "123456");
		// Queue cleared here so started() below sees only what a successful login opens.
		drainStarted();
		assertEquals(str(R.string.sucess_login), clickForToast(a, R.id.activity_login_loginbtn));
		assertEquals(MainActivity.class.getName(), started());
		assertTrue(a.isFinishing());
		// The token the app now holds must map to member 1 on the server, which shows that the
		// login reply's token was kept.
		assertEquals(1, server.db().memberForToken(AppVarManager.getInstance().getToken()).get("id").getAsInt());
		assertEquals("张伟", AppVarManager.getInstance().getmMember().getMember_name());
		// The phone is stored under account_name for the next start of the login screen.
		assertEquals("13800000001", PreferencesUtil.getString(a, "account_name"));
	}

	@Test
	public void debugMenuPicksServerAndAgreementOpens() {
		LoginActivity a = start(LoginActivity.class);
		// The options menu is built by hand, because a Robolectric activity does not populate its
		// menu on its own.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertTrue(a.onPrepareOptionsMenu(menu));
		String local = PgwPath.getInstance().getBaseUrl();
		// Item 3 reads its address from this property, so it is set before the item is picked.
		System.setProperty("pgw_url_formal", "http://127.0.0.2:18081");
		try {
			// Item 3 switches the base URL to the address set in the property above.
			a.onOptionsItemSelected(menu.findItem(3));
			assertEquals("正式服务器", toast());
			assertEquals("http://127.0.0.2:18081", PgwPath.getInstance().getBaseUrl());
			a.onOptionsItemSelected(menu.findItem(2));
			// Item 2 goes back to the local address, which the base class pointed at this test's
			// server.
			assertEquals(local, PgwPath.getInstance().getBaseUrl());
		} finally {
			// Cleared in finally so a failed assertion cannot leave the other address for later
			// tests.
			System.clearProperty("pgw_url_formal");
		}
		drainStarted();
		a.findViewById(R.id.activity_login_agreement).performClick();
		assertEquals(PlatformProtocolActivity.class.getName(), started());
		// Starting the agreement screen checks only that it comes up without an error.
		start(PlatformProtocolActivity.class);
	}

	@Test
	public void firstLoginForcesPasswordChange() throws Exception {
		// Member 3 is set up on the server as not yet having changed the initial password, so
		// login goes to the change screen instead of main.
		login("13800000003", "888888");
		assertEquals(ChangeLoginPasswordActivity.class.getName(), started());
		ChangeLoginPasswordActivity c = start(ChangeLoginPasswordActivity.class);
		// On a forced first change the old-password row is hidden; the later change below shows
		// it.
		assertEquals(View.GONE, c.findViewById(R.id.activity_change_loginpassword_oldpasswordview).getVisibility());
		type(c, R.id.activity_change_loginpassword_newppassword, "123");
		// A three-character new password is refused before any request is made.
		assertEquals(str(R.string.empty_login_pwd), clickForToast(c, R.id.activity_change_loginpassword_submit));
		type(c, R.id.activity_change_loginpassword_newppassword, "666666");
		type(c, R.id.activity_change_loginpassword_conifrm, "666667");
		assertEquals(str(R.string.empty_change_loginpassword_twice_not_same),
				clickForToast(c, R.id.activity_change_loginpassword_submit));
		type(c, R.id.activity_change_loginpassword_conifrm, "666666");
		drainStarted();
		// Plain click rather than clickForToast: the result is checked through the stored password
		// and the logout that follows.
		c.findViewById(R.id.activity_change_loginpassword_submit).performClick();
		assertTrue(await(() -> "666666".equals(field("13800000003", "pwd"))));
		// changed, then logged out to the login screen
		assertTrue(await(() -> AppVarManager.getInstance().getToken() == null));
		assertEquals(LoginActivity.class.getName(), started());
		// The server clears is_change, so the next login with the new password goes straight to
		// main.
		assertEquals("0", field("13800000003", "is_change"));

		login("13800000003", "888888");
		// The toast left by login() is the server's refusal of the old password.
		assertEquals("账号或密码错误", toast());
		login("13800000003", "666666");
		assertEquals(MainActivity.class.getName(), started());

		// a later change from the user centre asks for the old password
		ChangeLoginPasswordActivity later = start(ChangeLoginPasswordActivity.class);
		assertEquals(View.VISIBLE, later.findViewById(R.id.activity_change_loginpassword_oldpasswordview).getVisibility());
		type(later, R.id.activity_change_loginpassword_oldpassword, "888888");
		type(later, R.id.activity_change_loginpassword_newppassword, "777777");
		type(later, R.id.activity_change_loginpassword_conifrm, "777777");
		// The wrong old password is refused with the server's message.
		assertEquals("原密码错误", clickForToast(later, R.id.activity_change_loginpassword_submit));
	}

	@Test
	public void userCenterEditsProfileSwitchesAndLogsOut() throws Exception {
		// Signs in without the login screen, so no screen intent is left in the queue.
		signIn("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		drainStarted();
		// The side-menu row is looked up through the window's decor view rather than through the
		// activity's own findViewById.
		main.getWindow().getDecorView().findViewById(R.id.view_slidingmenu_userview).performClick();
		assertEquals(UserCenterActivity.class.getName(), started());
		UserCenterActivity uc = start(UserCenterActivity.class);
		assertEquals("张伟", text(uc, R.id.activity_usercenter_nickname));
		assertEquals("13800000001", text(uc, R.id.activity_usercenter_phone));

		// birthday: pick a date in the dialog and confirm
		uc.findViewById(R.id.activity_usercenter_birthdayview).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 2 is March: the server stores 1990-3-5 without
		// padding, while the screen shows 1990-03-05.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "1990-3-5".equals(field("13800000001", "birthday"))));
		assertTrue(await(() -> "1990-03-05".equals(text(uc, R.id.activity_usercenter_birthday))));
		// Once a birthday is set, its row stops taking clicks.
		assertTrue(!uc.findViewById(R.id.activity_usercenter_birthdayview).isClickable());

		// order-confirm switches (member 1 has both on)
		uc.findViewById(R.id.activity_usercenter_opendeal).performClick();
		// Each click flips one switch from on to off; the server stores the off state as "0".
		assertTrue(await(() -> "0".equals(field("13800000001", "is_confirm"))));
		uc.findViewById(R.id.activity_usercenter_openpaypwd).performClick();
		assertTrue(await(() -> "0".equals(field("13800000001", "is_inputpwd"))
				&& AppVarManager.getInstance().getmMember().getIs_inputpwd() == 0));
		StartTest.snapshot(uc, "account-usercenter");

		// phone number by SMS code to the current phone
		drainStarted();
		uc.findViewById(R.id.activity_usercenter_phoneview).performClick();
		assertEquals(ChangePhoneNumberActivity.class.getName(), started());
		ChangePhoneNumberActivity cp = start(ChangePhoneNumberActivity.class);
		// Submitting with no new phone is refused first.
		assertEquals(str(R.string.empty_login_phone), clickForToast(cp, R.id.activity_change_phonenumber_submit));
		// The SMS code goes to the current phone, so it is read back under the old number.
		assertEquals(str(R.string.sucess_verify), clickForToast(cp, R.id.activity_change_phonenumber_verifycode_btn));
		type(cp, R.id.activity_change_phonenumber_newphone, "13900000009");
		// Picks a code sure to differ from the real one: if the real code is 000000 it types
		// 111111, otherwise 000000.
		type(cp, R.id.activity_change_phonenumber_verifycode, "000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
		assertEquals("验证码错误", clickForToast(cp, R.id.activity_change_phonenumber_submit));
		type(cp, R.id.activity_change_phonenumber_verifycode, server.lastSmsCode("13800000001"));
		cp.findViewById(R.id.activity_change_phonenumber_submit).performClick();
		// Success shows as a member row under the new phone and the screen closing.
		assertTrue(await(() -> member("13900000009") != null && cp.isFinishing()));
		assertEquals("13900000009", AppVarManager.getInstance().getmMember().getPhone());

		// log out from the side menu: back to login, token dropped
		String token = AppVarManager.getInstance().getToken();
		drainStarted();
		main.getWindow().getDecorView().findViewById(R.id.view_slidingmenu_exitview).performClick();
		assertTrue(await(() -> AppVarManager.getInstance().getToken() == null));
		assertEquals(LoginActivity.class.getName(), started());
		// The server no longer maps the old token to any member.
		assertNull(server.db().memberForToken(token));
	}

	@Test
	public void nicknameChangeSavesAndLogsOut() throws Exception {
		signIn("13800000002", "123456");
		UserCenterActivity uc = start(UserCenterActivity.class);
		drainStarted();
		uc.findViewById(R.id.activity_usercenter_nicknameview).performClick();
		assertEquals(NickNameActivity.class.getName(), started());
		NickNameActivity n = start(NickNameActivity.class);
		// The field starts with the current name, so submitting it unchanged gives the nickname
		// error.
		assertEquals(str(R.string.error_nickname), clickForToast(n, R.id.activity_nickname_submit));
		// The delete control clears the field, so the next submit meets the empty-name check.
		n.findViewById(R.id.activity_nickname_delete).performClick();
		assertEquals(str(R.string.empty_nickname), clickForToast(n, R.id.activity_nickname_submit));
		type(n, R.id.activity_nickname_inputname, "李小娜");
		drainStarted();
		n.findViewById(R.id.activity_nickname_submit).performClick();
		assertTrue(await(() -> "李小娜".equals(field("13800000002", "member_name"))));
		// Saving a nickname also ends the session and returns to login.
		assertTrue(await(() -> AppVarManager.getInstance().getToken() == null));
		assertEquals(LoginActivity.class.getName(), started());
	}

	@Test
	public void setThenChangePayPasswordWithGesturePad() throws Exception {
		signIn("13800000002", "123456");
		SetPayPwdActivity s = start(SetPayPwdActivity.class);
		// Polled, because the title can change after the screen starts: the set-password title
		// here, the change title once a pay password exists.
		assertTrue(await(() -> str(R.string.title_act_setpwd).equals(text(s, R.id.activity_setpaypwd_title))));
		assertEquals(View.GONE, s.findViewById(R.id.activity_setpaypwd_oldpaypwdview).getVisibility());
		assertEquals(str(R.string.pay_input_pwd), clickForToast(s, R.id.activity_setpaypwd_submit));
		type(s, R.id.activity_setpaypwd_newpaypwd, "14789");
		type(s, R.id.activity_setpaypwd_conifrm, "1478");
		// A five-digit password and a four-digit confirmation differ, so the mismatch toast comes
		// back.
		assertEquals(str(R.string.pay_input_pwd_doubleerror), clickForToast(s, R.id.activity_setpaypwd_submit));
		type(s, R.id.activity_setpaypwd_conifrm, "14789");
		assertEquals(str(R.string.pay_set_success), clickForToast(s, R.id.activity_setpaypwd_submit));
		assertEquals("14789", field("13800000002", "pay_pwd"));
		// On success the screen closes itself.
		assertTrue(s.isFinishing());

		// now a pay password exists: the page changes it; the old one is drawn on the gesture pad
		SetPayPwdActivity c = start(SetPayPwdActivity.class);
		assertTrue(await(() -> str(R.string.title_act_changepwd).equals(text(c, R.id.activity_setpaypwd_title))));
		assertEquals(View.VISIBLE, c.findViewById(R.id.activity_setpaypwd_oldpaypwdview).getVisibility());
		// a wrong old password is refused and the progress dialog closes
		type(c, R.id.activity_setpaypwd_oldpaypwd, "9999");
		type(c, R.id.activity_setpaypwd_newpaypwd, "2589");
		type(c, R.id.activity_setpaypwd_conifrm, "2589");
		clickForToast(c, R.id.activity_setpaypwd_submit);
		// After the refusal the progress dialog must be closed, and the stored password stays as
		// it was.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals("14789", field("13800000002", "pay_pwd"));
		c.findViewById(R.id.activity_setpaypwd_gesturepwd).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		SudokoView pad = pop.getContentView().findViewById(R.id.view_popupwindow_lock_sudokoview);
		TextView prompt = pop.getContentView().findViewById(R.id.view_popupwindow_lock_name);
		// Lets the popup finish layout before draw measures and lays out the pad at 600x600.
		idle(); // the popup window lays the pad out
		// A gesture over dots 1, 2, 3 is the wrong old password, so the pad's prompt shows the
		// error message.
		draw(pad, 1, 2, 3);
		assertTrue(await(() -> prompt.getText().toString().startsWith(
				str(R.string.pay_oldpassword_error).replaceAll("%.*", "").trim())));
		// Dots 1, 4, 7, 8, 9 touch (100,100), (100,300), (100,500), (300,500), (500,500): down the
		// left column, then across the bottom row. This is the stored 14789.
		draw(pad, 1, 4, 7, 8, 9);
		// A right gesture writes the dot digits into the old-password field and closes the popup.
		assertTrue(await(() -> "14789".equals(text(c, R.id.activity_setpaypwd_oldpaypwd))));
		assertTrue(!pop.isShowing());
		StartTest.snapshot(c, "account-paypwd-change");
		type(c, R.id.activity_setpaypwd_newpaypwd, "2589");
		type(c, R.id.activity_setpaypwd_conifrm, "2589");
		assertEquals(str(R.string.pay_change_success), clickForToast(c, R.id.activity_setpaypwd_submit));
		assertEquals("2589", field("13800000002", "pay_pwd"));
	}

	@Test
	public void forgottenPayPasswordBySmsCode() throws Exception {
		signIn("13800000001", "123456");
		SetPayPwdActivity s = start(SetPayPwdActivity.class);
		drainStarted();
		s.findViewById(R.id.activity_setpaypwd_forgetPwd).performClick();
		assertEquals(ForgetInputPayPwdActivity.class.getName(), started());
		ForgetInputPayPwdActivity f = start(ForgetInputPayPwdActivity.class);
		// The phone comes from the signed-in member and is shown as read-only text.
		assertEquals("13800000001", text(f, R.id.activity_forgetinputpaypwd_phone));
		// Submitting before a code is typed is refused first.
		assertEquals(str(R.string.empty_login_verifycode), clickForToast(f, R.id.activity_forgetinputpaypwd_submit));
		assertEquals(str(R.string.sucess_verify), clickForToast(f, R.id.activity_forgetinputpaypwd_verifycode_btn));
		type(f, R.id.activity_forgetinputpaypwd_verifycode, server.lastSmsCode("13800000001"));
		type(f, R.id.activity_forgetinputpaypwd_newpwd, "3698");
		type(f, R.id.activity_forgetinputpaypwd_pwdconfirm, "3698");
		f.findViewById(R.id.activity_forgetinputpaypwd_submit).performClick();
		assertTrue(await(() -> "3698".equals(field("13800000001", "pay_pwd")) && f.isFinishing()));

		// from an order screen: the order's store goes with the code request
		Order order = new Order();
		// The order's store id 1 goes with the code request made from this screen.
		order.setStore_id(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ForgetPayPwdActivity.class);
		i.putExtra("order", order);
		// The intent is built by hand so the order extra reaches the screen.
		ForgetPayPwdActivity g = start(ForgetPayPwdActivity.class, i);
		assertEquals("13800000001", text(g, R.id.activity_forgetpaypwd_phone));
		assertEquals(str(R.string.sucess_verify), clickForToast(g, R.id.activity_forgetpaypwd_verifycode_btn));
		type(g, R.id.activity_forgetpaypwd_verifycode, server.lastSmsCode("13800000001"));
		// This screen has one password field and refuses an empty one, even after the code is
		// typed.
		assertEquals(str(R.string.pay_input_pwd), clickForToast(g, R.id.activity_forgetpaypwd_submit));
		type(g, R.id.activity_forgetpaypwd_pwd, "7412");
		assertEquals(str(R.string.pay_set_success), clickForToast(g, R.id.activity_forgetpaypwd_submit));
		assertEquals("7412", field("13800000001", "pay_pwd"));
	}

	@Test
	public void messageSettingsPerStore() throws Exception {
		signIn("13800000001", "123456");
		MessageSettingActivity a = start(MessageSettingActivity.class);
		// The pull-to-refresh wrapper holds the real ListView, which is the view that gets the
		// adapter.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.activity_messagesetting_listview)).getRefreshableView();
		// At least 10, since the count can include header and footer rows that the wrapper adds.
		assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10));
		StartTest.snapshot(a, "account-messagesetting");
		// a row shows the store with its switch on; switching it off is kept by the server
		android.widget.ListAdapter la = list.getAdapter();
		// Unwraps the header adapter when present, so the count and items are the data rows only.
		MessageSettingAdapter adapter = (MessageSettingAdapter) (la instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) la).getWrappedAdapter() : la);
		assertEquals(10, adapter.getCount());
		// Builds a row straight from the adapter, without depending on which rows the list has
		// laid out.
		View row = adapter.getView(0, null, list);
		assertEquals("老街咖啡馆", ((TextView) row.findViewById(R.id.listview_msgsettinglist_item_name)).getText().toString());
		android.widget.CompoundButton sw = row.findViewById(R.id.listview_msgsettinglist_item_switchbutton);
		assertTrue(sw.isChecked());
		ShadowToast.reset();
		sw.performClick();
		// The toast is awaited by hand because the click goes to a row view, not to a view of the
		// activity.
		assertTrue(await(() -> toast() != null));
		assertEquals(str(R.string.sucess_set), toast());
		// The server stores the switched-off state as N in member 1's row for store 1.
		assertEquals("N", par1(1, 1));
		// The adapter's item is updated too, so the row shows the new state without a reload.
		assertEquals("N", adapter.getItem(0).getPar1());
	}

	private String par1(long memberId, long storeId) {
		// Linear scan of the settings table; the first row matching both ids wins.
		for (JsonObject x : server.db().table("store_pars")) {
			if (x.get("member_id").getAsLong() == memberId && x.get("store_id").getAsLong() == storeId) {
				return x.get("par1").getAsString();
			}
		}
		// No settings row for that member and store.
		return null;
	}

	@Test
	public void forgottenLoginPasswordBySmsCode() throws Exception {
		// No sign-in here: the stored account name alone fills in the phone on the
		// forgotten-password screen.
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "account_name", "13800000002");
		ForgetPasswordActivity f = start(ForgetPasswordActivity.class);
		assertEquals("13800000002", text(f, R.id.activity_forgetpassword_phone));
		assertEquals(str(R.string.empty_login_verifycode), clickForToast(f, R.id.activity_forgetpassword_submit));
		assertEquals(str(R.string.sucess_verify), clickForToast(f, R.id.activity_forgetpassword_verifycode_btn));
		type(f, R.id.activity_forgetpassword_verifycode, server.lastSmsCode("13800000002"));
		type(f, R.id.activity_forgetpassword_password, "654321");
		drainStarted();
		// On success the screen returns to login.
		assertEquals(str(R.string.sucess_change), clickForToast(f, R.id.activity_forgetpassword_submit));
		assertEquals(LoginActivity.class.getName(), started());
		assertEquals("654321", field("13800000002", "pwd"));
		// Logs in with the new password through the real screen, which proves the change on the
		// server.
		login("13800000002", "654321");
		assertEquals(MainActivity.class.getName(), started());
	}
}
