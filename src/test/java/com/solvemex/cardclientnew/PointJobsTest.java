/*
 * Drives the points screens as a signed-in member and checks both what they show and the server's
 * stored rows. Most tests enter through openPoints, which signs in, opens card 1's home and taps
 * its points entry, while the exchange tests sign in and open one exchange directly with
 * openExchange. The helpers find a wanted started intent by draining nextStarted, build row views
 * straight from the adapter, locate a gift by name past the list headers, and pick the visible tab
 * of the records screen. Exchange rows move from status 1 when made to 2 when confirmed or 4 when
 * cancelled.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.beans.Product;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.ExchangeRecordActivity;
import com.solvemex.cardclientnew.ui.IntegralDetialsActivity;
import com.solvemex.cardclientnew.ui.IntegralExchangeDetialsActivity;
import com.solvemex.cardclientnew.ui.IntegralManagerActivity;
import com.solvemex.cardclientnew.ui.IntegralRecordActivity;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Points: the balance and gift catalogue, exchanging a gift, a gift's details, exchange records by
 * state, confirming or cancelling an exchange, the points history. Member 1, card 1 (store 1, 1200 points).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointJobsTest extends AppTest {

	@Test
	public void exchangeGiftLowersPointsOnScreenAndServer() throws Exception {
		IntegralManagerActivity a = openPoints();
		assertEquals("当前积分：1200", text(a, R.id.activity_integralmanager_myIntegral));
		ListView lv = list(a, R.id.activity_integralmanager_listview);
		assertEquals(10, rows(lv));
		int before = server.db().table("exchanges").size();
		// the gift 马克杯 (701) costs 300: its points label is the exchange button
		row(lv, find(lv, "马克杯")).findViewById(R.id.listview_integralmanagerlist_item_desc).performClick();
		assertTrue(await(() -> "等待确认领取产品！".equals(toast())));
		// The balance drops by the gift's cost: 1200 - 300 = 900, both on screen and in vips row
		// 1.
		assertEquals("当前积分：900", text(a, R.id.activity_integralmanager_myIntegral));
		assertEquals(900.0, server.db().get("vips", 1).get("end_integral").getAsDouble(), 0.001);
		assertEquals(before + 1, server.db().table("exchanges").size());
		JsonObject ex = server.db().table("exchanges").get(before);
		// A new exchange starts at status 1, which confirming later moves to 2 and cancelling
		// moves to 4.
		assertEquals(1, ex.get("status").getAsInt());
		assertEquals(300.0, ex.get("useintegral").getAsDouble(), 0.001);
		System.out.println("Screenshot: " + StartTest.snapshot(a, "points-catalogue"));
	}

	@Test
	public void exchangeRefusedWhenPointsTooFew() throws Exception {
		IntegralManagerActivity a = openPoints();
		ListView lv = list(a, R.id.activity_integralmanager_listview);
		// 咖啡礼盒 (712, 1500 points) is on the second page: pull up for it
		a.onPullUpToRefresh(null);
		assertTrue(await(() -> rows(lv) == 12));
		int before = server.db().table("exchanges").size();
		row(lv, find(lv, "咖啡礼盒")).findViewById(R.id.listview_integralmanagerlist_item_desc).performClick();
		// the server's refusal reaches the member as its message
		assertTrue(await(() -> "积分不足".equals(toast())));
		// A refused exchange leaves the shown balance, the stored balance and the exchanges table
		// all as they were.
		assertEquals("当前积分：1200", text(a, R.id.activity_integralmanager_myIntegral));
		assertEquals(1200.0, server.db().get("vips", 1).get("end_integral").getAsDouble(), 0.001);
		assertEquals(before, server.db().table("exchanges").size());
	}

	@Test
	public void giftDetailsShowTheGift() throws Exception {
		IntegralManagerActivity a = openPoints();
		ListView lv = list(a, R.id.activity_integralmanager_listview);
		int pos = find(lv, "咖啡豆250g");
		// The list position doubles as the id here, and the position counts headers, as find
		// returns it.
		lv.performItemClick(row(lv, pos), pos, pos);
		// The details screen is launched from the intent the list started, so it receives the same
		// extras.
		Activity d = start(IntegralExchangeDetialsActivity.class, started(IntegralExchangeDetialsActivity.class));
		assertEquals("咖啡豆250g", text(d, R.id.activity_integralexchangedetials_name));
		assertEquals("800积分", text(d, R.id.activity_integralexchangedetials_integral));
		assertEquals("老街咖啡馆", text(d, R.id.activity_integralexchangedetials_storename));
		// Only the range form of the validity time is checked, not its dates.
		assertTrue(text(d, R.id.activity_integralexchangedetials_time).contains("~"));
		System.out.println("Screenshot: " + StartTest.snapshot(d, "points-gift"));
	}

	@Test
	public void exchangeRecordsByState() throws Exception {
		IntegralManagerActivity a = openPoints();
		a.findViewById(R.id.activity_integralmanager_recordview).performClick();
		ExchangeRecordActivity r = start(ExchangeRecordActivity.class, started(ExchangeRecordActivity.class));
		assertTrue(await(() -> shownRows(r) == 10)); // all 11, first page
		r.findViewById(R.id.activity_integralmessage_waitview).performClick();
		// The waiting tab holds 3 exchanges, including the mug that
		// exchangeGiftLowersPointsOnScreenAndServer makes in its own test.
		assertTrue(await(() -> shownRows(r) == 3));
		String waiting = texts(r.getWindow().getDecorView());
		// texts joins every text on the whole window, so a cancelled label anywhere on it would
		// fail this check.
		assertTrue(waiting, waiting.contains("马克杯") && waiting.contains("等待确认") && !waiting.contains("已取消"));
		r.findViewById(R.id.activity_integralmessage_cancelview).performClick();
		assertTrue(await(() -> shownRows(r) == 2));
		System.out.println("Screenshot: " + StartTest.snapshot(r, "points-records"));
		// a row opens that exchange
		ListView lv = shownList(r);
		// Position 1 of the cancelled tab's list is opened, and the exchange passed on must carry
		// the cancelled status 4.
		lv.performItemClick(row(lv, 1), 1, 1);
		Intent open = started(IntegralDetialsActivity.class);
		Exchanges ex = open.getExtras().getParcelable("exchanges");
		assertTrue(ex.getStatus() == 4);
	}

	@Test
	public void exchangeRecordsKeptThroughARotation() throws Exception {
		openPoints().findViewById(R.id.activity_integralmanager_recordview).performClick();
		// The activity is recreated straight after launch, as a rotation would do, and it must
		// still load its first page.
		ExchangeRecordActivity r = launch(ExchangeRecordActivity.class, started(ExchangeRecordActivity.class)).recreate().get();
		assertTrue(await(() -> shownRows(r) == 10));
		// one tab: the restored one was dropped
		assertEquals(1, ((ViewGroup) r.findViewById(R.id.activity_integralmessage_contentView)).getChildCount());
	}

	@Test
	public void confirmReceiptOfExchange() throws Exception {
		signIn("13800000001", "123456");
		Activity d = openExchange("500001");
		// The confirm and cancel bar shows only while the exchange is still open, and it hides
		// once it is confirmed.
		assertEquals(View.VISIBLE, d.findViewById(R.id.activity_integraldetials_bottomView).getVisibility());
		d.findViewById(R.id.activity_integraldetials_confirm).performClick();
		assertTrue(await(() -> "兑换成功".equals(text(d, R.id.activity_integraldetials_status))));
		assertEquals(View.GONE, d.findViewById(R.id.activity_integraldetials_bottomView).getVisibility());
		assertEquals(2, server.db().find("exchanges", "exchange_id", "500001").get("status").getAsInt());
		// Confirming changes only the exchange's status; the 1200 points stay.
		assertEquals(1200.0, server.db().get("vips", 1).get("end_integral").getAsDouble(), 0.001);
		System.out.println("Screenshot: " + StartTest.snapshot(d, "points-exchange"));
	}

	@Test
	public void cancelExchangeGivesPointsBack() throws Exception {
		signIn("13800000001", "123456");
		Activity d = openExchange("500005"); // 拿铁兑换券, 220 points
		d.findViewById(R.id.activity_integraldetials_cancel).performClick();
		assertTrue(await(() -> "已取消兑换".equals(text(d, R.id.activity_integraldetials_status))));
		assertEquals(4, server.db().find("exchanges", "exchange_id", "500005").get("status").getAsInt());
		// Cancelling returns the cost: 1200 + 220 = 1420.
		assertEquals(1420.0, server.db().get("vips", 1).get("end_integral").getAsDouble(), 0.001);
	}

	@Test
	public void pointsHistory() throws Exception {
		IntegralManagerActivity a = openPoints();
		a.findViewById(R.id.activity_integralmanager_integraldetials).performClick();
		IntegralRecordActivity h = start(IntegralRecordActivity.class, started(IntegralRecordActivity.class));
		ListView lv = list(h, R.id.fragment_pulltorefresh_listview);
		assertTrue(await(() -> rows(lv) == 10));
		// Row 1 is built fresh from the adapter and read as memo, time and points joined by " | ".
		String shown = texts(row(lv, 1));
		// memo | time | points, a gain with "+"
		assertTrue(shown, shown.matches(".+ \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\| [-+]?\\d+ \\| "));
		h.onPullUpToRefresh(null);
		// This is the server's full count of point records for member 1, which the list must reach
		// after the pull-up.
		long total = server.db().table("integral_records").stream().filter(x -> x.get("vip_id").getAsLong() == 1).count();
		assertTrue(await(() -> rows(lv) == total));
		System.out.println("Screenshot: " + StartTest.snapshot(h, "points-history"));
	}

	// --- the way there ---

	/** Card home of card 1, then its points entry, as a member taps them. */
	private IntegralManagerActivity openPoints() throws Exception {
		signIn("13800000001", "123456");
		// Only the id is set, so the card home must fetch the rest; waiting for 1200 on screen
		// proves that load finished.
		Card card = new Card();
		card.setId(1);
		Bundle b = new Bundle();
		b.putParcelable("card", card);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CardDetialsActivity.class);
		i.putExtras(b);
		CardDetialsActivity home = start(CardDetialsActivity.class, i);
		assertTrue(await(() -> "1200".equals(text(home, R.id.activity_carddetials_integral))));
		home.findViewById(R.id.activity_carddetials_integralview).performClick();
		// started picks the intent the tap fired, and the list must have rows before the screen is
		// handed back.
		IntegralManagerActivity a = start(IntegralManagerActivity.class, started(IntegralManagerActivity.class));
		ListView lv = list(a, R.id.activity_integralmanager_listview);
		assertTrue(await(() -> rows(lv) > 0));
		return a;
	}

	/** One exchange as the records list opens it: the row's Exchanges under "exchanges". */
	private Activity openExchange(String id) {
		// Only exchange_id is filled, as openExchange takes it. The wait for a non-empty name
		// shows the screen fetched the rest from the server.
		Exchanges ex = new Exchanges();
		ex.setExchange_id(id);
		Bundle b = new Bundle();
		b.putParcelable("exchanges", ex);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IntegralDetialsActivity.class);
		i.putExtras(b);
		Activity d = start(IntegralDetialsActivity.class, i);
		assertTrue(await(() -> text(d, R.id.activity_integraldetials_name).length() > 0));
		return d;
	}

	private Intent started(Class<?> cls) {
		// This drains started intents in order, dropping any of other classes (and any without a
		// component) until one for cls appears, and it fails if none does.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + cls.getSimpleName());
	}

	private static ListView list(Activity a, int id) {
		// The id names the pull-to-refresh wrapper, and the rows live in its inner ListView.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The row view at a list position (headers counted, as item clicks count them). */
	private static View row(ListView lv, int pos) {
		// A null convertView makes the adapter build a new row, so clicks on it run whatever
		// listeners getView attaches.
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** The list position of the gift of that name. */
	private static int find(ListView lv, String name) {
		// The search starts after the headers and skips items that are not a Product. Only pages
		// already loaded are searched, which is why the coffee box needs a pull-up first.
		for (int p = lv.getHeaderViewsCount(); p < lv.getAdapter().getCount(); p++) {
			Object o = lv.getAdapter().getItem(p);
			if (o instanceof Product && name.equals(((Product) o).getProduct_name())) {
				return p;
			}
		}
		throw new AssertionError("no gift " + name);
	}

	/** The list of the records tab now shown (the fragment views sit in the content view). */
	private static ListView shownList(ExchangeRecordActivity r) {
		ViewGroup content = (ViewGroup) r.findViewById(R.id.activity_integralmessage_contentView);
		// This returns the list of the first visible child, or null before any tab is shown, which
		// shownRows turns into 0 so that await keeps polling.
		for (int c = 0; c < content.getChildCount(); c++) {
			View v = content.getChildAt(c);
			if (v.getVisibility() == View.VISIBLE) {
				return ((PullToRefreshListView) v.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
			}
		}
		return null;
	}

	private static int shownRows(ExchangeRecordActivity r) {
		ListView lv = shownList(r);
		return lv == null ? 0 : rows(lv);
	}
}
