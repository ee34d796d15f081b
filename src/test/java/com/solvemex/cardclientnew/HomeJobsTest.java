/*
 * These Robolectric tests drive the signed-in home screen and the screens around it against a
 * local test server, whose in-memory tables (server.db()) they both seed and inspect. Most tests
 * sign in member "13800000001", start an activity, wait for list rows, toasts or started intents,
 * and then assert on views, intent extras and the server rows the app wrote back. Paging is
 * triggered by calling a fragment's pull-up handler directly, because the lists sit inside
 * pull-to-refresh wrappers. A local ORMLite message store, a stub phone-contacts provider and the
 * system clipboard feed the message, contacts and share-code tests. The ORMLite helper is cleared
 * after each test.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.support.v4.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.CardAppInfo;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.db.DBHelper;
import com.solvemex.cardclientnew.db.MessagesDao;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.beans.Image;
import com.solvemex.cardclientnew.ui.AboutActivity;
import com.solvemex.cardclientnew.ui.ActiveShareCodeActivity;
import com.solvemex.cardclientnew.ui.CaptureActivity;
import com.solvemex.cardclientnew.ui.CommonQuestionActivity;
import com.solvemex.cardclientnew.ui.ContactsActivity;
import com.solvemex.cardclientnew.ui.DealCardActivity;
import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.ui.MessageSettingActivity;
import com.solvemex.cardclientnew.ui.QrCodeActivity;
import com.solvemex.cardclientnew.ui.UserCenterActivity;
import com.solvemex.cardclientnew.view.webview.WebViewInterface;
import com.solvemex.cardclientnew.ui.FeedBackActivity;
import com.solvemex.cardclientnew.ui.ImageActivity;
import com.solvemex.cardclientnew.ui.ShearImageActivity;
import com.solvemex.cardclientnew.ui.CheckOutBillDetialsActivity;
import com.solvemex.cardclientnew.ui.WebViewActivity;
import com.solvemex.cardclientnew.ui.fragment.dialog.DeleteFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.MessageFragment;
import com.solvemex.cardclientnew.util.AppVarManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Home (card list, message centre), about and update, FAQ, app feedback, web pages, contacts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest extends AppTest {

	/** The test's dao() never releases the ORMLite helper: drop it so the next test opens its own database. */
	@After
	public void dropDbHelper() {
		// JUnit runs this @After method after every test, including failed ones, so a leftover
		// helper never reaches the next test.
		OpenHelperManager.setHelper(null);
	}

	/**
	 * The ListView whose adapter and header count the tests read is the refreshable view inside
	 * the pull-to-refresh wrapper. Its adapter counts header views, so callers offset data
	 * positions by getHeaderViewsCount().
	 */
	private static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** A turned home screen shows one card list: the restored one is dropped. */
	@Test
	public void homeShowsOneCardListAfterRotation() throws Exception {
		signIn("13800000001", "123456");
		// recreate() tears the activity down and rebuilds it from saved state, which is when a
		// restored fragment could be attached alongside a newly created one.
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).recreate().get();
		idle();
		// A count of 2 here would mean that both the restored card list and the new one are
		// attached to the content container.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.activity_main_contentView)).getChildCount());
	}

	/** Card list: member 1's 12 cards over 2 pages, ads, unread badge; a tap opens the card home. */
	@Test
	public void cardListPagesAndOpensCard() throws Exception {
		signIn("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		ListView lv = list(main, R.id.fragment_cardpark_listview);
		// The first page holds 10 of member 1's 12 cards.
		assertTrue(await(() -> rows(lv) == 10));
		assertTrue(await(() -> main.findViewById(R.id.activity_main_message_num).getVisibility() == View.VISIBLE));
		// The badge is read only after it becomes visible. "7" is member 1's unread count, and the
		// message-centre test expects the same starting value before one read drops it to "6".
		assertEquals("7", text(main, R.id.activity_main_message_num));
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.fragment_cardpark_listview);
		// pull up: page 2
		((com.solvemex.cardclientnew.ui.fragment.updata.CardParkFragment) main.getSupportFragmentManager().getFragments().get(0))
				.onPullUpToRefresh(ptr);
		// 10 + 2 = 12: the second page appends the last two cards.
		assertTrue(await(() -> rows(lv) == 12));
		// The class-level native graphics mode lets the views render real pixels for the saved
		// snapshot.
		System.out.println("Screenshot: " + StartTest.snapshot(main, "home-cards"));
		// Position h is the first data row. The item and the view are taken at the same index, so
		// the card extra can be checked against c.
		Card c = (Card) lv.getAdapter().getItem(lv.getHeaderViewsCount());
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// The tap goes to the card view inside the row rather than through the list's item-click
		// listener.
		row.findViewById(R.id.listview_cardpark_item_card).performClick();
		Intent next = nextStarted();
		assertEquals(CardDetialsActivity.class.getName(), next.getComponent().getClassName());
		// The card travels as a Parcelable extra named "card". Matching ids shows that the tapped
		// row's card was sent.
		assertEquals(c.getId(), ((Card) next.getParcelableExtra("card")).getId());
		// back on the list, it reloads from page 1
		((com.solvemex.cardclientnew.ui.fragment.updata.CardParkFragment) main.getSupportFragmentManager().getFragments().get(0))
				.refreshData();
		assertTrue(await(() -> rows(lv) == 10));
	}

	/**
	 * Shared set-up for the message tests. idle() lets the tab switch and its fragment transaction
	 * finish before callers look up fragment index 1.
	 */
	private MainActivity messageTab() throws Exception {
		signIn("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.activity_main_message).performClick();
		idle();
		return main;
	}

	/**
	 * The one-element array lets the lambda hand out the intent it found, because a lambda cannot
	 * assign to a captured local variable. If the wait ends without an intent, null is returned.
	 */
	private Intent awaitStarted() {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/**
	 * Gson's fromJson(String) parses leniently, which is what accepts the unquoted keys and
	 * single-quoted values in these literals. Fields map by name, for example bill_id and is_read.
	 */
	private static Messages local(String json) {
		return new Gson().fromJson(json, Messages.class);
	}

	/**
	 * Calls made within one test get the same helper while it stays set, so rows written through
	 * one dao() call are visible through the next.
	 */
	private static MessagesDao dao() {
		return new MessagesDao(OpenHelperManager.getHelper(AppVarManager.getInstance().getBaseContext(), DBHelper.class));
	}

	/** Message centre: server notices, then the local ones; opening an unread notice marks it read and opens its bill. */
	@Test
	public void messageCentreReadsOpensAndShowsLocal() throws Exception {
		// The local notice is stored as already read, with add_time 1. The test later expects it
		// as the very last row, after all 14 server notices.
		dao().createOrUpdate(local("{id:'9001',member_id:1,type:'002',bill_id:'600003',title:'本地通知',store_name:'老街咖啡馆',add_time:1,is_read:'Y'}"));
		MainActivity main = messageTab();
		// Opening the tab switches the title bar to the message-centre string.
		assertEquals(main.getString(R.string.text_title_message_center), text(main, R.id.activity_main_titlename));
		ListView lv = list(main, R.id.fragment_message_listview);
		assertTrue(await(() -> rows(lv) == 10));
		assertTrue(await(() -> "7".equals(text(main, R.id.activity_main_message_num))));
		// h offsets every adapter position past the list's headers.
		int h = lv.getHeaderViewsCount();
		// the newest notice: an unread bill to confirm (type 005, order 100001)
		assertEquals("100001", ((Messages) lv.getAdapter().getItem(h)).getBill_id());
		// performItemClick takes the adapter position including headers, matching getItem(h). The
		// id argument is 0 and is not checked.
		lv.performItemClick(lv.getAdapter().getView(h, null, lv), h, 0);
		// The click must write is_read "Y" back to server row 1, which backs the first row, and
		// not only to the local copy.
		assertTrue(await(() -> "Y".equals(server.db().find("messages", "id", "1").get("is_read").getAsString())));
		Intent next = awaitStarted();
		assertEquals(CheckOutBillDetialsActivity.class.getName(), next.getComponent().getClassName());
		// The bill goes across as an Order parcelable under "order", carrying the notice's bill id
		// as its order id.
		assertEquals("100001", ((Order) next.getParcelableExtra("order")).getOrder_id());
		// 7 → 6: reading one unread notice lowers the badge by one.
		assertTrue(await(() -> "6".equals(text(main, R.id.activity_main_message_num))));
		// pull up: the last 4 server notices and then the local one
		MessageFragment mf = (MessageFragment) main.getSupportFragmentManager().getFragments().get(1);
		mf.onPullUpToRefresh((PullToRefreshListView) main.findViewById(R.id.fragment_message_listview));
		// 10 + 4 remaining server notices + 1 local notice = 15. Position h + 14 is therefore the
		// last row.
		assertTrue(await(() -> rows(lv) == 15));
		assertEquals("本地通知", ((Messages) lv.getAdapter().getItem(h + 14)).getTitle());
		System.out.println("Screenshot: " + StartTest.snapshot(main, "home-messages"));
	}

	/** An open-card notice opens its dialog; a long press deletes a notice after confirmation. */
	@Test
	public void messageCentreDialogAndDelete() throws Exception {
		MainActivity main = messageTab();
		ListView lv = list(main, R.id.fragment_message_listview);
		assertTrue(await(() -> rows(lv) == 10));
		MessageFragment mf = (MessageFragment) main.getSupportFragmentManager().getFragments().get(1);
		mf.onPullUpToRefresh((PullToRefreshListView) main.findViewById(R.id.fragment_message_listview));
		// Without a local notice, the second page adds 4 rows, for 14 in total.
		assertTrue(await(() -> rows(lv) == 14));
		int h = lv.getHeaderViewsCount();
		// The loop scans all 14 rows for type "003" and keeps the last match. The test assumes at
		// least one exists, because pos starts at -1.
		int pos = -1;
		for (int i = 0; i < 14; i++) {
			if ("003".equals(((Messages) lv.getAdapter().getItem(h + i)).getType())) {
				pos = h + i;
			}
		}
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		// The notice dialog and the delete dialog both use the tag "mMessageFragment", so lookups
		// go by tag and the type is checked separately.
		assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mMessageFragment") != null));
		DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mMessageFragment");
		// The dialog shows the content of server notice 12, which backs the "003" row found above.
		assertTrue(texts(d.getDialog().getWindow().getDecorView()).contains(server.db().find("messages", "id", "12").get("content").getAsString()));
		// The cancel button is visible on this kind of notice dialog.
		assertEquals(View.VISIBLE, d.getDialog().findViewById(R.id.fragmen_dialog_message_cancel).getVisibility());
		d.getDialog().findViewById(R.id.fragmen_dialog_message_confirm).performClick();
		// Confirming produces the success toast, marks notice 12 read and moves the open-vip row
		// for bill 400001 to status 2.
		assertTrue(await(() -> "开卡确认成功！".equals(toast())));
		assertEquals("Y", server.db().find("messages", "id", "12").get("is_read").getAsString());
		assertEquals(2, server.db().find("openvips", "bill_id", "400001").get("status").getAsInt());
		assertTrue(await(() -> rows(lv) == 10)); // the list reloads from page 1
		// long press the first notice, cancel, then confirm
		View row = lv.getAdapter().getView(h, null, lv);
		// The long-click listener is called directly with the first data row.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, h, 0);
		idle();
		DialogFragment del = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mMessageFragment");
		assertTrue(del instanceof DeleteFragment);
		// Cancelling the delete dialog must leave server notice 1 in place.
		del.getDialog().findViewById(R.id.fragmen_delete_cancel).performClick();
		idle();
		assertNotNull(server.db().find("messages", "id", "1"));
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, h, 0);
		idle();
		del = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mMessageFragment");
		// Confirming deletes notice 1 on the server, and the reloaded first page shrinks from 10
		// rows to 9.
		del.getDialog().findViewById(R.id.fragmen_delete_confirm).performClick();
		assertTrue(await(() -> rows(lv) == 9));
		assertNull(server.db().find("messages", "id", "1"));
		// Member 1 had 14 notices shown across two pages, so 13 remain.
		assertEquals(13, server.db().where("messages", m -> m.get("member_id").getAsLong() == 1).size());
	}

	/** A read notice of a type that has no screen (006) opens nothing, where a device refuses an intent without a target. */
	@Test
	public void messageWithoutScreenOpensNothing() throws Exception {
		// Only the id, type and read state change, so the copy keeps the original's other fields.
		// Marking it read keeps the click from changing read state, leaving navigation as the only
		// effect to check.
		JsonObject m = server.db().find("messages", "id", "1").deepCopy(); // the newest notice, copied: shown first
		m.addProperty("id", 99);
		m.addProperty("type", "006");
		m.addProperty("is_read", "Y");
		server.db().insert("messages", m);
		// With checkActivities(true), Robolectric throws from startActivity when an intent
		// resolves to no activity, as a device would. Without it, such an intent would simply be
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity main = messageTab();
		ListView lv = list(main, R.id.fragment_message_listview);
		assertTrue(await(() -> rows(lv) == 10));
		int h = lv.getHeaderViewsCount();
		assertEquals("006", ((Messages) lv.getAdapter().getItem(h)).getType());
		lv.performItemClick(lv.getAdapter().getView(h, null, lv), h, 0);
		idle();
		// A null here means no intent was started for the "006" notice.
		assertNull(nextStarted());
	}

	/** The local message store as the message centre and the detail screens use it. */
	@Test
	public void localMessageStoreKeepsReadsUpdatesDeletes() throws Exception {
		signIn("13800000001", "123456");
		MessagesDao dao = dao();
		// An unread member-1 row of type "005".
		Messages a = local("{id:'8001',member_id:1,type:'005',bill_id:'100001',title:'甲',add_time:5,is_read:'N'}");
		assertTrue(dao.createOrUpdate(a));
		// A member-2 row, which the member-1 query below must leave out.
		assertTrue(dao.createOrUpdate(local("{id:'8002',member_id:2,type:'004',bill_id:'200007',title:'乙',add_time:6}")));
		// The test expects addMessages to return false when id 8001 is already stored.
		assertFalse(dao.addMessages(a));
		a.setIs_read("Y");
		// createOrUpdate on an existing id updates that row, and the test expects true.
		assertTrue(dao.createOrUpdate(a));
		List<Messages> mine = dao.getMessagesForMemberId(1);
		Messages back = null;
		for (Messages m : mine) {
			if (m.getId() == 8001) {
				back = m;
			}
			// Each row returned for member 1 must not be the member-2 row.
			assertTrue(m.getId() != 8002);
		}
		// The "Y" set before the update was persisted, so isReadMessage() is true on the reloaded
		// row.
		assertTrue(back.isReadMessage());
		assertEquals("100001", back.getBill_id());
		assertTrue(dao.deleteMessages(back));
		// Deleting the same row a second time returns false.
		assertFalse(dao.deleteMessages(back));
		// getAllMessages covers every member, so the deleted row must be gone from the whole
		// table.
		for (Messages m : dao.getAllMessages()) {
			assertTrue(m.getId() != 8001);
		}
	}

	/**
	 * Edits the server's type-"002" app-info row in place and clears the app's cached info, so the
	 * next screen fetches it again. The row is returned so callers can change more fields. The
	 * screens report the app's own version as "1.0", so "2.0" and "1.1" count as newer and "1.0"
	 * as current.
	 */
	private JsonObject appInfo(String version) {
		JsonObject a = server.db().find("app_info", "type", "002");
		a.addProperty("version", version);
		AppVarManager.getInstance().setCardAppInfo(null);
		return a;
	}

	/** App update: a newer server version is offered on the home screen; a failed download can be retried, then the package is installed. */
	@Test
	public void updateOfferedAndDownloaded() throws Exception {
		signIn("13800000001", "123456");
		JsonObject info = appInfo("2.0");
		// field1 points at a path the server does not serve, so the first download fails.
		info.addProperty("field1", "/download/missing.apk");
		MainActivity main = start(MainActivity.class);
		// The home screen offers the update dialog on its own, without any user action.
		assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mUpdateDialog") != null));
		DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mUpdateDialog");
		View dv = d.getDialog().getWindow().getDecorView();
		assertTrue(texts(dv).contains("当前版本：1.0"));
		assertTrue(texts(dv).contains("最新版本：2.0"));
		Button ok = (Button) dv.findViewById(R.id.dialog_update_confirm);
		ok.performClick();
		// After the failure, the confirm button is re-enabled with the retry label, and the
		// description view becomes visible.
		assertTrue(await(() -> "重新下载".equals(ok.getText().toString()) && ok.isEnabled()));
		assertEquals(View.VISIBLE, dv.findViewById(R.id.dialog_update_desc).getVisibility());
		// the info names the package the server serves: the retry downloads and installs it
		java.lang.reflect.Field f1 = CardAppInfo.class.getDeclaredField("field1");
		f1.setAccessible(true);
		f1.set(AppVarManager.getInstance().getCardAppInfo(), server.baseUrl() + "/download/cardclient.apk");
		ok.performClick();
		// The install intent is ACTION_VIEW with the Android package-archive MIME type, pointing
		// at the fixed download path.
		Intent install = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(PgwPath.SD_HOST_PATH_DOWN_FILENAME);
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The server's package body is the text "cardclient 2.0". Reading the file back shows that
		// the whole download was written.
		assertEquals("cardclient 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	/** About: version and update state; "check" offers a newer version; the official site opens in the web page, once the info is in. */
	@Test
	public void aboutShowsVersionChecksAndOpensSite() throws Exception {
		signIn("13800000001", "123456");
		// The server version equals the app's, so the label reads up to date and "check" opens no
		// dialog.
		appInfo("1.0");
		AboutActivity about = start(AboutActivity.class);
		assertTrue(await(() -> "已是最新版本".equals(text(about, R.id.activity_about_updata_process))));
		assertEquals("1.0", text(about, R.id.activity_about_version));
		about.findViewById(R.id.activity_about_check).performClick();
		idle();
		assertNull(about.getSupportFragmentManager().findFragmentByTag("mUpdateDialog"));
		about.findViewById(R.id.activity_about_official).performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The site URL is the server base plus "/web/about", passed under "web_url".
		assertEquals(server.baseUrl() + "/web/about", web.getStringExtra("web_url"));
		// A new AboutActivity fetches the info again because appInfo cleared the cache.
		appInfo("1.1");
		AboutActivity about2 = start(AboutActivity.class);
		assertTrue(await(() -> "最新版本：1.1".equals(text(about2, R.id.activity_about_updata_process))));
		about2.findViewById(R.id.activity_about_check).performClick();
		idle();
		assertNotNull(about2.getSupportFragmentManager().findFragmentByTag("mUpdateDialog"));
		System.out.println("Screenshot: " + StartTest.snapshot(about2, "home-about"));
		// with no info (its request fails), the site row opens nothing
		appInfo("1.0");
		// Once the server is stopped the info request fails. With the cache cleared there is no
		// site URL, so the row starts nothing.
		server.stop();
		start(AboutActivity.class).findViewById(R.id.activity_about_official).performClick();
		assertNull(nextStarted());
	}

	/** FAQ: the server's questions; a thumbnail opens the image screen; the feedback link opens app feedback. */
	@Test
	public void faqListsQuestionsAndOpensImage() throws Exception {
		signIn("13800000001", "123456");
		// Only helper 2 gets a thumbnail URL. The first row's "look" button stays hidden, and the
		// second row's opens helper 2's image.
		server.db().find("helpers", "id", "2").addProperty("thumb", server.baseUrl() + "/faq2.png");
		CommonQuestionActivity faq = start(CommonQuestionActivity.class);
		ListView lv = list(faq, R.id.activity_commonquestion_listview);
		assertTrue(await(() -> rows(lv) == 6));
		int h = lv.getHeaderViewsCount();
		View row = lv.getAdapter().getView(h + 1, null, lv);
		assertTrue(texts(row).contains("忘记支付密码怎么办？"));
		assertEquals(View.GONE, lv.getAdapter().getView(h, null, lv).findViewById(R.id.listview_commonquestionlist_item_look).getVisibility());
		row.findViewById(R.id.listview_commonquestionlist_item_look).performClick();
		Intent img = nextStarted();
		assertEquals(ImageActivity.class.getName(), img.getComponent().getClassName());
		// The image URL arrives in the first Image of the parcelable list extra "image".
		assertEquals(server.baseUrl() + "/faq2.png", ((Image) img.getParcelableArrayListExtra("image").get(0)).getImg_url());
		faq.findViewById(R.id.activity_commonquestion_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** App feedback: empty text is refused; a photo taken and cropped is sent with the text. */
	@Test
	public void feedbackWithPhotoIsSent() throws Exception {
		signIn("13800000001", "123456");
		FeedBackActivity fb = start(FeedBackActivity.class);
		// The row count before sending gives the index of the new feedback row.
		int before = server.db().table("feedbacks").size();
		fb.findViewById(R.id.activity_feedback_sendview).performClick();
		// An empty text is refused with a toast and nothing is sent.
		assertTrue(await(() -> "请输入反馈内容".equals(toast())));
		// take a photo: the camera writes the fixed file
		fb.findViewById(R.id.activity_feedback_camera).performClick();
		// The latest popup window is the photo-source chooser opened by the camera button.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.view_popupwindow_photograpg_camera).performClick();
		ShadowActivity.IntentForResult cam = shadowOf(fb).getNextStartedActivityForResult();
		// The camera request is pinned to code 801. The crop request below uses 803, and the
		// gallery pick in webPageBridge uses 802.
		assertEquals(801, cam.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// A blue 400x300 JPEG is written to the fixed camera path, after mkdirs creates its
		// folder. The result intent is null, so the app must read the picture from that file.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		new File(PgwPath.SD_HOST_PATH_IMAGE_CAMERA).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(PgwPath.SD_HOST_PATH_IMAGE_CAMERA)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// receiveResult calls onActivityResult with the request code of the matching started
		// intent.
		shadowOf(fb).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// the crop screen, then back with the cropped file
		ShadowActivity.IntentForResult crop = shadowOf(fb).getNextStartedActivityForResult();
		assertEquals(803, crop.requestCode);
		// The crop screen is started for real from the app's own intent. Saving finishes it with a
		// result, which is then handed back to the feedback screen.
		ShearImageActivity shear = start(ShearImageActivity.class, crop.intent);
		shear.findViewById(R.id.act_shearimage_save).performClick();
		assertTrue(shear.isFinishing());
		shadowOf(fb).receiveResult(crop.intent, shadowOf(shear).getResultCode(), shadowOf(shear).getResultIntent());
		// After cropping, the preview image view holds a drawable.
		assertNotNull(((ImageView) fb.findViewById(R.id.activity_feedback_upImage)).getDrawable());
		((EditText) fb.findViewById(R.id.activity_feedback_input)).setText("扫码后页面空白");
		fb.findViewById(R.id.activity_feedback_sendview).performClick();
		// A successful send finishes the feedback screen.
		assertTrue(await(fb::isFinishing));
		assertEquals(before + 1, server.db().table("feedbacks").size());
		JsonObject sent = server.db().table("feedbacks").get(before);
		assertEquals("扫码后页面空白", sent.get("content").getAsString());
		assertEquals(0, sent.get("store_id").getAsInt());
		assertEquals("1", sent.get("type").getAsString());
		// A picture_size above zero shows that the cropped image went with the text, stored with
		// store_id 0 and type "1".
		assertTrue(sent.get("picture_size").getAsInt() > 0);
	}

	/** In-app web page: the page's bridge shares (QQ, copied link, QR page), scans (the code goes back to the page), picks a photo, calls, closes. */
	@Test
	public void webPageBridge() throws Exception {
		signIn("13800000001", "123456");
		String url = server.baseUrl() + "/web/help?type=002";
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("web_url", url);
		WebViewActivity web = start(WebViewActivity.class, in);
		WebView wv = (WebView) web.findViewById(R.id.activity_webview_webview);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		// The object registered under the JavaScript name "BD_App" is fetched from the shadow and
		// called directly, as page script would call it.
		WebViewInterface bridge = (WebViewInterface) shadowOf(wv).getJavascriptInterface("BD_App");
		// share to QQ
		bridge.onJS_BDShare("{title:'常见问题',content:'帮助',shareUrl:'" + url + "'}");
		idle();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.view_popupwindow_share_qq).performClick();
		assertTrue(await(() -> toast() != null && toast().startsWith("分享成功")));
		// Beside the QQ entry, the WeChat entry is hidden in this share popup.
		assertEquals(View.GONE, share.getContentView().findViewById(R.id.view_popupwindow_share_wx).getVisibility());
		// copy the link, then its QR code page
		share.getContentView().findViewById(R.id.view_popupwindow_share_link).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getText().toString());
		share.getContentView().findViewById(R.id.view_popupwindow_share_code).performClick();
		Intent code = nextStarted();
		assertEquals(ActiveShareCodeActivity.class.getName(), code.getComponent().getClassName());
		// The QR page gets the shared URL as "link" and the share title as "store_name".
		assertEquals(url, code.getStringExtra("link"));
		assertEquals("常见问题", code.getStringExtra("store_name"));
		// scan: the code read comes back to the page
		bridge.onJS_BDScan("");
		idle();
		ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The capture intent carries 211 under "capture". The scanned text comes back under the
		// same key, and the app hands it to the page by loading a javascript: URL.
		assertEquals(211, scan.intent.getIntExtra("capture", 0));
		shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("capture", "ENSCAN0001"));
		assertEquals("javascript:onBD_JSScanCallBack('ENSCAN0001')", shadowOf(wv).getLastLoadedUrl());
		// camera: a picked photo's path goes back to the page
		bridge.onJS_BDCamera("");
		idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.view_popupwindow_photograpg_local).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		// The gallery pick is pinned to request code 802.
		assertEquals(802, pick.requestCode);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
		// The file's contents are never read here. Only its absolute path reaches the page
		// callback.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals("javascript:onBD_JSCameraCallBack('" + photo.getAbsolutePath() + "')", shadowOf(wv).getLastLoadedUrl());
		// a link loads in the page; a tel: link opens the dialer
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1/web/activity?id=602"));
		// A tel: link is intercepted and sent to the dialer with ACTION_DIAL, which, unlike
		// ACTION_CALL, needs no call permission.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4008208820");
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008208820", call.getDataString());
		// The bridge's finish call closes the web screen.
		bridge.onJS_BDFinish();
		idle();
		assertTrue(web.isFinishing());
	}

	/** The "contact" page of the side menu: the help page from the app info and the service phone. */
	@Test
	public void dealCardPageShowsHelpAndCalls() throws Exception {
		signIn("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		// Opening the sliding menu puts its views in the window, where they are found through the
		// decor view.
		main.findViewById(R.id.activity_main_signmenu).performClick();
		idle();
		main.getWindow().getDecorView().findViewById(R.id.view_slidingmenu_contactview).performClick();
		Intent deal = nextStarted();
		assertEquals(DealCardActivity.class.getName(), deal.getComponent().getClassName());
		// The recorded intent is used to start the contact page for real.
		DealCardActivity page = start(DealCardActivity.class, deal);
		// The service phone comes from the app info, so the test waits for the request to fill it
		// in.
		assertTrue(await(() -> "400-820-8820".equals(text(page, R.id.activity_dealcard_phone))));
		WebView wv = (WebView) page.findViewById(R.id.activity_dealcard_webview);
		assertEquals(server.baseUrl() + "/web/help?type=002", shadowOf(wv).getLastLoadedUrl());
		page.findViewById(R.id.activity_dealcard_phoneview).performClick();
		Intent call = nextStarted();
		// Here the page places the call directly with ACTION_CALL, keeping the dashes from the
		// shown number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-820-8820", call.getDataString());
	}

	/** The first row the list shows after the next layout pass. */
	private int firstShown(ListView lv) {
		// idle() lets the pending selection and layout pass run. Without it,
		// getFirstVisiblePosition could still report the earlier row.
		idle();
		return lv.getFirstVisiblePosition();
	}

	/** The phone's contacts: the phone numbers table of the contacts provider. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes the caller's projection. RowBuilder.add by column name skips names
			// that are not in it, so any projection works.
			MatrixCursor phones = new MatrixCursor(projection);
			// Eleven rows, one of which has an empty number.
			String[][] rows = { { "张伟", "13800000001" }, { "李娜", "13800000002" }, { "王芳", "13800000003" },
					{ "安琪", "13900000004" }, { "110报警", "110" }, { "无号码", "" }, { "120", "120" }, { "119", "119" },
					{ "114", "114" }, { "10086", "10086" }, { "95588", "95588" } };
			for (int i = 0; i < rows.length; i++) {
				MatrixCursor.RowBuilder b = phones.newRow();
				// Contact ids run from 1 to 11 in row order.
				b.add(Phone.DISPLAY_NAME, rows[i][0]).add(Phone.NUMBER, rows[i][1]).add(Phone.CONTACT_ID, i + 1);
			}
			// Only Phone.CONTENT_URI gets rows, and any other URI returns null. Selection and sort
			// are ignored, so any filtering is left to the app.
			return uri.equals(Phone.CONTENT_URI) ? phones : null;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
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

	/** Contacts picker: the phone's contacts with a number, sorted A–Z by pinyin ("#" last); index and search jump to a letter. */
	@Test
	public void contactsPickerListsAndIndexes() throws Exception {
		signIn("13800000001", "123456");
		// Registering the provider under the contacts authority routes the app's phone queries to
		// PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		ContactsActivity c = start(ContactsActivity.class);
		ListView lv = (ListView) c.findViewById(R.id.activity_contacts_listView);
		// 11 rows minus the one without a number leaves 10 contacts.
		assertTrue(await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10));
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Each row's text carries the "选择" label, which is stripped. The first row of each
			// letter group also shows that letter.
			names.append(texts(row).replace("选择 | ", ""));
		}
		// The four pinyin-lettered names come first, then the "#" group of names that start with a
		// digit.
		assertEquals("A | 安琪 | L | 李娜 | W | 王芳 | Z | 张伟 | # | 110报警 | ", names.toString());
		c.onSideTouched("W");
		// The index letters fall as A at 0, L at 1 and W at 2, so touching "W" shows row 2 first.
		assertEquals(2, firstShown(lv));
		((EditText) c.findViewById(R.id.activity_contacts_search)).setText("张");
		// Typing the search text moves the Z entry, at position 3, to the top.
		assertEquals(3, firstShown(lv));
		System.out.println("Screenshot: " + StartTest.snapshot(c, "home-contacts"));
	}

	/** The side menu: the member's name and each entry's screen. */
	@Test
	public void sideMenuOpensItsScreens() throws Exception {
		signIn("13800000001", "123456");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.activity_main_signmenu).performClick();
		idle();
		View menu = main.getWindow().getDecorView();
		assertEquals("张伟", ((TextView) menu.findViewById(R.id.view_slidingmenu_user)).getText().toString());
		// Pairs of a menu view id and the activity class its click must start, checked in turn.
		Object[][] entries = { { R.id.view_slidingmenu_userview, UserCenterActivity.class },
				{ R.id.view_slidingmenu_codeview, QrCodeActivity.class }, { R.id.view_slidingmenu_helpview, CommonQuestionActivity.class },
				{ R.id.view_slidingmenu_msgview, MessageSettingActivity.class }, { R.id.view_slidingmenu_aboutview, AboutActivity.class } };
		for (Object[] e : entries) {
			menu.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(), nextStarted().getComponent().getClassName());
		}
		menu.findViewById(R.id.view_slidingmenu_paycodeview).performClick();
		// The pay code opens the same QrCodeActivity, passing CODE_PAY under "code".
		assertEquals(QrCodeActivity.CODE_PAY, nextStarted().getIntExtra("code", 0));
		menu.findViewById(R.id.view_slidingmenu_exitview).performClick();
		// Exit is awaited because the login screen may start only after other work finishes.
		Intent login = awaitStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	/** A share code on the clipboard: a campaign code opens its dialog and then the campaign page; a coupon code is kept and opens its page on the next start. */
	@Test
	public void clipboardShareCodeOpensCampaignOrCoupon() throws Exception {
		signIn("13800000001", "123456");
		// Clearing the stored coupon URL keeps a leftover from an earlier run from opening a page
		// at start-up.
		AppVarManager.getInstance().setMessage_shearUrl(null);
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText("BD贵宾卡#1 activity@601"); // "#" only before "@": no code
		assertNull(start(MainActivity.class).getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment"));
		clip.setText("复制这条消息打开BD贵宾卡 activity@601# 领红包");
		MainActivity main = start(MainActivity.class);
		assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment") != null));
		// The clipboard is emptied once a code is read, so it is not offered again.
		assertEquals("", clip.getText().toString());
		DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment");
		String title = server.db().find("activities", "id", "601").get("title").getAsString();
		// The dialog shows the title of campaign 601 from the server.
		assertTrue(texts(d.getDialog().getWindow().getDecorView()).contains(title));
		d.getDialog().findViewById(R.id.fragmen_dialog_type_layout_confirm).performClick();
		Intent web = awaitStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The campaign page URL ends with the member id and store id appended.
		assertTrue(web.getStringExtra("web_url").endsWith("&member_id=1&store_id=1"));
		// a coupon code
		clip.setText("BD贵宾卡 ticket@501# 满100减20");
		MainActivity main2 = start(MainActivity.class);
		assertTrue(await(() -> main2.getSupportFragmentManager().findFragmentByTag("mDialogTypeEditFragment") != null));
		// The coupon URL is kept in AppVarManager rather than opened at once. The next
		// MainActivity start opens it with "&member_id=1" added.
		String couponUrl = AppVarManager.getInstance().getMessage_shearUrl();
		assertNotNull(couponUrl);
		start(MainActivity.class);
		Intent coupon = awaitStarted();
		assertEquals(WebViewActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals(couponUrl + "&member_id=1", coupon.getStringExtra("web_url"));
		// Reset so that later tests do not start on a coupon page.
		AppVarManager.getInstance().setMessage_shearUrl(null);
	}
}
