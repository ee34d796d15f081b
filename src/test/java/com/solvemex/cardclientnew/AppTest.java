package com.solvemex.cardclientnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.beans.LoginInfo;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CardServer;

/**
 * Base of the app's tests: the app runs from its manifest, with a fresh replacement server on the port that the
 * app's local server setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CardServer server;

	@Before
	public void startServer() throws Exception {
		Http.mHttp = null;
		AppVarManager.getInstance().setToken(null);
		AppVarManager.getInstance().setmMember(null);
		AppVarManager.getInstance().setLogin(false);
		PgwPath.getInstance().setConfig_path(0);
		server = CardServer.start(serverPort());
		System.setProperty("pgw_url_local", server.baseUrl());
	}

	/** Tests take a free port (several may run at once); the local server setting names the start command's. */
	protected int serverPort() {
		return 0;
	}

	@After
	public void stopServer() {
		System.clearProperty("pgw_url_local");
		ActivityStack.getInstance().finishAllActivity();
		// a reply still on its way belongs to this test: cancelled, it reaches no later one
		AppVarManager.getInstance().getRequestQueue().cancelAll(r -> true);
		server.stop();
	}

	/** Logs in through the server's login endpoint and keeps token, member and account as LoginActivity does. */
	protected void signIn(String phone, String pwd) throws Exception {
		String url = RequestBuilder.getInstance().getLogin(phone, pwd, "test-device", null);
		String body;
		try (InputStream in = new URL(url).openStream()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		DataEntity<LoginInfo> data = new Gson().fromJson(body, new TypeToken<DataEntity<LoginInfo>>() {
		}.getType());
		AppVarManager.getInstance().setToken(data.getData().getToken());
		AppVarManager.getInstance().setmMember(data.getData().getMember());
		AppVarManager.getInstance().setLogin(true);
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "account_name", phone);
		PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "account_pwd", pwd);
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return launch(cls, intent).get();
	}

	/** Starts a screen as start does; its controller pauses, resumes or recreates it (a rotation). */
	protected <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return c;
	}

	/** An intent for a screen of member 1's card 1 (store 1), as the card home hands it on. */
	protected Intent vipIntent(Class<?> cls) {
		Vips vip = new Vips();
		vip.setId(1);
		vip.setStore_id(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		i.putExtra("vip", vip);
		return i;
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Runs the main looper, its clock moving 10 ms a round, until the condition holds, for ten seconds at most. */
	protected boolean await(BooleanSupplier done) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Data rows of a list (its header and footer rows left out), -1 before it has an adapter. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Draws a gesture over the dots (1 to 9, row by row) of a pad laid out at 600x600. */
	protected static void draw(View pad, int... dots) {
		pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		pad.layout(0, 0, 600, 600);
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < dots.length; k++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					100 + 200 * ((dots[k] - 1) % 3), 100 + 200 * ((dots[k] - 1) / 3), 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, 300, 500, 0));
	}

	/** All the texts that a view tree shows, one after another. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
