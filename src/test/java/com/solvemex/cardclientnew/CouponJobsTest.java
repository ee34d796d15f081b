/*
 * Tests the coupon list and coupon detail screens, store campaigns, the red-packet and prize
 * modules, and every share route. Each screen is started with the intent the app itself would
 * build. Tests sign in, drive views, popups and dialog fragments, reach private fields by
 * reflection through field(), and check both the screens and the rows in server.db() tables such
 * as ticket_shares, activity_shares and vips. The static ShareUtil instance is cleared before each
 * test. An SMS content provider declared below lets a test insert a sent message so the screen can
 * notice it. Most steps call idle() or await() so posted UI work and server replies have finished
 * before anything is checked.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.ui.ActiveNewActivity;
import com.solvemex.cardclientnew.ui.ActiveNewDetialsActivity;
import com.solvemex.cardclientnew.ui.ActivePreviewActivity;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.ui.ActiveShareCodeActivity;
import com.solvemex.cardclientnew.ui.CaptureActivity;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.ui.fragment.dialog.QrcodeDialogFragment;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.view.webview.WebViewInterface;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;
import com.solvemex.cardclientnew.ui.CouponActivity;
import com.solvemex.cardclientnew.ui.CouponDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.updata.CouponFragment;

import com.solvemex.thirdpart.pulltorefresh.PullToRefreshSwipemenuListView;

import org.junit.Before;
import org.junit.Test;

import server.Db;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Coupons, campaigns and sharing, each job started as the app starts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponJobsTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** ShareUtil is an app-wide singleton; each test is a fresh app. */
	@Before
	public void forgetShareUtil() throws Exception {
		// Clears the static field by reflection (its name is spelled as declared) so no instance
		// made during an earlier test is reused.
		Field f = ShareUtil.class.getDeclaredField("instatnce");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void myCouponsByStateSwipeDeleteAndOpenOne() throws Exception {
		signIn("13800000001", "123456");
		CouponActivity a = start(CouponActivity.class, vipIntent(CouponActivity.class));
		// Twelve unused coupons in total, of which the first page loads 10.
		assertTrue(await(() -> text(a, R.id.activity_coupon_unused).equals("未使用(12)")));
		CouponFragment unused = field(a, "mUnUsedFragment");
		ListView list = listOf(unused);
		// The adapter reports one row beyond the coupons, which is the list's header at position
		// 0. That is why counts subtract 1 and clicks start at position 1.
		assertEquals(10, list.getAdapter().getCount() - 1);
		StartTest.snapshot(a, "coupon-list");

		// swipe menu of the newest coupon (10元无门槛券, held coupon 1001): 删除
		View del = find(list.getChildAt(1), "删除");
		assertNotNull(del);
		del.performClick();
		assertTrue(await(() -> "删除成功".equals(toast())));
		assertNull(server.db().get("vip_tickets", 1001));
		// The row disappears both from the server and from the list.
		assertEquals(9, list.getAdapter().getCount() - 1);
		unused.onPullUpToRefresh(null); // page 2: the 11th coupon
		// Eleven coupons remain on the server and page 1 covered the first 10, so page 2 returns
		// the one left over: 9 + 1 = 10 rows.
		assertTrue(await(() -> list.getAdapter().getCount() - 1 == 10));

		a.findViewById(R.id.activity_coupon_hasusedview).performClick();
		assertTrue(await(() -> text(a, R.id.activity_coupon_hasused).equals("已使用(3)")));
		a.findViewById(R.id.activity_coupon_hasfailview).performClick();
		assertTrue(await(() -> text(a, R.id.activity_coupon_hasfail).equals("已失效(2)")));
		assertEquals(2, listOf(field(a, "mHasFailFragment")).getAdapter().getCount() - 1);

		// Giving coupon 1002 the current time as its add_time puts it first in the list order once
		// page 1 is loaded again.
		server.db().get("vip_tickets", 1002).addProperty("add_time", Db.now()); // page 2's coupon is now the newest
		a.findViewById(R.id.activity_coupon_unusedview).performClick(); // reloads from page 1
		assertTrue(await(() -> "满50减8".equals(((Ticket) list.getAdapter().getItem(1)).getTicket_name())));
		assertEquals(10, list.getAdapter().getCount() - 1);
		// Position 1 is the first coupon, since position 0 is the header. The Ticket travels as
		// the parcelable "coupon" extra.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = nextStarted();
		assertEquals(CouponDetialsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("满50减8", ((Ticket) open.getParcelableExtra("coupon")).getTicket_name());
	}

	@Test
	public void myCouponsKeptThroughARotation() throws Exception {
		signIn("13800000001", "123456");
		// recreate() destroys and rebuilds the activity as on a configuration change, before any
		// check runs.
		CouponActivity a = launch(CouponActivity.class, vipIntent(CouponActivity.class)).recreate().get();
		assertTrue(await(() -> text(a, R.id.activity_coupon_unused).equals("未使用(12)")));
		// one tab, the restored one dropped, with its first page
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.activity_coupon_contentView)).getChildCount());
		assertEquals(10, listOf(field(a, "mUnUsedFragment")).getAdapter().getCount() - 1);
	}

	@Test
	public void couponDetailSharedByQqSmsLinkAndQrCode() throws Exception {
		signIn("13800000001", "123456");
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		Ticket t = new Ticket();
		t.setTicket_id(507);
		Intent in = vipIntent(CouponDetialsActivity.class);
		in.putExtra("coupon", t);
		in.putExtra("status", 1);
		// The controller is kept so the screen can later be paused and resumed, as happens when
		// the SMS composer returns.
		ActivityController<CouponDetialsActivity> c = Robolectric.buildActivity(CouponDetialsActivity.class, in).setup();
		CouponDetialsActivity a = c.get();
		assertTrue(await(() -> text(a, R.id.activity_coupondetials_couponname).equals("生日礼券30元")));
		assertEquals("30.00", text(a, R.id.activity_coupondetials_money));
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_coupondetials_shareview).getVisibility());
		StartTest.snapshot(a, "coupon-detail");

		// QQ: the stand-in answers as QQ does on return; the first share earns the coupon's 10 points
		shareBy(a, R.id.view_popupwindow_share_qq);
		// Only the first share of the coupon carries points: share_point 10, and the member's
		// points read 1210. The SMS share below leaves them at 1210.
		assertTrue(await(() -> server.db().table("ticket_shares").size() == 1));
		JsonObject share = server.db().table("ticket_shares").get(0);
		assertEquals(507, share.get("ticket_id").getAsLong());
		assertEquals(10, share.get("share_point").getAsInt());
		assertEquals(1210, server.db().get("vips", 1).get("end_integral").getAsInt());

		// SMS: the composer gets the server's text; once it is among the sent messages the share is recorded (no more points)
		shareBy(a, R.id.view_popupwindow_share_messageuser);
		Intent sms = awaitStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("生日礼券30元"));
		// The pause and resume imitate leaving for the composer and coming back.
		c.pause().resume();
		ContentValues v = new ContentValues();
		v.put("address", "13900000000");
		v.put("body", body);
		app.getContentResolver().insert(Uri.parse("content://sms"), v);
		assertTrue(await(() -> server.db().table("ticket_shares").size() == 2));
		assertEquals(1210, server.db().get("vips", 1).get("end_integral").getAsInt());

		shareBy(a, R.id.view_popupwindow_share_link);
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString().contains("/web/ticket?id=507"));
		assertEquals("链接已复制", toast());

		shareBy(a, R.id.view_popupwindow_share_code);
		Intent qr = nextStarted();
		assertEquals(ActiveShareCodeActivity.class.getName(), qr.getComponent().getClassName());
		// The QR code page receives the same link that the link share copied to the clipboard.
		assertEquals(clip.getText().toString(), qr.getStringExtra("link"));
	}


	@Test
	public void storeCampaignsFilteredByStatusAndType() throws Exception {
		signIn("13800000001", "123456");
		ActiveNewActivity a = start(ActiveNewActivity.class, vipIntent(ActiveNewActivity.class));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
		// Ten rows with no filter, six for status row 1, then three once type row 3 is also
		// chosen.
		assertTrue(await(() -> rows(list) == 10));
		pick(a, R.id.activity_activenew_statusview, 1);
		assertTrue(await(() -> text(a, R.id.activity_activenew_status).equals("正在进行") && rows(list) == 6));
		pick(a, R.id.activity_activenew_typeview, 3);
		assertTrue(await(() -> text(a, R.id.activity_activenew_type).equals("文章") && rows(list) == 3));
		StartTest.snapshot(a, "campaign-list");
		// Position 1 is the first campaign after the header row.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = nextStarted();
		assertEquals(ActiveNewDetialsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("咖啡知识小课堂", ((ActiveCommon) open.getParcelableExtra("active")).getTitle());
	}

	@Test
	public void articleSharedByWechatCommandAndQrCodePage() throws Exception {
		signIn("13800000001", "123456");
		ActiveCommon article = new ActiveCommon();
		article.setId(603);
		article.setActivity_type("003");
		Intent in = new Intent(app, ActiveNewDetialsActivity.class);
		in.putExtra("active", article);
		ActiveNewDetialsActivity a = start(ActiveNewDetialsActivity.class, in);
		assertTrue(await(() -> text(a, R.id.fragment_active_articledetials_title).equals("新品拿铁上市")));
		assertEquals("活动进程：进行中...", text(a, R.id.fragment_active_articledetials_result));
		StartTest.snapshot(a, "campaign-article");

		// WeChat: the command text goes to the clipboard, the share is recorded (first: 5 points), WeChat opens
		shareBy(a, R.id.view_popupwindow_share_wxuser);
		// The share first shows a confirmation dialog fragment. idle() lets its view be created
		// before getView() is called on it.
		assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment") != null));
		idle();
		DialogTypeFragment d = (DialogTypeFragment) a.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment");
		d.getView().findViewById(R.id.fragmen_dialog_type_layout_confirm).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString().contains("activity@603#"));
		assertTrue(await(() -> shares(603) == 1));
		// The first share of campaign 603 brings the member's points to 1205. The second share
		// below leaves them there.
		assertEquals(1205, server.db().get("vips", 1).get("end_integral").getAsInt());
		// The next started intent targets a fixed app package instead of a component.
		assertEquals("com.tencent.mm", awaitStarted().getPackage());

		// QR code page: shows the link's code; sharing it to WeChat is recorded again (no second reward)
		shareBy(a, R.id.view_popupwindow_share_code);
		Intent qr = awaitStarted();
		assertEquals(ActiveShareCodeActivity.class.getName(), qr.getComponent().getClassName());
		ActiveShareCodeActivity code = start(ActiveShareCodeActivity.class, qr);
		assertNotNull(((ImageView) code.findViewById(R.id.activity_share_qrcode)).getDrawable());
		StartTest.snapshot(code, "campaign-sharecode");
		// The picture is written under this directory, so it is created before the save button is
		// pressed.
		new java.io.File(PgwPath.SD_HOST_PATH_DOWN_CLIENT).mkdirs(); // fixed when the class loaded, by an earlier test
		code.findViewById(R.id.view_popupwindow_share_save).performClick(); // the store name and code saved as a picture
		assertEquals("截屏文件已保存至/tencent/MicroMsg/WeiXin/下", toast());
		code.findViewById(R.id.view_popupwindow_share_wxse).performClick();
		// Sharing from the code page adds a second activity_shares row.
		assertTrue(await(() -> shares(603) == 2));
		assertEquals(1205, server.db().get("vips", 1).get("end_integral").getAsInt());
	}

	@Test
	public void redPacketBalanceAndRecordsInADateRange() throws Exception {
		signIn("13800000001", "123456");
		ActiveNewDetialsActivity a = start(ActiveNewDetialsActivity.class, cardModule("001"));
		assertTrue(await(() -> text(a, R.id.fragment_redbagdetials_surplusmoney).equals("23.00")));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
		assertTrue(await(() -> rows(list) > 0));
		StartTest.snapshot(a, "campaign-redpacket");

		// from 60 days ago: every record counts (received 50, used or expired 27)
		a.findViewById(R.id.fragment_redbagdetials_startTime).performClick();
		// getLatestDialog returns the date picker that the click just showed. Calendar months and
		// DatePicker months both count from 0, so the values pass through unchanged.
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DAY_OF_MONTH, -60);
		dlg.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// to today, which counts whole
		a.findViewById(R.id.fragment_redbagdetials_endTime).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		a.findViewById(R.id.fragment_redbagdetials_searchBtn).performClick();
		assertTrue(await(() -> text(a, R.id.fragment_redbagdetials_allmoney).equals("￥50.00")));
		assertEquals("￥27.00", text(a, R.id.fragment_redbagdetials_usemoney));
		// The range covers every record: 50 received, 27 used or expired, and 10 rows in the list.
		assertEquals(10, rows(list));
	}

	@Test
	public void prizeAndTurntableRecordsShowAPrizeCode() throws Exception {
		signIn("13800000001", "123456");
		ActiveNewDetialsActivity a = start(ActiveNewDetialsActivity.class, cardModule("099"));
		assertEquals("奖品", text(a, R.id.activity_activenewdetials_title));
		// The list lives in a private field of the fragment that is itself held in a private field
		// of the activity, so field() is applied twice.
		ListView prizes = field(field(a, "mBaseActiveFragment"), "mListView");
		assertTrue(await(() -> rows(prizes) == 4));
		StartTest.snapshot(a, "campaign-prizes");
		prizes.performItemClick(prizes.getChildAt(1), 1, 0);
		idle();
		// Tapping a prize opens a dialog fragment tagged mQrcodeDialogFragment. It carries the
		// prize's code string and a two-line title of prize name and code.
		QrcodeDialogFragment q = (QrcodeDialogFragment) a.getSupportFragmentManager().findFragmentByTag("mQrcodeDialogFragment");
		assertEquals("bd.lottery@1,LT600201", q.getStr_qrcode());
		assertEquals("定制咖啡杯\nLT600201", q.getTitle());

		ActiveCommon turntable = new ActiveCommon();
		turntable.setId(602);
		turntable.setActivity_type("002");
		Intent in = vipIntent(ActiveNewDetialsActivity.class);
		in.putExtra("active", turntable);
		ActiveNewDetialsActivity t = start(ActiveNewDetialsActivity.class, in);
		ListView draws = field(field(t, "mBaseActiveFragment"), "mListView");
		// The turntable campaign's records load four rows into the same kind of list.
		assertTrue(await(() -> rows(draws) == 4));
	}

	@Test
	public void campaignWebPageSharesScansAndTakesPhotosThroughItsBridge() throws Exception {
		signIn("13800000001", "123456");
		ActiveCommon redPacket = new ActiveCommon();
		redPacket.setId(621);
		redPacket.setActivity_type("001");
		Intent in = new Intent(app, ActivePreviewActivity.class);
		in.putExtra("active", redPacket);
		ActivePreviewActivity a = start(ActivePreviewActivity.class, in);
		WebView web = a.findViewById(R.id.activity_activepreview_webview);
		assertTrue(await(() -> shadowOf(web).getLastLoadedUrl() != null));
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL carries the campaign id and the store_id and vip_id expected for this
		// member's card at store 2.
		assertTrue(url, url.contains("/web/activity?id=621") && url.contains("store_id=2") && url.contains("vip_id=2"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_activepreview_shareview).getVisibility());
		// The bridge object the page calls is fetched from the WebView and called directly. idle()
		// then runs the UI work it posts.
		WebViewInterface bridge = (WebViewInterface) shadowOf(web).getJavascriptInterface("BD_App");

		// share asked by the page, completed in QQ: the card's first share raises its red packet by 3
		bridge.onJS_BDShare("{\"id\":621,\"store_id\":2,\"title\":\"鲜果红包\",\"store_name\":\"鲜果时光水果店\",\"link_url\":\"" + url + "\"}");
		idle();
		PopupWindow pop = field(a, "mSharePopWindow");
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.view_popupwindow_share_qq).performClick();
		assertTrue(await(() -> shares(621) == 1));
		// The first share raises the card's red packet to 3.0.
		assertEquals(3.0, server.db().get("vips", 2).get("redpacket_money").getAsDouble(), 0.001);

		// scan asked by the page: the scanner's result goes back to the page
		bridge.onJS_BDScan("");
		idle();
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scan result is delivered as if the scanner had returned RESULT_OK. The screen must
		// pass the text to the page by loading a javascript: URL.
		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("capture", "bd.vip@7"));
		assertEquals("javascript:onBD_JSScanCallBack('bd.vip@7')", shadowOf(web).getLastLoadedUrl());

		bridge.onJS_BDCamera("");
		idle();
		PopupWindow photo = field(a, "mImagePopWindow");
		assertTrue(photo.isShowing());
	}

	@Test
	public void refusalsAndHiddenSharing() throws Exception {
		// a coupon of a store where the member holds no card (opened from a message notice): no sharing
		signIn("13800000002", "123456");
		Ticket t = new Ticket();
		t.setTicket_id(521);
		Intent in = new Intent(app, CouponDetialsActivity.class);
		in.putExtra("coupon", t);
		// An empty Vips means the member holds no card at the coupon's store, and the share button
		// must be hidden.
		in.putExtra("vip", new Vips());
		CouponDetialsActivity c = start(CouponDetialsActivity.class, in);
		assertTrue(await(() -> text(c, R.id.activity_coupondetials_couponname).equals("体验课抵扣券")));
		assertEquals(View.GONE, c.findViewById(R.id.activity_coupondetials_shareview).getVisibility());

		// sharing an ended campaign from its QR code page is refused by the server
		signIn("13800000001", "123456");
		Intent q = new Intent(app, ActiveShareCodeActivity.class);
		// The code page needs the link, the campaign id and the vip id as string extras. Campaign
		// 605 is expected to have ended.
		q.putExtra("link", "http://127.0.0.1/web/activity?id=605");
		q.putExtra("activity_id", "605");
		q.putExtra("vip_id", "1");
		ActiveShareCodeActivity code = start(ActiveShareCodeActivity.class, q);
		code.findViewById(R.id.view_popupwindow_share_wxse).performClick();
		assertTrue(await(() -> "活动未在进行中".equals(toast())));
		// The server's refusal leaves no share row.
		assertEquals(0, shares(605));
	}

	// ---- helpers

	/** The intent with which the card home's grid opens module 300 (red packet, "001") or 301 (prizes, "099"). */
	private Intent cardModule(String type) {
		// Sets both activity_type and type to the same code, as the grid's intent does for module
		// 300 ("001") or 301 ("099").
		ActiveCommon act = new ActiveCommon();
		act.setActivity_type(type);
		act.setType(type);
		Intent in = vipIntent(ActiveNewDetialsActivity.class);
		in.putExtra("active", act);
		return in;
	}

	/** Opens a filter popup and picks one of its rows. */
	private void pick(Activity a, int filter, int row) throws Exception {
		a.findViewById(filter).performClick();
		idle();
		// The status filter and the type filter both use the same mStatusPopWindow field.
		PopupWindow pop = field(a, "mStatusPopWindow");
		assertTrue(pop.isShowing());
		ListView items = pop.getContentView().findViewById(R.id.view_popupwindow_list_listview);
		// Calls the item click with no view, using the row as both position and id. The listener
		// therefore has to work from the position alone.
		items.performItemClick(null, row, row);
		idle();
	}

	private int shares(long activityId) {
		// Counts the activity_shares rows for one campaign id.
		return server.db().where("activity_shares", x -> x.get("activity_id").getAsLong() == activityId).size();
	}

	/** Opens the activity's share popup and taps one target in it. */
	private void shareBy(Activity a, int target) throws Exception {
		// Coupon detail screens use their own share button. Every other screen is assumed to use
		// the campaign detail one.
		int share = a instanceof CouponDetialsActivity ? R.id.activity_coupondetials_shareview
				: R.id.activity_activenewdetials_shareview;
		a.findViewById(share).performClick();
		idle();
		PopupWindow pop = field(a, "mSharePopWindow");
		assertTrue(pop.isShowing());
		// The target is searched inside the popup's content view, because the popup is not part of
		// the activity's view tree.
		pop.getContentView().findViewById(target).performClick();
		idle();
	}

	private Intent awaitStarted() {
		// A one-element array holds the result, since the lambda can only capture effectively
		// final locals. nextStarted consumes intents, so the first non-null one is kept. The
		// result is null if the await times out.
		Intent[] got = new Intent[1];
		await(() -> (got[0] = nextStarted()) != null);
		return got[0];
	}

	private static ListView listOf(CouponFragment f) {
		// Works only once the fragment's view has been created, since getView() is null before
		// that.
		return ((PullToRefreshSwipemenuListView) f.getView().findViewById(R.id.view_pulltorefresh_swipemenulistview))
				.getRefreshableView();
	}

	private static View find(View v, String label) {
		// Searches depth first and returns the first view in child order whose text matches
		// exactly, or null if none does.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// Walks up through the superclasses, because getDeclaredField only sees fields declared on
		// that exact class. The unchecked cast means a wrong type fails with ClassCastException
		// where the caller assigns the value.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class up to Object declares the name.
		throw new NoSuchFieldException(name);
	}

	/** The device's SMS store (content://sms): the messages the SMS app sent, newest first. */
	public static class SmsStore extends ContentProvider {
		/**
		 * Each row is an address and a body, kept in insertion order.
		 */
		private final List<String[]> sent = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the projection, selection and sort order and always returns both columns for
			// every message, newest first.
			MatrixCursor c = new MatrixCursor(new String[] { "address", "body" });
			for (int i = sent.size() - 1; i >= 0; i--) {
				c.addRow(sent.get(i));
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			sent.add(new String[] { values.getAsString("address"), values.getAsString("body") });
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
