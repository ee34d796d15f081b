/*
 * Runs the app's background paths end to end: the push bind after login, a push message becoming a
 * notification and then a dialog, a crash being written to a log and uploaded on the next start of
 * the home screen, and the registration broadcast receiver. The push library's bind and message
 * calls are caught as started-service intents. These are handed to BDService by hand, and the
 * notification's saved intent is then started as the tap would start it. The helpers consume the
 * started-activity and started-service queues, so each lookup takes the first matching intent and
 * drops any it passes over.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.server.BDService;
import com.solvemex.cardclientnew.ui.IntegralDetialsActivity;
import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.ui.PushActivity;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.CardServer;

/**
 * Background jobs: push registration and push messages (Baidu push stand-in → BDService → notification
 * → PushActivity), the crash log written and uploaded (ReporterReceiver), the WeChat registration receiver.
 */
public class BackgroundJobsTest extends AppTest {

	/**
	 * Shared by all tests; cast to BaseApplication in the crash test to reach its
	 * uncaught-exception handler.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loginRegistersDeviceForPush() throws Exception {
		// The ids that the push library returns on the next bind, which the server registration
		// below must carry.
		PushManager.setBindIds("push-app", "channel-42");
		Activity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.activity_login_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.activity_login_checkbox)).setChecked(true);
		// Logs in through the screen, since the bind is triggered by the login flow rather than by
		// signIn.
		login.findViewById(R.id.activity_login_loginbtn).performClick();
		// the push service answers the bind (asked with the manifest's key) by starting the app's push service
		Intent bind = startedService(PushManager.ACTION_BIND);
		assertEquals("YOUR_BAIDU_PUSH_API_KEY", PushManager.getApiKey());
		// Handing the bind result to BDService is what sends the registration to the server.
		runService(bind);
		// Polled, because the registration request completes on the app's request queue after the
		// service returns.
		assertTrue(await(() -> server.db().table("baidu_registrations").size() == 1));
		JsonObject reg = server.db().table("baidu_registrations").get(0);
		assertEquals(1, reg.get("member_id").getAsLong());
		assertEquals("channel-42", reg.get("channelid").getAsString());
		assertEquals("push-app", reg.get("appid").getAsString());
		assertEquals("002", reg.get("type").getAsString());
		assertEquals("1", reg.get("uid").getAsString());
	}

	@Test
	public void pushMessageOpensTheExchangeItNames() throws Exception {
		signIn("13800000001", "123456");
		Intent tap = deliver("{\"title\":\"积分兑换\",\"description\":\"您的兑换待确认\",\"type\":\"009\",\"billid\":\"500001\",\"userid\":\"1\"}");
		// Starting PushActivity with the notification's intent stands for the user tapping it.
		start(PushActivity.class, tap);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您的兑换待确认", ((TextView) d.findViewById(R.id.dialog_message_content)).getText().toString());
		assertEquals("查看", ((TextView) d.findViewById(R.id.dialog_message_confirm)).getText().toString());
		d.findViewById(R.id.dialog_message_confirm).performClick();
		// The confirm button opens the detail screen for the bill id that the message carries.
		Intent open = startedActivity(IntegralDetialsActivity.class);
		Activity detail = start(IntegralDetialsActivity.class, open);
		assertTrue(await(() -> "马克杯".equals(text(detail, R.id.activity_integraldetials_name))));
	}

	@Test
	public void pushForAnotherMemberOrWhenLoggedOut() throws Exception {
		// nobody logged in: the tap leads to login
		Intent tap = deliver("{\"title\":\"消费\",\"description\":\"订单待确认\",\"type\":\"005\",\"billid\":\"100001\",\"userid\":\"1\"}");
		// With no token the screen goes to login instead of showing the message.
		start(PushActivity.class, tap);
		assertNotNull(startedActivity(LoginActivity.class));
		// logged in as member 2: the message is not shown, and "change user" logs out
		signIn("13800000002", "123456");
		// The same tap intent names member 1, but member 2 is signed in, so the member error
		// dialog appears.
		start(PushActivity.class, tap);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.error_member), ((TextView) d.findViewById(R.id.dialog_message_content)).getText().toString());
		assertEquals(app.getString(R.string.dialog_text_changeuser), ((TextView) d.findViewById(R.id.dialog_message_confirm)).getText().toString());
		d.findViewById(R.id.dialog_message_confirm).performClick();
		// Confirming logs out; the flag is polled because the logout completes after the click.
		assertTrue(await(() -> !AppVarManager.getInstance().isLogin()));
		assertNotNull(startedActivity(LoginActivity.class));
	}

	@Test
	public void crashLogIsWrittenThenUploaded() throws Exception {
		signIn("13800000001", "123456");
		File log = new File(app.getFilesDir(), "exception.log");
		((BaseApplication) app).uncaughtException(Thread.currentThread(), new IllegalStateException("crash under test"));
		assertTrue(log.exists());
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("crash under test"));
		// the next start of the home screen asks for the upload
		start(MainActivity.class);
		// The upload happens on the request queue after MainActivity starts, so the server's log
		// table is polled.
		assertTrue(await(() -> CardServer.appLogs(server).size() == 1));
		JsonObject up = CardServer.appLogs(server).get(0);
		assertTrue(up.get("log").getAsString().contains("IllegalStateException: crash under test"));
		assertEquals(1, up.get("member_id").getAsLong());
		assertEquals("2", up.get("type").getAsString());
		// The local file is deleted only after the upload succeeds, so this is polled as well.
		assertTrue(await(() -> !log.exists()));
	}

	@Test
	public void wechatRefreshBroadcastRegistersTheApp() {
		// Counted first so the check below does not depend on how many apps earlier tests
		// registered.
		int before = WXAPIFactory.getRegisteredApps().size();
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// The broadcast reaches the receiver only when the main looper runs.
		idle();
		List<String> apps = WXAPIFactory.getRegisteredApps();
		assertEquals(before + 1, apps.size());
		assertFalse(apps.get(apps.size() - 1).isEmpty());
	}

	// --- the device's part ---

	/** The push stand-in delivers a message; the app's push service posts it; returns the notification's Intent. */
	private Intent deliver(String message) {
		// The push library turns the message into a started-service intent with the message
		// action.
		PushManager.deliverMessage(app, message);
		runService(startedService(PushManager.ACTION_MESSAGE));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// The last notification posted is the one for this message.
		Notification n = all.get(all.size() - 1);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** The system starts the service for a started-service Intent. */
	private void runService(Intent intent) {
		// Creates the service, then delivers the intent as start id 1 with no flags.
		Robolectric.buildService(BDService.class, intent).create().startCommand(0, 1);
		// Runs what the service posted to the main looper, such as posting the notification.
		idle();
	}

	private Intent startedService(String action) {
		// Peeks at every started service without consuming any, waiting until one with the action
		// exists.
		assertTrue(await(() -> {
			for (Intent i : shadowOf(app).getAllStartedServices()) {
				if (action.equals(i.getAction())) {
					return true;
				}
			}
			return false;
		}));
		// Pops the queue up to the first match; other intents passed over are dropped.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		// Reached only when the queue no longer holds the intent that the wait above saw.
		throw new AssertionError("no service started for " + action);
	}

	private Intent startedActivity(Class<?> cls) {
		// Consumes started activities until the class matches; those passed over are lost to later
		// lookups.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		// No remaining started intent names that class.
		throw new AssertionError("not started: " + cls.getSimpleName());
	}
}
