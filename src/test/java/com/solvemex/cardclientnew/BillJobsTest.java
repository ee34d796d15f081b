/*
 * Drives the app's bill screens end to end against the in-process test server: statements by date
 * range, consumption orders by state with paging, the pending-order screen with its pay-password,
 * gesture and cancel paths, and balance details. The helpers open a card's home or an order's
 * detail screen with only an id, as the app itself would, and read list rows through the
 * pull-to-refresh wrappers. The order and vip helpers look up server rows by id. Tests set fields
 * on those rows before opening a screen to steer a case, then read them again to check what the
 * app sent. Every test signs in first, because the screens load data for the signed-in member.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.CardItem;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.ui.BillActivity;
import com.solvemex.cardclientnew.ui.BlanceDetialsActivity;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.CheckOutBillDetialsActivity;
import com.solvemex.cardclientnew.ui.ConsumRecordActivity;
import com.solvemex.cardclientnew.ui.ForgetInputPayPwdActivity;
import com.solvemex.cardclientnew.ui.fragment.updata.ConsumRecordFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CalenderUtil;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.view.popuwindows.LockPopWindow;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import server.Rows;

/** Statement, consumption orders by state, confirming or cancelling a pending order, balance details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillJobsTest extends AppTest {

	/** Opens card 1's home as the card list does and taps the feature grid entry of the module type; the intent it starts. */
	private Intent fromCardHome(String moduleType) {
		// Only the id is set; everything else the home screen shows is fetched for card 1.
		Card card = new Card();
		card.setId(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CardDetialsActivity.class);
		i.putExtra("card", card);
		CardDetialsActivity home = start(CardDetialsActivity.class, i);
		GridView grid = home.findViewById(R.id.activity_carddetials_itemgridview);
		// The grid fills only after its data arrives, and position returns -1 until the entry is
		// there, so the click never runs with -1.
		assertTrue(await(() -> grid.getAdapter() != null && position(grid, moduleType) >= 0));
		int p = position(grid, moduleType);
		// The row view comes from the adapter instead of getChildAt, so the click works even when
		// the entry is not laid out on screen; the position is passed as both position and id.
		grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		// The caller starts the returned intent itself, which lets it first check which screen the
		// entry leads to.
		return nextStarted();
	}

	/**
	 * A linear scan that returns the first index whose CardItem has the given module type, or -1
	 * when none has it; every grid item must be a CardItem or the cast fails.
	 */
	private static int position(GridView grid, String moduleType) {
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			if (moduleType.equals(((CardItem) grid.getAdapter().getItem(k)).getModule_type())) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Unwraps the pull-to-refresh wrapper to its inner ListView; the adapter is null until the
	 * fragment has set one, which the tests use as the sign that it has loaded.
	 */
	private static ListAdapter adapter(View root, int listId) {
		return ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView().getAdapter();
	}

	/** Rows of a pull-to-refresh list (its header row left out). */
	private static int rows(View root, int listId) {
		return rows(((PullToRefreshListView) root.findViewById(listId)).getRefreshableView());
	}

	/**
	 * The screen gets an Order holding only its id, so everything it shows comes from its own load
	 * of that order.
	 */
	private CheckOutBillDetialsActivity openOrder(String orderId) {
		Order o = new Order();
		o.setOrder_id(orderId);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CheckOutBillDetialsActivity.class);
		i.putExtra("order", o);
		CheckOutBillDetialsActivity a = start(CheckOutBillDetialsActivity.class, i);
		// Both the order-id view and the total view must exist before returning, because the tests
		// read from either.
		assertTrue(await(() -> a.findViewById(R.id.fragment_billoderdetials_orderid) != null
				&& a.findViewById(R.id.fragment_billorder_checkout_wholemoney) != null));
		return a;
	}

	/**
	 * Finds the order by its order_id in the server's orders table; the tests call it again after
	 * each step to read the current status.
	 */
	private JsonObject order(String id) {
		return server.db().find("orders", "order_id", id);
	}

	/**
	 * Looks up a vip row by numeric id; balances and is_show are read and set through it.
	 */
	private JsonObject vip(long id) {
		return server.db().get("vips", id);
	}

	@Test
	public void statementOfRechargesAndConsumptionByDateRange() throws Exception {
		signIn("13800000001", "123456");
		Intent i = fromCardHome("201");
		// Module type 201 must lead to the statement screen, and this is checked before the intent
		// is started.
		assertEquals(BillActivity.class.getName(), i.getComponent().getClassName());
		BillActivity a = start(BillActivity.class, i);
		View tab = a.findViewById(R.id.activity_bill_contentView);
		assertTrue(await(() -> adapter(tab, R.id.fragment_billconsumdetials_listview) != null));
		// The default tab is the recharge statement, recognised by its total label.
		assertEquals("累计充值", text(a, R.id.fragment_billconsumdetials_grand));

		// the member picks a start date 30 days back and searches
		a.findViewById(R.id.fragment_billconsumdetials_startTime).performClick();
		// Tapping the start field opens a DatePickerDialog, taken as the latest dialog shown.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar from = Calendar.getInstance();
		// Going back 30 days keeps every recharge seeded in the last 10 days inside the range,
		// whatever today's date is.
		from.add(Calendar.DAY_OF_MONTH, -30);
		picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle lets the picker's callback fill the start field before the search reads it.
		idle();
		a.findViewById(R.id.fragment_billconsumdetials_searchBtn).performClick();
		// 7 seeded recharges of 100 within the last 10 days
		assertTrue(await(() -> rows(tab, R.id.fragment_billconsumdetials_listview) == 7));
		// 7 recharges of 100 make 700, shown with two decimals.
		assertEquals("700.00", text(a, R.id.fragment_billconsumdetials_totalmoney));
		assertTrue(texts(tab).contains("充值 | 100"));
		StartTest.snapshot(a, "bill-statement");

		// the consumption tab: this month's spending by default
		a.findViewById(R.id.activity_bill_consume).performClick();
		// Opening the second tab adds its fragment after the first, so the consumption tab is at
		// index 1.
		assertTrue(await(() -> a.getSupportFragmentManager().getFragments().size() == 2));
		View consumeView = a.getSupportFragmentManager().getFragments().get(1).getView();
		long monthStart = CalenderUtil.getCurrentMonthFirstDay();
		// The expected count comes from vip 1's server rows typed 002 since the month's first day,
		// so the check holds on any day of the month, even when there are zero rows.
		int expected = server.db().where("statements", x -> Rows.lng(x, "vip_id") == 1
				&& "002".equals(Rows.str(x, "type")) && Rows.lng(x, "add_time") >= monthStart).size();
		assertTrue(await(() -> rows(consumeView, R.id.fragment_billconsumdetials_listview) == expected));
		assertEquals("累计消费", ((TextView) consumeView.findViewById(R.id.fragment_billconsumdetials_grand)).getText().toString());
	}

	@Test
	public void consumptionOrdersByStatePagedAndOpened() throws Exception {
		signIn("13800000001", "123456");
		Intent i = fromCardHome("200");
		assertEquals(ConsumRecordActivity.class.getName(), i.getComponent().getClassName());
		// The controller is kept so the test can drive the lifecycle later.
		ActivityController<ConsumRecordActivity> c = launch(ConsumRecordActivity.class, i);
		ConsumRecordActivity a = c.get();
		View content = a.findViewById(R.id.activity_consumrecord_contentview);
		// waiting: 5 seeded orders await confirmation
		assertTrue(await(() -> rows(content, R.id.fragment_pulltorefresh_listview) == 5));
		assertTrue(texts(content).contains("等待确认"));
		// newest first: the sign bill 100021, then 100016 (美式咖啡, 拿铁)
		assertTrue(texts(content).contains("签单 | "));
		assertTrue(texts(content).contains("美式咖啡\n拿铁"));
		StartTest.snapshot(a, "bill-orders-waiting");

		// confirmed: 15 orders, 10 a page; pulling up loads the second page
		a.findViewById(R.id.activity_consumrecord_down).performClick();
		assertTrue(await(() -> a.getSupportFragmentManager().getFragments().size() == 2));
		ConsumRecordFragment done = (ConsumRecordFragment) a.getSupportFragmentManager().getFragments().get(1);
		assertTrue(await(() -> rows(done.getView(), R.id.fragment_pulltorefresh_listview) == 10));
		// The fragment's pull-up handler is called directly, with no view, to load the second page
		// of 5.
		done.onPullUpToRefresh(null);
		assertTrue(await(() -> rows(done.getView(), R.id.fragment_pulltorefresh_listview) == 15));
		assertTrue(texts(done.getView()).contains("已确认"));
		// back on the screen: the first page again, not the second page twice
		c.pause().stop().restart().start().resume();
		assertTrue(await(() -> rows(done.getView(), R.id.fragment_pulltorefresh_listview) == 10));

		// cancelled: 5
		a.findViewById(R.id.activity_consumrecord_cancel).performClick();
		// A third tab makes three fragments; the cancelled one is last.
		assertTrue(await(() -> a.getSupportFragmentManager().getFragments().size() == 3));
		View cancelled = a.getSupportFragmentManager().getFragments().get(2).getView();
		assertTrue(await(() -> rows(cancelled, R.id.fragment_pulltorefresh_listview) == 5));
		assertTrue(texts(cancelled).contains("已取消"));

		// a waiting order opens its detail screen
		a.findViewById(R.id.activity_consumrecord_wait).performClick();
		idle();
		// The waiting fragment stays at index 0 because it was added first; the tab click only
		// brings it back.
		ListView waiting = ((PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
		// Header rows come first in the ListView, so the header count is the position of the first
		// data row.
		int first = waiting.getHeaderViewsCount();
		waiting.performItemClick(waiting.getAdapter().getView(first, null, waiting), first, first);
		Intent detail = nextStarted();
		assertEquals(CheckOutBillDetialsActivity.class.getName(), detail.getComponent().getClassName());
		Order o = detail.getParcelableExtra("order");
		// Status 1 is the waiting state, the only one the waiting tab lists.
		assertEquals(1, o.getStatus());
	}

	@Test
	public void screensShownAgainAfterRotation() throws Exception {
		signIn("13800000001", "123456");
		// the pending order: its parts are made again, the order reloaded
		Order o = new Order();
		o.setOrder_id("100001");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CheckOutBillDetialsActivity.class);
		i.putExtra("order", o);
		ActivityController<CheckOutBillDetialsActivity> order = launch(CheckOutBillDetialsActivity.class, i);
		assertTrue(await(() -> order.get().findViewById(R.id.fragment_billoderdetials_orderid) != null));
		// recreate destroys and rebuilds the activity as a rotation does; the order id must appear
		// again, which shows that the order was fetched again.
		order.recreate();
		assertTrue(await(() -> texts(order.get().getWindow().getDecorView()).contains("100001")));

		// the statement and the consumption records: their one tab again, loaded
		ActivityController<BillActivity> bill = launch(BillActivity.class, vipIntent(BillActivity.class));
		bill.recreate();
		assertTrue(await(() -> adapter(bill.get().findViewById(R.id.activity_bill_contentView), R.id.fragment_billconsumdetials_listview) != null));
		// Exactly one fragment after recreation means the restored tab was not added a second time
		// next to a new one.
		assertEquals(1, bill.get().getSupportFragmentManager().getFragments().size());
		ActivityController<ConsumRecordActivity> records = launch(ConsumRecordActivity.class, vipIntent(ConsumRecordActivity.class));
		records.recreate();
		assertTrue(await(() -> rows(records.get().findViewById(R.id.activity_consumrecord_contentview), R.id.fragment_pulltorefresh_listview) == 5));
		assertEquals(1, records.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void pendingOrderConfirmedWithPayPassword() throws Exception {
		signIn("13800000001", "123456");
		CheckOutBillDetialsActivity a = openOrder("100001");
		String shown = texts(a.getWindow().getDecorView());
		// The message argument is the whole screen text, so a failure shows what was rendered.
		assertTrue(shown, shown.contains("老街咖啡馆") && shown.contains("100001") && shown.contains("拿铁") && shown.contains("普通结账") && shown.contains("￥81.00"));
		// The bottom bar holds the confirm and cancel buttons while the order waits.
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_checkout_billdetials_bottomview).getVisibility());
		StartTest.snapshot(a, "bill-order-pending");

		a.findViewById(R.id.activity_checkout_billdetials_confirm).performClick();
		// The pay-password prompt is a DialogFragment found by its tag.
		assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("mPayPwdFragment") != null));
		DialogFragment pay = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mPayPwdFragment");
		// idle lets the dialog show so that its views can be looked up.
		idle();
		EditText pwd = pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_pwd);
		Button ok = pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_confirm);
		// a wrong pay password is refused: the order stays waiting
		pwd.setText("111111");
		ok.performClick();
		String refused = a.getString(R.string.pay_pwd_error);
		assertTrue(await(() -> refused.equals(toast())));
		// Status 1 in the server row shows that no confirmation went through.
		assertEquals(1, Rows.integer(order("100001"), "status"));

		// the right one, cancelled while it is checked: its reply confirms nothing
		AtomicInteger replies = new AtomicInteger();
		// The listener counts every finished request on the app's queue, so the wait below ends
		// once the password check has answered after the dialog was cancelled.
		AppVarManager.getInstance().getRequestQueue().addRequestFinishedListener(r -> replies.incrementAndGet());
		pwd.setText("123456");
		ok.performClick();
		pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_cancel).performClick();
		assertTrue(await(() -> replies.get() > 0));
		// The status is checked only after that answer arrived, so an answer that still confirmed
		// the order would show here as 2.
		a.findViewById(R.id.activity_checkout_billdetials_confirm).performClick();
		assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("mPayPwdFragment") != null));
		assertEquals(1, Rows.integer(order("100001"), "status"));
		pay = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mPayPwdFragment");
		idle();
		pwd = pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_pwd);
		ok = pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_confirm);

		pwd.setText("123456");
		ok.performClick();
		assertTrue(await(() -> Rows.integer(order("100001"), "status") == 2));
		// The balance of 500 less the 81.00 total gives 419, and 81 added to the 1200 points gives
		// 1281.
		assertEquals(419, Rows.dbl(vip(1), "end_money"), 1e-9);
		assertEquals(1281, Rows.dbl(vip(1), "end_integral"), 1e-9);
		// the order is reloaded: confirmed, no more buttons
		assertTrue(await(() -> a.findViewById(R.id.activity_checkout_billdetials_bottomview).getVisibility() == View.GONE));
		// A confirmed order's status label uses the text_down string.
		assertEquals(a.getString(R.string.text_down), text(a, R.id.fragment_billoderdetials_tradstatus));
	}

	@Test
	public void packageOrderConfirmedWithGestureAndForgetLink() throws Exception {
		signIn("13800000001", "123456");
		// order 100006 (waiting) takes 2 coffees from the held package 2
		order("100006").add("Packages", JsonParser.parseString("[{\"id\":\"1\",\"recharge_id\":2,\"rcorder_id\":\"200002\","
				+ "\"package_name\":\"美式咖啡10杯套餐\",\"package_type\":\"001\",\"goods_id\":\"101\",\"goods_name\":\"美式咖啡\","
				+ "\"price\":15,\"qty\":2}]"));
		// Both fields are written to the stored row before the screen opens, so its load of order
		// 100006 includes them.
		order("100006").addProperty("order_type", "1");
		CheckOutBillDetialsActivity a = openOrder("100006");
		assertTrue(await(() -> texts(a.getWindow().getDecorView()).contains("美式咖啡10杯套餐")));
		StartTest.snapshot(a, "bill-order-package");

		a.findViewById(R.id.activity_checkout_billdetials_confirm).performClick();
		assertTrue(await(() -> a.getSupportFragmentManager().findFragmentByTag("mPayPwdFragment") != null));
		DialogFragment pay = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mPayPwdFragment");
		idle();
		// "forgot" opens the pay-password reset with the store
		pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_forget).performClick();
		Intent forget = nextStarted();
		assertEquals(ForgetInputPayPwdActivity.class.getName(), forget.getComponent().getClassName());
		// The extra defaults to 0 when it is missing, so a reset screen started without the id
		// fails this check.
		assertEquals(1, forget.getLongExtra("id", 0));

		// the member chooses the gesture pad; a wrong figure is refused, 1-2-3-4-5-6 (= the pay password) confirms
		pay.getDialog().findViewById(R.id.fragmen_dialog_paypwd_gesture).performClick();
		idle();
		// The gesture pad is a popup window, so it is read as the application's latest popup.
		LockPopWindow lock = (LockPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(lock);
		assertTrue(lock.isShowing());
		View pad = lock.getContentView().findViewById(R.id.view_popupwindow_lock_sudokoview);
		// The same six points are drawn in another order first, so the refusal shows that the
		// order of the stroke matters.
		draw(pad, 1, 2, 3, 6, 5, 4);
		String wrong = a.getString(R.string.pay_oldpassword_error);
		assertTrue(await(() -> texts(lock.getContentView()).contains(wrong)));
		assertEquals(1, Rows.integer(order("100006"), "status"));
		draw(pad, 1, 2, 3, 4, 5, 6);
		assertTrue(await(() -> Rows.integer(order("100006"), "status") == 2));
		// A successful payment closes the pad.
		assertFalse(lock.isShowing());
		assertEquals(450, Rows.dbl(vip(1), "end_money"), 1e-9);
		JsonObject held = server.db().get("vip_packages", 2);
		// The usable count is read from the first Items entry of held package 2.
		assertEquals(6, Rows.dbl(Rows.arr(held, "Items").get(0).getAsJsonObject(), "mayuse_qty"), 1e-9);
	}

	@Test
	public void pendingOrderCancelledAndHiddenCardShownAgain() throws Exception {
		// 李娜 needs no pay password: confirm goes straight to the server
		signIn("13800000002", "123456");
		// is_show 0 hides the card, and the detail screen then shows the view that offers to show
		// it again.
		vip(13).addProperty("is_show", 0);
		CheckOutBillDetialsActivity a = openOrder("100101");
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_checkout_billdetials_showcardview).getVisibility());

		a.findViewById(R.id.activity_checkout_billdetials_cancel).performClick();
		idle();
		// Cancelling first asks for confirmation through the dialog tagged
		// mDialogTypeEditFragment.
		DialogFragment ask = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment");
		assertNotNull(ask);
		ask.getDialog().findViewById(R.id.fragmen_dialog_type_layout_confirm).performClick();
		// Status 4 is what the server row holds once the member has asked to cancel.
		assertTrue(await(() -> Rows.integer(order("100101"), "status") == 4));
		assertTrue(await(() -> "操作成功，等待商家同意取消订单！".equals(toast())));
		assertTrue(await(() -> a.findViewById(R.id.activity_checkout_billdetials_bottomview).getVisibility() == View.GONE));

		// the hidden store card is made visible again from here
		a.findViewById(R.id.activity_checkout_billdetials_showcardview).performClick();
		idle();
		DialogFragment show = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mDialogCustomFragment");
		show.getDialog().findViewById(R.id.fragmen_delete_layout_confirm).performClick();
		// Showing the card sets is_show back to 1 and closes the screen; both are awaited
		// together.
		assertTrue(await(() -> Rows.integer(vip(13), "is_show") == 1 && a.isFinishing()));
		assertEquals("成功显示当前会员卡！", toast());
	}

	@Test
	public void confirmWithoutPayPasswordAndRefusedWhenBalanceShort() throws Exception {
		signIn("13800000002", "123456");
		// A balance of 10 does not cover the order, and since this member has no pay password the
		// refusal comes straight after tapping confirm.
		Rows.put(vip(13), "end_money", 10);
		CheckOutBillDetialsActivity a = openOrder("100101");
		a.findViewById(R.id.activity_checkout_billdetials_confirm).performClick();
		assertTrue(await(() -> "卡内余额不足".equals(toast())));
		assertEquals(1, Rows.integer(order("100101"), "status"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_checkout_billdetials_bottomview).getVisibility());
	}

	@Test
	public void balanceDetailsShowStoredValueAndHeldPackage() throws Exception {
		signIn("13800000001", "123456");
		Card card = new Card();
		card.setId(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CardDetialsActivity.class);
		i.putExtra("card", card);
		CardDetialsActivity home = start(CardDetialsActivity.class, i);
		// The balance text may carry a currency sign and decimals, so only 500 is looked for.
		assertTrue(await(() -> text(home, R.id.activity_carddetials_balance).contains("500")));
		home.findViewById(R.id.activity_carddetials_balanceview).performClick();
		Intent next = nextStarted();
		assertEquals(BlanceDetialsActivity.class.getName(), next.getComponent().getClassName());
		BlanceDetialsActivity a = start(BlanceDetialsActivity.class, next);
		View root = a.getWindow().getDecorView();
		// Two rows: the stored value and the held package.
		assertTrue(await(() -> rows(root, R.id.activity_blancedetials_listview) == 2));
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.activity_blancedetials_listview)).getRefreshableView();
		StringBuilder sb = new StringBuilder();
		// Every row the adapter can build is rendered, whether on screen or not, so the check does
		// not depend on what fits in the viewport.
		for (int k = 0; k < lv.getAdapter().getCount(); k++) {
			sb.append(texts(lv.getAdapter().getView(k, null, lv)));
		}
		String shown = sb.toString();
		assertTrue(shown, shown.contains("储值余额") && shown.contains("500") && shown.contains("美式咖啡10杯套餐") && shown.contains("美式咖啡"));
		StartTest.snapshot(a, "bill-balance");
	}
}
