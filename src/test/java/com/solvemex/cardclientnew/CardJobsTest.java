/*
 * Drives the card home and the store services it leads to against the test server: coupons, hiding
 * the card, the rotating ads, branches with calling and map navigation, goods, trustees, card
 * openings, trade photos, signed bills with monthly statistics, feedback with a cropped photo, and
 * store photos. cardIntent builds the intent the card list would send. Most tests start from it or
 * from vipIntent, then follow each screen's next started intent to the following screen. Server
 * rows are changed before a screen opens to steer a case, such as a deleted card, and read
 * afterwards to check what the app sent.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.CardItem;
import com.solvemex.cardclientnew.beans.OpenVip;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.beans.TradePhoto;
import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogCustomFragment;
import com.solvemex.cardclientnew.ui.BranchActivity;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.FeedBackDetialsActivity;
import com.solvemex.cardclientnew.ui.ImageActivity;
import com.solvemex.cardclientnew.ui.MapActivity;
import com.solvemex.cardclientnew.ui.MemberALLGoodActivity;
import com.solvemex.cardclientnew.ui.MemberFeedBackActivity;
import com.solvemex.cardclientnew.ui.MemberSignWriteOffActivity;
import com.solvemex.cardclientnew.ui.MemberStatisticsActivity;
import com.solvemex.cardclientnew.ui.MemberProductActivity;
import com.solvemex.cardclientnew.ui.OpenCardDetialsActivity;
import com.solvemex.cardclientnew.ui.ShearImageActivity;
import com.solvemex.cardclientnew.ui.TradCameraActivity;
import com.solvemex.cardclientnew.ui.TradCameraDetialsActivity;
import com.solvemex.cardclientnew.ui.TrusteeActivity;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.view.stickylistheaders.StickyListHeadersListView;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshSwipemenuListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import server.CardServer;

/** Card home and the store services reached from a card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardJobsTest extends AppTest {

	/**
	 * The card carries vip id, store 1 and card type 11; the home screen fetches the rest for that
	 * vip.
	 */
	private Intent cardIntent(long vipId) {
		Card card = new Card();
		card.setId(vipId);
		card.setStore_id(1);
		card.setCardtype_id(11);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CardDetialsActivity.class);
		i.putExtra("card", card);
		return i;
	}

	@Test
	public void cardHomeShowsCardClaimsCouponAndHidesCard() throws Exception {
		signIn("13800000001", "123456");
		CardDetialsActivity a = start(CardDetialsActivity.class, cardIntent(1));
		GridView coupons = a.findViewById(R.id.activity_carddetials_coupongridview);
		GridView grid = a.findViewById(R.id.activity_carddetials_itemgridview);
		// The two grids fill from separate loads, so both adapters are awaited.
		assertTrue(await(() -> coupons.getAdapter() != null && grid.getAdapter() != null));
		// These are vip 1's seeded balance and points as the home screen formats them.
		assertEquals("￥500.00", text(a, R.id.activity_carddetials_balance));
		assertEquals("1200", text(a, R.id.activity_carddetials_integral));
		assertEquals("老街咖啡馆", text(a, R.id.activity_carddetials_cardstorename));
		// the app's base entries, then the store's own menu
		assertTrue(await(() -> texts(grid).contains("托管 | 交易拍照") && texts(grid).contains("奖品 | 新品拿铁")));
		StartTest.snapshot(a, "card-home");

		// The scan keeps the last index that holds ticket 501; at stays -1 if none does.
		int at = -1;
		for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
			if (((Ticket) coupons.getAdapter().getItem(i)).getId() == 501) {
				at = i;
			}
		}
		// Selected 0 means the coupon is not yet claimed; the tap must turn it to 1.
		assertEquals(0, ((Ticket) coupons.getAdapter().getItem(at)).getSelected());
		// Counting vip 1's tickets before and after the tap proves that the server added exactly
		// one row.
		int before = server.db().where("vip_tickets", t -> t.get("vip_id").getAsLong() == 1).size();
		coupons.performItemClick(coupons.getChildAt(at), at, at);
		final int claimed = at;
		assertTrue(await(() -> ((Ticket) coupons.getAdapter().getItem(claimed)).getSelected() == 1));
		assertEquals("领取成功", toast());
		assertEquals(before + 1, server.db().where("vip_tickets", t -> t.get("vip_id").getAsLong() == 1).size());

		a.findViewById(R.id.activity_carddetials_deletecardview).performClick();
		idle();
		// The delete view asks first through the dialog tagged mDialogCustomFragment; its confirm
		// button hides the card.
		DialogCustomFragment confirm = (DialogCustomFragment) a.getSupportFragmentManager().findFragmentByTag("mDialogCustomFragment");
		confirm.getView().findViewById(R.id.fragmen_delete_layout_confirm).performClick();
		assertTrue(await(a::isFinishing));
		// Hiding keeps vip 1's row on the server with is_show set to 0.
		assertEquals(0, server.db().get("vips", 1).get("is_show").getAsInt());
	}

	@Test
	public void cardHomeAdsTurnRound() throws Exception {
		signIn("13800000001", "123456");
		CardDetialsActivity a = start(CardDetialsActivity.class, cardIntent(1));
		ViewPager ads = a.findViewById(R.id.activity_carddetials_advs);
		// two ads make four pages, [B,A,B,A], between the two ends
		assertTrue(await(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 6));
		// Running the activity's mRun by hand moves the pager one page without waiting for the
		// real delay.
		Runnable tick = CouponJobsTest.field(a, "mRun");
		int[] pages = new int[8];
		for (int k = 0; k < pages.length; k++) {
			tick.run();
			for (int frame = 0; frame < 40; frame++) { // the frames that carry the scroll
				// 40 steps of 50 ms move the looper clock on by 2 seconds, and computeScroll lets
				// the pager finish scrolling to the new page.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				ads.computeScroll();
			}
			pages[k] = ads.getCurrentItem();
		}
		// Eight ticks visit pages 1 to 4 twice: after page 4 the pager returns to 1 and never
		// rests on the end pages 0 or 5.
		assertEquals("[1, 2, 3, 4, 1, 2, 3, 4]", Arrays.toString(pages));
	}

	@Test
	public void cardHomeWaitsForItsDetailsAndTakesAnEmptyTextColour() throws Exception {
		signIn("13800000001", "123456");
		server.db().get("vips", 1).addProperty("deleted", 1); // the card's details are refused
		CardDetialsActivity a = start(CardDetialsActivity.class, cardIntent(1));
		assertTrue(await(() -> "会员卡不存在".equals(toast())));
		// None of these seven entries may open a screen while the card's details are missing.
		for (int id : new int[] {R.id.activity_carddetials_balanceview, R.id.activity_carddetials_integralview,
				R.id.activity_carddetials_storephone, R.id.activity_carddetials_addressview,
				R.id.activity_carddetials_memberfeedback, R.id.linear_memger_all, R.id.linear_memger_recharges}) {
			a.findViewById(id).performClick();
		}
		// nextStarted gives null, so none of the clicks started an intent.
		assertNull(nextStarted());

		server.db().get("vips", 1).addProperty("deleted", 0);
		// An empty front colour must not break the screen; the card number is then shown in white.
		server.db().get("vips", 1).addProperty("front_color", "");
		CardDetialsActivity b = start(CardDetialsActivity.class, cardIntent(1));
		GridView coupons = b.findViewById(R.id.activity_carddetials_coupongridview);
		assertTrue(await(() -> coupons.getAdapter() != null));
		assertEquals("老街咖啡馆", text(b, R.id.activity_carddetials_cardstorename));
		assertEquals(Color.WHITE, ((TextView) b.findViewById(R.id.activity_carddetials_cardsn)).getCurrentTextColor());
	}

	@Test
	public void branchesShowDistanceCallAndOpenTheMapWithNavigation() throws Exception {
		signIn("13800000001", "123456");
		// The device location is reset in finally, so later tests never see it, even when an
		// assertion fails.
		LocationClient.setDeviceLocation(31.2304, 121.4737, "上海市");
		try {
			Card card = new Card();
			card.setId(1);
			card.setStore_id(1);
			card.setStore_tel("021-61000001");
			card.setAddress("上海市黄浦区南京东路100号");
			Intent i = new Intent(RuntimeEnvironment.getApplication(), BranchActivity.class);
			i.putExtra("card_content", card);
			BranchActivity b = start(BranchActivity.class, i);
			ListView list = ((PullToRefreshSwipemenuListView) b.findViewById(R.id.view_pulltorefresh_swipemenulistview)).getRefreshableView();
			// Header and footer views are left out of the row count; the main store's distance is
			// filled once the location is known.
			assertTrue(await(() -> text(b, R.id.text_shopbranch_distance).length() > 0 && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3));
			assertEquals("1.2km", text(b, R.id.text_shopbranch_distance));
			String rows = texts(list);
			// Each branch row shows name, phone, address and distance, joined with " | ".
			assertTrue(rows, rows.contains("老街咖啡馆（人民广场店） | 电话：021-61000011 | 上海市黄浦区西藏中路200号 | 217m"));
			StartTest.snapshot(b, "card-branches");

			// Tapping the phone view of a branch row offers its numbers in a popup list.
			list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.listview_managerlist_item_telephone).performClick();
			PopupWindow phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView numbers = phones.getContentView().findViewById(R.id.view_popupwindow_phone_listview);
			assertEquals("021-61000011", numbers.getAdapter().getItem(0));
			// Picking the first number starts an ACTION_CALL with a tel: URI.
			numbers.performItemClick(null, 0, 0);
			Intent call = nextStarted();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:021-61000011", call.getDataString());

			list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.listview_managerlist_item_address).performClick();
			Intent toMap = nextStarted();
			assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
			// The map app is installed before the map screen starts, so it becomes one of the
			// navigation choices and the list holds 2 apps.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.baidu.BaiduMap"));
			MapActivity m = start(MapActivity.class, toMap);
			BaiduMap map = ((MapView) m.findViewById(R.id.activity_map_mapView)).getMap();
			assertEquals(1, map.getMarkers().size());
			// The marker is at the branch's latitude, 31.232, which the navigation URI repeats
			// below.
			assertEquals(31.232, map.getMarkers().get(0).getPosition().latitude, 1e-9);
			View info = map.getInfoWindow().getView();
			assertTrue(texts(info), texts(info).startsWith("老街咖啡馆（人民广场店） | 上海市黄浦区西藏中路200号 | "));
			info.findViewById(R.id.view_map_nagative_navigate).performClick();
			// The navigate tap opens a new popup; comparing it with the phone popup tells the two
			// apart.
			assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != phones));
			ListView apps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.view_popupwindow_navigate_listview);
			assertEquals(2, apps.getAdapter().getCount());
			apps.performItemClick(null, 0, 0);
			Intent nav = nextStarted();
			assertEquals("com.baidu.BaiduMap", nav.getPackage());
			// The URI carries the branch's coordinates as latlng.
			assertTrue(nav.getDataString(), nav.getDataString().contains("latlng:31.232,121.475"));
		} finally {
			LocationClient.resetDeviceLocation();
		}
	}

	@Test
	public void branchAddressesOpenNothingWhileTheStoreIsUnknown() throws Exception {
		signIn("13800000001", "123456");
		server.db().get("vips", 1).addProperty("deleted", 1); // the card's details are refused
		Card card = new Card();
		card.setId(1);
		card.setStore_id(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BranchActivity.class);
		i.putExtra("card_content", card);
		BranchActivity b = start(BranchActivity.class, i);
		ListView list = ((PullToRefreshSwipemenuListView) b.findViewById(R.id.view_pulltorefresh_swipemenulistview)).getRefreshableView();
		// The 3 branches still list while the card lookup is refused.
		assertTrue(await(() -> rows(list) == 3 && "会员卡不存在".equals(toast())));
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.listview_managerlist_item_address).performClick();
		b.findViewById(R.id.listview_managerlist_item_clientaddress).performClick();
		// While the store is unknown, neither address tap starts anything.
		assertNull(nextStarted());
	}

	@Test
	public void goodsByCategoryWithSearchAndOneProduct() throws Exception {
		signIn("13800000001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberALLGoodActivity.class);
		i.putExtra("store_id", "1");
		MemberALLGoodActivity g = start(MemberALLGoodActivity.class, i);
		StickyListHeadersListView list = g.findViewById(R.id.view_sticky_listview);
		// The sticky list counts the rows of every category, 12 in all, with the first category's
		// first good at the top.
		assertTrue(await(() -> list.getAdapter() != null && list.getCount() == 12));
		String rows = texts(list);
		assertTrue(rows, rows.startsWith("咖啡 | 美式咖啡"));
		StartTest.snapshot(g, "card-goods");

		g.findViewById(R.id.activity_checkoutproductselected_sortall).performClick();
		PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView classes = sorts.getContentView().findViewById(R.id.view_popupwindow_list_listview);
		// The category popup's second item is the dessert class; choosing it closes the popup.
		assertEquals("甜点", ((BaseListItem) classes.getAdapter().getItem(1)).getName());
		classes.performItemClick(null, 1, 1);
		assertTrue(!sorts.isShowing());

		((EditText) g.findViewById(R.id.activity_checkoutproductselected_searchinfoall)).setText("拿铁");
		// Setting the search text is enough to fill the fuzzy list, which is awaited until it has
		// one result.
		ListView found = g.findViewById(R.id.activity_checkoutproductselected_fuzzylistall);
		assertTrue(await(() -> found.getAdapter() != null && found.getCount() == 1));
		found.performItemClick(null, 0, 0);
		Intent toProduct = nextStarted();
		MemberProductActivity p = start(MemberProductActivity.class, toProduct);
		assertEquals("拿铁", text(p, R.id.activity_productedit_productname));
		// The price is shown with the currency sign, two decimals and its unit.
		assertEquals("￥25.00/杯", text(p, R.id.activity_productedit_price));
		assertEquals("G00102", text(p, R.id.activity_productedit_sn));
	}

	@Test
	public void trusteeAppointedThenCancelled() throws Exception {
		signIn("13800000001", "123456");
		TrusteeActivity t = start(TrusteeActivity.class, vipIntent(TrusteeActivity.class));
		ListView list = ((PullToRefreshListView) t.findViewById(R.id.activity_trustee_listview)).getRefreshableView();
		// 3 trustee rows, headers and footers left out.
		assertTrue(await(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3));
		StartTest.snapshot(t, "card-trustee");
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertTrue(texts(row), texts(row).contains("陈店长"));
		((CompoundButton) row.findViewById(R.id.listview_trusteelist_item_switchbutton)).setChecked(true);
		// Switching the first row on submits an application and closes the screen.
		assertTrue(await(t::isFinishing));
		assertEquals("已提交，请等待代管员确认", toast());
		// The entrust row for staff 11 is held here and read again after cancelling: status 1
		// after applying, 4 after cancelling.
		JsonObject applied = server.db().find("entrusts", "staff_id", "11");
		assertEquals(1, applied.get("status").getAsInt());

		TrusteeActivity again = start(TrusteeActivity.class, vipIntent(TrusteeActivity.class));
		ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.activity_trustee_listview)).getRefreshableView();
		// Reopened, the list shows the switch on because the application exists on the server.
		assertTrue(await(() -> list2.getAdapter() != null && list2.getChildCount() > list2.getHeaderViewsCount()));
		CompoundButton on = list2.getChildAt(list2.getHeaderViewsCount()).findViewById(R.id.listview_trusteelist_item_switchbutton);
		assertTrue(on.isChecked());
		on.setChecked(false);
		assertTrue(await(again::isFinishing));
		assertEquals("修改成功", toast());
		assertEquals(4, applied.get("status").getAsInt());
	}

	/**
	 * The detail screen gets only the bill id; it loads the rest and must show the bill as
	 * waiting, with its buttons.
	 */
	private OpenCardDetialsActivity openCard(String billId) {
		OpenVip ov = new OpenVip();
		ov.setBill_id(billId);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenCardDetialsActivity.class);
		i.putExtra("openvip", ov);
		OpenCardDetialsActivity o = start(OpenCardDetialsActivity.class, i);
		assertTrue(await(() -> text(o, R.id.activity_opencarddetials_status).equals("等待确认")));
		assertEquals(View.VISIBLE, o.findViewById(R.id.activity_opencarddetials_bottomview).getVisibility());
		return o;
	}

	@Test
	public void cardOpeningConfirmedCreatesCardAndAnotherIsCancelled() throws Exception {
		// Member 2 confirms bill 400002; the server then holds exactly one card for member 2 at
		// store 3.
		signIn("13800000002", "123456");
		OpenCardDetialsActivity o = openCard("400002");
		assertEquals("悦动健身会所", text(o, R.id.activity_opencarddetials_shopname));
		StartTest.snapshot(o, "card-opencard");
		o.findViewById(R.id.activity_opencarddetials_confirm).performClick();
		assertTrue(await(() -> o.findViewById(R.id.activity_opencarddetials_bottomview).getVisibility() == View.GONE));
		assertTrue(!o.findViewById(R.id.activity_opencarddetials_confirm).isShown());
		assertEquals("开卡确认成功！", toast());
		// The bill's status is 2 after confirming, and 4 after the cancel below.
		assertEquals(2, server.db().find("openvips", "bill_id", "400002").get("status").getAsInt());
		assertEquals(1, server.db().where("vips", v -> v.get("member_id").getAsLong() == 2 && v.get("store_id").getAsLong() == 3).size());

		// Signing in as member 1 switches the session, so bill 400001 is cancelled by its own
		// member.
		signIn("13800000001", "123456");
		OpenCardDetialsActivity c = openCard("400001");
		c.findViewById(R.id.activity_opencarddetials_cancel).performClick();
		assertTrue(await(() -> c.findViewById(R.id.activity_opencarddetials_bottomview).getVisibility() == View.GONE));
		assertEquals("开卡取消成功！", toast());
		assertEquals(4, server.db().find("openvips", "bill_id", "400001").get("status").getAsInt());
	}

	@Test
	public void tradePhotoWaitingIsConfirmed() throws Exception {
		signIn("13800000001", "123456");
		TradCameraActivity t = start(TradCameraActivity.class, vipIntent(TradCameraActivity.class));
		ListView list = ((PullToRefreshListView) t.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
		assertTrue(await(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		StartTest.snapshot(t, "card-tradphotos");
		// The row at position 1 is opened; its trade photo id is read back from the started intent
		// to find the server row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TradCameraDetialsActivity d = start(TradCameraDetialsActivity.class, nextStarted());
		View bottom = d.findViewById(R.id.activity_tradcameradetials_bottomview);
		// The status must read as waiting before the confirm button is used.
		assertTrue(await(() -> text(d, R.id.activity_tradcameradetials_status).equals("等待确认")));
		assertEquals(View.VISIBLE, bottom.getVisibility());
		String id = ((TradePhoto) d.getIntent().getParcelableExtra("tradphoto")).getTradephoto_id();
		d.findViewById(R.id.activity_tradcameradetials_confirm).performClick();
		assertTrue(await(() -> bottom.getVisibility() == View.GONE));
		assertEquals("已确认", text(d, R.id.activity_tradcameradetials_status));
		assertEquals(2, server.db().find("tradephotos", "tradephoto_id", id).get("status").getAsInt());
	}

	@Test
	public void tradePhotosKeptThroughARotation() throws Exception {
		signIn("13800000001", "123456");
		// recreate runs before the list is checked, so the rows come from the rebuilt activity.
		TradCameraActivity t = launch(TradCameraActivity.class, vipIntent(TradCameraActivity.class)).recreate().get();
		ListView list = ((PullToRefreshListView) t.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
		assertTrue(await(() -> list.getAdapter() != null && rows(list) > 0));
		// one tab: the restored one was dropped
		assertEquals(1, ((ViewGroup) t.findViewById(R.id.activity_tradcamera_contentview)).getChildCount());
	}

	/** Signed bills from the card home's 签单核销 entry (sums, 签/销 rows, paging), then the signed bills of this and last month. */
	@Test
	public void signedBillsAndTheirStatisticsByMonth() throws Exception {
		signIn("13800000001", "123456");
		CardDetialsActivity home = start(CardDetialsActivity.class, cardIntent(1));
		GridView grid = home.findViewById(R.id.activity_carddetials_itemgridview);
		// The loop keeps the last index with module type 203; the grid child at that index is
		// clicked, so the entry must be laid out.
		assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		int at = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("203".equals(((CardItem) grid.getAdapter().getItem(i)).getModule_type())) {
				at = i;
			}
		}
		grid.performItemClick(grid.getChildAt(at), at, at);
		MemberSignWriteOffActivity s = start(MemberSignWriteOffActivity.class, nextStarted());
		PullToRefreshListView pull = s.findViewById(R.id.fragment_pulltorefresh_listview);
		ListView list = pull.getRefreshableView();
		// The first page holds 10 rows.
		assertTrue(await(() -> list.getAdapter() != null && rows(list) == 10));
		// 331 signed less 110 written off leaves 221 waiting.
		assertEquals("￥331.00", text(s, R.id.activity_membersignwriteoff_signmoney));
		assertEquals("￥110.00", text(s, R.id.activity_membersignwriteoff_writeoffmoney));
		assertEquals("￥221.00", text(s, R.id.activity_membersignwriteoff_waitmoney));
		String top = texts(list.getChildAt(list.getHeaderViewsCount())) + texts(list.getChildAt(list.getHeaderViewsCount() + 1));
		// Newest first: a signed bill is shown as negative and a write-off as positive.
		assertTrue(top, top.startsWith("签 | -43.00 | 陈店长 | ") && top.contains("销 | 32.00 | 陈店长 | "));
		StartTest.snapshot(s, "card-signbills");
		// The first pull-up adds the second page, 3 rows, making 13; a second pull-up finds
		// nothing more and says so.
		s.onPullUpToRefresh(pull);
		assertTrue(await(() -> rows(list) == 13));
		s.onPullUpToRefresh(pull);
		assertEquals("没有更多数据了", toast());

		s.findViewById(R.id.activity_membersignwriteoff_signview).performClick();
		Intent toStats = nextStarted();
		// The signed-total view opens the statistics with type 002, the type the expected rows are
		// filtered on below.
		assertEquals("002", toStats.getStringExtra("type"));
		MemberStatisticsActivity st = start(MemberStatisticsActivity.class, toStats);
		assertEquals("签单统计", text(st, R.id.activity_memberstatistics_title));
		assertEquals("累计签单", text(st, R.id.activity_memberstatistics_grand));
		// The statistics open on the current month; the last-month button steps back one month.
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		showsSignsOf(st, month);
		StartTest.snapshot(st, "card-signstatistics");
		st.findViewById(R.id.activity_memberstatistics_lasttime).performClick();
		showsSignsOf(st, month.minusMonths(1));
	}

	/** The statistics screen shows the month's range, its signed bills (from the server's rows) and their total. */
	private void showsSignsOf(MemberStatisticsActivity st, LocalDate first) {
		// last is the month's final day, one month on from first minus a day; for February in a
		// non-leap year that is the 28th.
		LocalDate last = first.plusMonths(1).minusDays(1);
		assertTrue(await(() -> text(st, R.id.activity_memberstatistics_timerect).equals(first + " ~ " + last)));
		// from and to bound the month as a half-open range in epoch seconds from local midnight,
		// so a bill at the next month's first midnight is left out.
		long from = first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		long to = first.plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		List<JsonObject> signs = server.db().where("signbills", x -> "002".equals(x.get("type").getAsString())
				&& x.get("add_time").getAsLong() >= from && x.get("add_time").getAsLong() < to);
		// The expected total is summed from the same rows and formatted with two decimals, as the
		// screen shows it.
		double total = signs.stream().mapToDouble(x -> x.get("money").getAsDouble()).sum();
		ListView list = ((PullToRefreshListView) st.findViewById(R.id.fragment_pulltorefresh_listview)).getRefreshableView();
		assertTrue(await(() -> list.getAdapter() != null && rows(list) == signs.size()
				&& text(st, R.id.activity_memberstatistics_totalmoney).equals(String.format("%.2f", total))));
	}

	/** Store feedback from the card home: empty text refused, an album photo turned and cropped, sent with it; the store's reply read. */
	@Test
	public void storeFeedbackWithATurnedCroppedPhotoAndTheStoresReply() throws Exception {
		signIn("13800000001", "123456");
		CardDetialsActivity home = start(CardDetialsActivity.class, cardIntent(1));
		assertTrue(await(() -> text(home, R.id.activity_carddetials_storename).length() > 0));
		home.findViewById(R.id.activity_carddetials_memberfeedback).performClick();
		Intent toFeedback = nextStarted();
		MemberFeedBackActivity fb = start(MemberFeedBackActivity.class, toFeedback);
		ListView list = ((PullToRefreshListView) fb.findViewById(R.id.activity_feedback_listview)).getRefreshableView();
		assertTrue(await(() -> list.getAdapter() != null && rows(list) == 10));
		// The table size before sending is also the index the new row will take, read below.
		int before = server.db().table("feedbacks").size();
		fb.findViewById(R.id.activity_feedback_sendview).performClick();
		// Empty text is refused with a toast, and the feedback table does not grow.
		assertTrue(await(() -> "请输入反馈内容".equals(toast())));
		assertEquals(before, server.db().table("feedbacks").size());

		// pick a 1200x900 photo, red along its top, from the album, turn it twice a quarter and keep the framed part
		fb.findViewById(R.id.activity_feedback_camera).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.view_popupwindow_photograpg_local).performClick();
		// The album is opened for a result, and its reply is delivered by hand below.
		ShadowActivity.IntentForResult pick = shadowOf(fb).getNextStartedActivityForResult();
		assertEquals(802, pick.requestCode);
		Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		Canvas top = new Canvas(photo);
		// The clip limits drawColor to the top 200 of the 900 rows, so only that band is red.
		top.clipRect(0, 0, 1200, 200);
		top.drawColor(Color.RED);
		File file = new File(fb.getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 softens the colours a little, which is why the colour checks use
			// ranges.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The album's reply is a file URI, and the feedback screen answers it by starting the crop
		// for a result.
		shadowOf(fb).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ShadowActivity.IntentForResult crop = shadowOf(fb).getNextStartedActivityForResult();
		assertEquals(803, crop.requestCode);
		ShearImageActivity shear = start(ShearImageActivity.class, crop.intent);
		assertEquals(View.VISIBLE, shear.findViewById(R.id.act_shearimage_cropimg).getVisibility());
		// Two quarter turns put the photo upside down.
		shear.findViewById(R.id.act_shearimage_revolve).performClick();
		shear.findViewById(R.id.act_shearimage_revolve).performClick();
		StartTest.snapshot(shear, "card-feedback-crop");
		shear.findViewById(R.id.act_shearimage_save).performClick();
		assertTrue(shear.isFinishing());
		// The crop screen's result code and intent are passed back to the feedback screen as its
		// reply.
		shadowOf(fb).receiveResult(crop.intent, shadowOf(shear).getResultCode(), shadowOf(shear).getResultIntent());
		((EditText) fb.findViewById(R.id.activity_feedback_input)).setText("门口台阶有点滑");
		StartTest.snapshot(fb, "card-feedback");
		fb.findViewById(R.id.activity_feedback_sendview).performClick();
		assertTrue(await(fb::isFinishing));
		// The new row sits at the index counted before sending.
		JsonObject sent = server.db().table("feedbacks").get(before);
		assertEquals("门口台阶有点滑", sent.get("content").getAsString());
		assertEquals(1, sent.get("store_id").getAsInt());
		assertEquals("0", sent.get("type").getAsString());
		Bitmap up;
		try (InputStream in = new URL(sent.get("thumb").getAsString()).openStream()) {
			up = BitmapFactory.decodeStream(in);
		}
		assertTrue(sent.get("picture_size").getAsInt() > 0);
		// turned upside down, red now along the bottom, then the centred frame of four fifths (the crop screen shrinks photos larger than the screen)
		int sample = Math.max(1200 / AppVarManager.getInstance().getScreenWidth(), 900 / AppVarManager.getInstance().getScreenHeight());
		assertEquals(1200 / sample * 4 / 5, up.getWidth());
		assertEquals(900 / sample * 4 / 5, up.getHeight());
		// With sample 2 the red band is 100 of 450 rows at the bottom, and the frame trims 45 of
		// them, so 55 red rows remain and a point 4 rows above the bottom is red.
		int bottom = up.getPixel(up.getWidth() / 2, up.getHeight() - 4);
		assertTrue(Color.red(bottom) > 200 && Color.green(bottom) < 60);

		// The store's reply is written directly on the server, then the list is opened again to
		// read it.
		CardServer.replyFeedback(server, sent.get("id").getAsLong(), "已加防滑垫，谢谢提醒");
		MemberFeedBackActivity again = start(MemberFeedBackActivity.class, toFeedback);
		ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.activity_feedback_listview)).getRefreshableView();
		assertTrue(await(() -> list2.getAdapter() != null && rows(list2) == 10));
		View newest = list2.getChildAt(list2.getHeaderViewsCount());
		// The newest row shows the content followed by an empty second part.
		assertEquals("门口台阶有点滑 | ", texts(newest));
		// The position counts the header view; the id passed is 0.
		list2.performItemClick(newest, list2.getHeaderViewsCount(), 0);
		FeedBackDetialsActivity d = start(FeedBackDetialsActivity.class, nextStarted());
		assertEquals("门口台阶有点滑", text(d, R.id.activity_feedbackdetials_feedcontent));
		assertEquals("已加防滑垫，谢谢提醒", text(d, R.id.activity_feedbackdetials_backcontent));
		// The reply's avatar is shown once a reply exists.
		assertEquals(View.VISIBLE, d.findViewById(R.id.activity_feedbackdetials_reply_userimg).getVisibility());
		StartTest.snapshot(d, "card-feedback-reply");
	}

	/** A store photo on the card home opens full screen at that photo. */
	@Test
	public void storePhotoOpensFullScreen() throws Exception {
		signIn("13800000001", "123456");
		CardDetialsActivity home = start(CardDetialsActivity.class, cardIntent(1));
		LinearLayout photos = home.findViewById(R.id.activity_carddetials_environmentview);
		// More than one child is needed so that child 1 exists to tap.
		assertTrue(await(() -> photos.getChildCount() > 1));
		photos.getChildAt(1).performClick();
		ImageActivity img = start(ImageActivity.class, nextStarted());
		assertEquals("商家环境", text(img, R.id.activity_image_title));
		ViewPager pager = img.findViewById(R.id.activity_image_viewpager);
		// The full-screen pager has as many pages as the home row has photos and opens at the one
		// tapped.
		assertEquals(photos.getChildCount(), pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	/**
	 * A PackageInfo with only its package name, used to install a map app in the shadow package
	 * manager.
	 */
	private static PackageInfo pkg(String name) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		return p;
	}
}
