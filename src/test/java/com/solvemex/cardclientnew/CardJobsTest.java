package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogCustomFragment;
import com.solvemex.cardclientnew.ui.BranchActivity;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.MapActivity;
import com.solvemex.cardclientnew.ui.MemberALLGoodActivity;
import com.solvemex.cardclientnew.ui.MemberProductActivity;
import com.solvemex.cardclientnew.view.stickylistheaders.StickyListHeadersListView;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshSwipemenuListView;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.annotation.GraphicsMode;

/** Card home and the store services reached from a card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardJobsTest extends AppTest {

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
		assertTrue(await(() -> coupons.getAdapter() != null && grid.getAdapter() != null));
		assertEquals("￥500.00", text(a, R.id.activity_carddetials_balance));
		assertEquals("1200", text(a, R.id.activity_carddetials_integral));
		assertEquals("老街咖啡馆", text(a, R.id.activity_carddetials_cardstorename));
		String shown = texts(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("托管 | 交易拍照") && shown.contains("签单核销"));
		StartTest.snapshot(a, "card-home");

		int at = -1;
		for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
			if (((Ticket) coupons.getAdapter().getItem(i)).getId() == 501) {
				at = i;
			}
		}
		assertEquals(0, ((Ticket) coupons.getAdapter().getItem(at)).getSelected());
		int before = server.db().where("vip_tickets", t -> t.get("vip_id").getAsLong() == 1).size();
		coupons.performItemClick(coupons.getChildAt(at), at, at);
		final int claimed = at;
		assertTrue(await(() -> ((Ticket) coupons.getAdapter().getItem(claimed)).getSelected() == 1));
		assertEquals("领取成功", toast());
		assertEquals(before + 1, server.db().where("vip_tickets", t -> t.get("vip_id").getAsLong() == 1).size());

		a.findViewById(R.id.activity_carddetials_deletecardview).performClick();
		idle();
		DialogCustomFragment confirm = (DialogCustomFragment) a.getSupportFragmentManager().findFragmentByTag("mDialogCustomFragment");
		confirm.getView().findViewById(R.id.fragmen_delete_layout_confirm).performClick();
		assertTrue(await(a::isFinishing));
		assertEquals(0, server.db().get("vips", 1).get("is_show").getAsInt());
	}

	@Test
	public void branchesShowDistanceCallAndOpenTheMapWithNavigation() throws Exception {
		signIn("13800000001", "123456");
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
			assertTrue(await(() -> text(b, R.id.text_shopbranch_distance).length() > 0 && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3));
			assertEquals("1.2km", text(b, R.id.text_shopbranch_distance));
			String rows = texts(list);
			assertTrue(rows, rows.contains("老街咖啡馆（人民广场店） | 电话：021-61000011 | 上海市黄浦区西藏中路200号 | 217m"));
			StartTest.snapshot(b, "card-branches");

			list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.listview_managerlist_item_telephone).performClick();
			PopupWindow phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView numbers = phones.getContentView().findViewById(R.id.view_popupwindow_phone_listview);
			assertEquals("021-61000011", numbers.getAdapter().getItem(0));
			numbers.performItemClick(null, 0, 0);
			Intent call = nextStarted();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:021-61000011", call.getDataString());

			list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.listview_managerlist_item_address).performClick();
			Intent toMap = nextStarted();
			assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.baidu.BaiduMap"));
			MapActivity m = start(MapActivity.class, toMap);
			BaiduMap map = ((MapView) m.findViewById(R.id.activity_map_mapView)).getMap();
			assertEquals(1, map.getMarkers().size());
			assertEquals(31.232, map.getMarkers().get(0).getPosition().latitude, 1e-9);
			View info = map.getInfoWindow().getView();
			assertTrue(texts(info), texts(info).startsWith("老街咖啡馆（人民广场店） | 上海市黄浦区西藏中路200号 | "));
			info.findViewById(R.id.view_map_nagative_navigate).performClick();
			assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != phones));
			ListView apps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.view_popupwindow_navigate_listview);
			assertEquals(2, apps.getAdapter().getCount());
			apps.performItemClick(null, 0, 0);
			Intent nav = nextStarted();
			assertEquals("com.baidu.BaiduMap", nav.getPackage());
			assertTrue(nav.getDataString(), nav.getDataString().contains("latlng:31.232,121.475"));
		} finally {
			LocationClient.resetDeviceLocation();
		}
	}

	@Test
	public void goodsByCategoryWithSearchAndOneProduct() throws Exception {
		signIn("13800000001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberALLGoodActivity.class);
		i.putExtra("store_id", "1");
		MemberALLGoodActivity g = start(MemberALLGoodActivity.class, i);
		StickyListHeadersListView list = g.findViewById(R.id.view_sticky_listview);
		assertTrue(await(() -> list.getAdapter() != null && list.getCount() == 12));
		String rows = texts(list);
		assertTrue(rows, rows.startsWith("咖啡 | 美式咖啡"));
		StartTest.snapshot(g, "card-goods");

		g.findViewById(R.id.activity_checkoutproductselected_sortall).performClick();
		PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView classes = sorts.getContentView().findViewById(R.id.view_popupwindow_list_listview);
		assertEquals(3, classes.getCount());
		classes.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("DBG h=" + list.getHeight() + " c=" + list.getChildCount() + " lr=" + list.isLayoutRequested() + " sel=" + list.getSelectedItemPosition());
		assertEquals(8, list.getFirstVisiblePosition());
		assertTrue(texts(list), texts(list).startsWith("甜点 | 芝士蛋糕"));

		((EditText) g.findViewById(R.id.activity_checkoutproductselected_searchinfoall)).setText("拿铁");
		ListView found = g.findViewById(R.id.activity_checkoutproductselected_fuzzylistall);
		assertTrue(await(() -> found.getAdapter() != null && found.getCount() == 1));
		found.performItemClick(null, 0, 0);
		Intent toProduct = nextStarted();
		MemberProductActivity p = start(MemberProductActivity.class, toProduct);
		assertEquals("拿铁", text(p, R.id.activity_productedit_productname));
		assertEquals("￥25.00/杯", text(p, R.id.activity_productedit_price));
		assertEquals("G00102", text(p, R.id.activity_productedit_sn));
	}

	private static PackageInfo pkg(String name) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		return p;
	}
}
