/*
 * Drives the member's recharge flows end to end against the test server: browsing packages by
 * kind, ordering one, paying by Alipay or WeChat Pay, listing records by state, and confirming,
 * cancelling or opening single orders. Most tests start from cardHome, which signs in and opens
 * the card screen, then follow each started intent with startNext so extras pass on exactly as the
 * app set them. Payment outcome is steered through a static paid flag on PayTask and WXAPIFactory,
 * set by setPaid and reset after each test. Server state is checked by reading rows of the
 * recharges and vips tables directly.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.CardItem;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.MemberPackagesEditActivity;
import com.solvemex.cardclientnew.ui.MemberPackagesPayMoney;
import com.solvemex.cardclientnew.ui.MemberRecharegsActivity;
import com.solvemex.cardclientnew.ui.RechargeBillDetialsActivity;
import com.solvemex.cardclientnew.ui.RechargePackagesDetialsActivity;
import com.solvemex.cardclientnew.ui.RechargeRecordActivity;
import com.solvemex.cardclientnew.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.Rows;

/** Recharge packages: browse by kind, order, pay (Alipay / WeChat Pay stand-ins), records, order detail. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeJobsTest extends AppTest {

	/**
	 * Runs after every test and puts both paid flags back to false, so a test that switched
	 * payment to paid does not leave the next test starting from a paid answer.
	 */
	@After
	public void unpaid() throws Exception {
		setPaid(PayTask.class, false);
		setPaid(WXAPIFactory.class, false);
	}

	/** Sets a payment stand-in to answer paid: the stand-ins answer unpaid, and only a test changes that. */
	private static void setPaid(Class<?> standIn, boolean paid) throws Exception {
		// The field is private and static, so it is opened by reflection and set with a null
		// instance; getDeclaredField throws if the class has no field named paid.
		java.lang.reflect.Field f = standIn.getDeclaredField("paid");
		f.setAccessible(true);
		f.setBoolean(null, paid);
	}

	/** The card home of member 1's card at store 1 (card type 12), started as the card list does. */
	private CardDetialsActivity cardHome() throws Exception {
		signIn("13800000001", "123456");
		Card card = new Card();
		card.setId(1);
		card.setStore_id(1);
		card.setCardtype_id(12);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CardDetialsActivity.class);
		i.putExtra("card", card);
		CardDetialsActivity a = start(CardDetialsActivity.class, i);
		// The balance text fills only once the card detail has loaded, so waiting on it means
		// later clicks act on a loaded screen.
		assertTrue(await(() -> text(a, R.id.activity_carddetials_balance).length() > 0));
		return a;
	}

	/**
	 * Takes the intent the current screen just started, checks it targets cls, and starts that
	 * very intent, so every extra the app put on it reaches the new screen.
	 */
	private <T extends Activity> T startNext(Class<T> cls) {
		Intent next = nextStarted();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The packages list opened from the card home, the kind popup narrows it, a row opens the package. */
	@Test
	public void packagesByKind() throws Exception {
		cardHome().findViewById(R.id.linear_memger_recharges).performClick();
		MemberRecharegsActivity a = startNext(MemberRecharegsActivity.class);
		ListView lv = list(a, R.id.list_member_viewrecharegs);
		// The full package list holds four rows; the wait covers the adapter being set only after
		// the list request returns.
		assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4));

		// Clicking the title bar opens the kind popup, which is fetched as the latest popup window
		// of the application.
		a.findViewById(R.id.activity_recharegs).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView kinds = (ListView) pop.getContentView().findViewById(R.id.view_popupwindow_list_listview);
		assertEquals(4, kinds.getAdapter().getCount());
		kinds.performItemClick(null, 1, 1); // 储值
		idle();
		// Choosing a kind closes the popup and narrows the list from four rows to the two shown
		// below.
		assertFalse(pop.isShowing());
		assertEquals(2, lv.getAdapter().getCount());
		String shown = texts(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("充500送50") && shown.contains("充200送10") && !shown.contains("月卡"));
		StartTest.snapshot(a, "recharge-packages");

		lv.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(MemberPackagesEditActivity.class.getName(), next.getComponent().getClassName());
		// The package screen receives vip_id "1", matching the card id 1 given in cardHome.
		assertEquals("1", next.getStringExtra("vip_id"));
	}

	/** One package: its contents, the quantity, the pay method, and the order placed on the server. */
	@Test
	public void orderPackage() throws Exception {
		cardHome().findViewById(R.id.linear_memger_recharges).performClick();
		MemberRecharegsActivity list = startNext(MemberRecharegsActivity.class);
		ListView lv = list(list, R.id.list_member_viewrecharegs);
		assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4));
		lv.performItemClick(null, 0, 0); // 充500送50
		MemberPackagesEditActivity a = startNext(MemberPackagesEditActivity.class);
		assertTrue(await(() -> text(a, R.id.fragment_packages_inputMoney).length() > 0));
		assertEquals("充500送50", text(a, R.id.fragment_packages_packagename));
		// The quantity starts at 1; reducing at 1 only shows a toast and keeps it at 1, while
		// adding raises it to 2.
		assertEquals("1", text(a, R.id.listview_buygiftsendlist_item_countedit));

		a.findViewById(R.id.listview_buygiftsendlist_item_reduceedit).performClick();
		assertEquals("亲，已经最少了！！", toast());
		a.findViewById(R.id.listview_buygiftsendlist_item_addedit).performClick();
		assertEquals("2", text(a, R.id.listview_buygiftsendlist_item_countedit));

		a.findViewById(R.id.activity_checkoutpay_mode).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView modes = (ListView) pop.getContentView().findViewById(R.id.view_listview);
		assertEquals(2, modes.getAdapter().getCount());
		// Position 1 of the two pay modes is the one whose label is asserted next.
		modes.performItemClick(null, 1, 1);
		assertEquals("支付宝", text(a, R.id.activity_checkoutpay_mode));
		StartTest.snapshot(a, "recharge-package-order");

		// The count before confirming is taken so the new order can be fetched at index before,
		// which relies on the table appending new rows at its end.
		int before = server.db().table("recharges").size();
		a.findViewById(R.id.activity_order_confirm).performClick();
		assertTrue(await(() -> server.db().table("recharges").size() == before + 1));
		JsonObject rc = server.db().table("recharges").get(before);
		assertEquals(0, Rows.integer(rc, "status"));
		// money_payable is quantity 2 times the package price 500, giving 1000; status 0 is the
		// unpaid state.
		assertEquals(1000, Rows.dbl(rc, "money_payable"), 0.001);
		// The next screen starts only after the server answers the order, so startNext, which
		// asserts a started intent, would fail without this wait.
		assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		MemberPackagesPayMoney pay = startNext(MemberPackagesPayMoney.class);
		assertEquals(Rows.str(rc, "rcorder_id"), text(pay, R.id.fragment_packages_orderno));
		assertEquals("2", text(pay, R.id.fragment_packages_ordernumber));
		assertEquals("充500送50", text(pay, R.id.fragment_packages_name));
	}

	/**
	 * An unpaid order for two 充500送50 packages placed through the server's order endpoint, on the
	 * pay screen with the extras that the order screen gives it.
	 */
	private ActivityController<MemberPackagesPayMoney> payScreen() throws Exception {
		signIn("13800000001", "123456");
		// One item of package 1 at 500 with qty 2, so total_money is 2 × 500 = 1000, the same
		// order orderPackage places through the screen.
		String items = "[{\"package_id\":1,\"price\":500.0,\"total_money\":\"1000.0\",\"qty\":\"2\"}]";
		// Posts the form straight to the order endpoint with the signed-in token, skipping the
		// order screen so each payment test starts on the pay screen.
		HttpURLConnection http = (HttpURLConnection) new URL(RequestBuilder.getInstance().getOrderConfirm()).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("token", AppVarManager.getInstance().getToken());
		http.getOutputStream().write(("member_id=1&store_id=1&vip_id=1&source=app_user&last_user=1&items_json="
				+ URLEncoder.encode(items, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The new order number is read from Data.orderID of the reply and becomes the orderid
		// extra.
		String id = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("Data").get("orderID").getAsString();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberPackagesPayMoney.class);
		i.putExtra("packagename", "充500送50");
		i.putExtra("payedmoney", "1000");
		// giftmoney 100 is the 50 gift of each package times quantity 2.
		i.putExtra("giftmoney", "100");
		i.putExtra("orderid", id);
		i.putExtra("qty", "2");
		i.putExtra("store_id", "1");
		// setup runs create, start and resume; the controller is returned so payByWeChat can pause
		// and resume the screen later.
		ActivityController<MemberPackagesPayMoney> c = Robolectric.buildActivity(MemberPackagesPayMoney.class, i).setup();
		idle();
		return c;
	}

	/** Checks the order paid on the server (balance 500 + 2 × (500 + 50)) and follows the dialog to the order. */
	private void assertPaid(MemberPackagesPayMoney a, JsonObject rc) throws Exception {
		// The dialog appears once the payment is confirmed; status and balance are read only after
		// it, since rc is the row found earlier and must already show the server's update.
		assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment") != null));
		assertEquals(2, Rows.integer(rc, "status"));
		// The member's balance starts at 500 and two packages each add 500 + 50, so 500 + 2 × 550
		// = 1600.
		assertEquals(1600, Rows.dbl(server.db().get("vips", 1), "end_money"), 0.001);
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment");
		d.getDialog().findViewById(R.id.fragmen_dialog_type_layout_confirm).performClick();
		Intent next = nextStarted();
		assertEquals(RechargeBillDetialsActivity.class.getName(), next.getComponent().getClassName());
		// Confirming the dialog opens the order detail with a Recharges extra whose order id
		// matches the paid row.
		assertEquals(Rows.str(rc, "rcorder_id"), ((Recharges) next.getParcelableExtra("recharges")).getRcorder_id());
	}

	/** Alipay: no method chosen; unpaid (order stays unpaid); then paid (order paid, balance raised, the order opens). */
	@Test
	public void payByAlipay() throws Exception {
		MemberPackagesPayMoney a = payScreen().get();
		JsonObject rc = server.db().find("recharges", "rcorder_id", text(a, R.id.fragment_packages_orderno));
		a.findViewById(R.id.activity_order_immediatelyconfirm).performClick();
		// Confirming with no pay method selected only shows this toast.
		assertEquals("请选择支付方式！", toast());

		a.findViewById(R.id.listview_selected_item_checkedalipay).performClick();
		a.findViewById(R.id.activity_order_immediatelyconfirm).performClick();
		// The unpaid answer leaves status 0 and the balance at 500, as the next two checks show.
		assertTrue(await(() -> "支付未完成".equals(toast())));
		assertEquals(0, Rows.integer(rc, "status"));
		assertEquals(500, Rows.dbl(server.db().get("vips", 1), "end_money"), 0.001);
		StartTest.snapshot(a, "recharge-pay-unpaid");

		// With paid set, the same confirm click now completes the order.
		setPaid(PayTask.class, true);
		a.findViewById(R.id.activity_order_immediatelyconfirm).performClick();
		assertPaid(a, rc);
	}

	/** WeChat Pay: the result comes back through WXPayEntryActivity and the pay screen's resume; unpaid, then paid. */
	@Test
	public void payByWeChat() throws Exception {
		ActivityController<MemberPackagesPayMoney> c = payScreen();
		MemberPackagesPayMoney a = c.get();
		JsonObject rc = server.db().find("recharges", "rcorder_id", text(a, R.id.fragment_packages_orderno));
		a.findViewById(R.id.listview_selected_item_checkedwechat).performClick();
		// The first round pays unpaid and checks the cancel path; the second pays and leaves the
		// order for assertPaid.
		for (boolean paid : new boolean[] {false, true}) {
			setPaid(WXAPIFactory.class, paid);
			a.findViewById(R.id.activity_order_immediatelyconfirm).performClick();
			// The pay call starts WXPayEntryActivity asynchronously, so the test waits until it
			// has been started.
			assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
			WXPayEntryActivity wx = startNext(WXPayEntryActivity.class);
			// WXPayEntryActivity closes itself once it has handled the result.
			assertTrue(wx.isFinishing());
			// The pay screen reads the WeChat result when it resumes, so pausing and resuming it
			// delivers that result.
			c.pause().resume();
			idle();
			if (!paid) {
				assertEquals("用户取消", toast());
				assertEquals(0, Rows.integer(rc, "status"));
			}
		}
		assertPaid(a, rc);
	}

	/** Records by state from the card home's 充值记录 entry; a row opens its order. */
	@Test
	public void rechargeRecordsByState() throws Exception {
		CardDetialsActivity home = cardHome();
		GridView grid = home.findViewById(R.id.activity_carddetials_itemgridview);
		assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		int pos = 0;
		// Walks the grid until the entry with module type "103"; the test needs that entry to
		// exist.
		while (!"103".equals(((CardItem) grid.getAdapter().getItem(pos)).getModule_type())) {
			pos++;
		}
		grid.performItemClick(null, pos, pos);
		RechargeRecordActivity a = startNext(RechargeRecordActivity.class);
		int[] tabs = {R.id.activity_rechargerecord_wait, R.id.activity_rechargerecord_down, R.id.activity_rechargerecord_cancel};
		// Expected orders per tab: two waiting, eight done and three cancelled, each list showing
		// one row more for its header.
		int[] counts = {2, 8, 3};
		for (int t = 0; t < 3; t++) {
			a.findViewById(tabs[t]).performClick();
			final int n = counts[t];
			// visibleList returns null until the shown tab has an adapter, so the wait keeps
			// polling through tab switches.
			assertTrue(await(() -> visibleList(a) != null && visibleList(a).getAdapter().getCount() == n + 1));
			if (t == 0) {
				StartTest.snapshot(a, "recharge-records");
				String shown = texts(visibleList(a));
				assertTrue(shown, shown.contains("等待确认") && shown.contains("充500送50"));
				// Position 1 is the first order, since position 0 is the pull-to-refresh header
				// row; that first waiting order is 200012.
				visibleList(a).performItemClick(null, 1, 1);
				Intent next = nextStarted();
				assertEquals(RechargeBillDetialsActivity.class.getName(), next.getComponent().getClassName());
				assertEquals("200012", ((Recharges) next.getParcelableExtra("recharges")).getRcorder_id());
			}
		}
	}

	/** The list of the tab fragment on show (after the pull-to-refresh header row). */
	private static ListView visibleList(RechargeRecordActivity a) {
		// Fragments in the list may be null, and only a shown fragment with a view counts as the
		// visible tab.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible() && f.getView() != null) {
				ListView lv = ((com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView) f.getView()
						.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
				// A list without an adapter yet is reported as null so callers waiting on it retry
				// instead of failing.
				return lv.getAdapter() == null ? null : lv;
			}
		}
		return null;
	}

	/**
	 * Opens the detail screen with a Recharges holding only the order id, and waits until the
	 * order id text is filled from the server.
	 */
	private RechargeBillDetialsActivity order(String rcorderId) {
		Recharges r = new Recharges();
		r.setRcorder_id(rcorderId);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RechargeBillDetialsActivity.class);
		i.putExtra("recharges", r);
		RechargeBillDetialsActivity a = start(RechargeBillDetialsActivity.class, i);
		// The null check keeps the poll from failing before that view is in the screen's
		// hierarchy.
		assertTrue(await(() -> a.findViewById(R.id.fragment_billrechargedetial_orderid) != null
				&& text(a, R.id.fragment_billrechargedetial_orderid).length() > 0));
		return a;
	}

	/** A waiting order opened as a message opens it: confirmed (balance raised), another cancelled (balance kept). */
	@Test
	public void confirmOrCancelRechargeOrder() throws Exception {
		signIn("13800000001", "123456");
		RechargeBillDetialsActivity a = order("200007");
		View bottom = a.findViewById(R.id.activity_recharge_billdetials_bottomview);
		// A waiting order shows the bottom bar with confirm and cancel; it goes away once either
		// is done.
		assertEquals(View.VISIBLE, bottom.getVisibility());
		String shown = texts(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("张伟(13800000001)") && shown.contains("充200送10"));
		StartTest.snapshot(a, "recharge-order");
		a.findViewById(R.id.activity_recharge_billdetials_confirm).performClick();
		assertTrue(await(() -> bottom.getVisibility() == View.GONE));
		assertEquals(2, Rows.integer(server.db().find("recharges", "rcorder_id", "200007"), "status"));
		// Confirming sets status 2 and adds the package's 200 + 10 to the 500 balance, giving 710.
		assertEquals(710, Rows.dbl(server.db().get("vips", 1), "end_money"), 0.001);

		RechargeBillDetialsActivity b = order("200012");
		b.findViewById(R.id.activity_recharge_billdetials_cancel).performClick();
		View bottomB = b.findViewById(R.id.activity_recharge_billdetials_bottomview);
		assertTrue(await(() -> bottomB.getVisibility() == View.GONE));
		// Cancelling sets status 4 and leaves the balance at 710.
		assertEquals(4, Rows.integer(server.db().find("recharges", "rcorder_id", "200012"), "status"));
		assertEquals(710, Rows.dbl(server.db().get("vips", 1), "end_money"), 0.001);
	}

	/** A turned screen (the order with its show-card dialog open, the records) is made again and shows its content. */
	@Test
	public void screensShownAgainAfterRotation() throws Exception {
		signIn("13800000001", "123456");
		Recharges r = new Recharges();
		r.setRcorder_id("200007");
		ActivityController<RechargeBillDetialsActivity> order = launch(RechargeBillDetialsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RechargeBillDetialsActivity.class).putExtra("recharges", r));
		assertTrue(await(() -> order.get().findViewById(R.id.fragment_billrechargedetial_orderid) != null));
		// Opening the show-card dialog before recreating checks that the screen rebuilds with that
		// dialog fragment present.
		order.get().findViewById(R.id.activity_recharge_billdetials_showcardview).performClick();
		idle();
		assertNotNull(order.get().getSupportFragmentManager().findFragmentByTag("mDialogCustomFragment"));
		order.recreate();
		assertTrue(await(() -> order.get().findViewById(R.id.fragment_billrechargedetial_orderid) != null
				&& text(order.get(), R.id.fragment_billrechargedetial_orderid).length() > 0));

		// the records: their one tab again, loaded
		ActivityController<RechargeRecordActivity> records = launch(RechargeRecordActivity.class, vipIntent(RechargeRecordActivity.class));
		records.recreate();
		// A count of 3 is two waiting orders plus the header row.
		assertTrue(await(() -> visibleList(records.get()) != null && visibleList(records.get()).getAdapter().getCount() == 3));
		// Exactly one fragment after recreate shows the tab fragment was not added a second time.
		assertEquals(1, records.get().getSupportFragmentManager().getFragments().size());
	}

	/** An order the server does not know: its message closes the screen. */
	@Test
	public void unknownRechargeOrderCloses() throws Exception {
		signIn("13800000001", "123456");
		Recharges r = new Recharges();
		r.setRcorder_id("299999");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RechargeBillDetialsActivity.class);
		i.putExtra("recharges", r);
		RechargeBillDetialsActivity a = start(RechargeBillDetialsActivity.class, i);
		// An order id the server has no row for makes the screen finish after showing the server's
		// message.
		assertTrue(await(a::isFinishing));
		assertEquals("充值单不存在", toast());
	}

	/** A package inside an order: its row opens the package with its goods. */
	@Test
	public void packageInsideOrder() throws Exception {
		signIn("13800000001", "123456");
		RechargeBillDetialsActivity a = order("200002");
		ListView items = a.findViewById(R.id.fragment_billrechargepackage_packagelist);
		// Order 200002 carries one package; its row opens the package detail through startNext.
		assertEquals(1, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		RechargePackagesDetialsActivity p = startNext(RechargePackagesDetialsActivity.class);
		assertTrue(await(() -> text(p, R.id.activity_rechargepackagesdetials_name).length() > 0));
		assertEquals("美式咖啡10杯套餐", text(p, R.id.activity_rechargepackagesdetials_name));
		assertEquals(1, ((ListView) p.findViewById(R.id.activity_rechargepackagesdetials_packagelist)).getAdapter().getCount());
		// The package has one goods line and one gift line, and the goods line reads with its
		// count of 2.
		assertEquals(1, ((ListView) p.findViewById(R.id.activity_rechargepackagesdetials_giftlist)).getAdapter().getCount());
		String shown = texts(p.getWindow().getDecorView());
		assertTrue(shown, shown.contains("美式咖啡") && shown.contains(" x 2杯"));
		StartTest.snapshot(p, "recharge-package-inside");
	}
}
