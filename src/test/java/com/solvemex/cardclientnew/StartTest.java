/*
 * Starts the app from the launch intent its manifest declares and checks that the login screen
 * opens with its fields and the captcha row hidden. It also holds snapshot, which the recharge
 * tests use to draw a screen into a PNG under target. serverPort overrides the test server's port
 * with the one in the app's base URL, so requests from the app reach it.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.util.log.MyLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app as the launcher opens it, from its manifest. Writes target/start.png and prints the texts
 * that the first screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Override
	protected int serverPort() {
		// The port comes from the app's configured base URL; a URL without a port makes getPort
		// return -1.
		return java.net.URI.create(com.solvemex.cardclientnew.params.PgwPath.getInstance().getBaseUrl()).getPort();
	}

	@Test
	public void launcherOpensLoginScreen() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BaseApplication);
		// R.string.system_debug_on comes from res/ under R.java's number
		assertTrue(MyLog.isDebug());
		// Resolves the launcher activity from the manifest rather than naming it, so the check
		// fails if the manifest's launcher changes.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity login = start(LoginActivity.class, launch);
		String shown = texts(login.getWindow().getDecorView());
		System.out.println("First screen shows: " + shown);
		// phone and password fields, the login button and the agreement; the captcha row only once the server asks
		assertTrue(login.findViewById(R.id.activity_login_phone).isShown());
		assertTrue(login.findViewById(R.id.activity_login_password).isShown());
		assertTrue(shown.contains("登录") && shown.contains("平台协议"));
		// The captcha row stays hidden until the server asks for a captcha.
		assertEquals(android.view.View.GONE, login.findViewById(R.id.activity_login_verifycodeview).getVisibility());
		System.out.println("Screenshot: " + snapshot(login, "start"));
	}

	/**
	 * Lays the decor view out at exactly 720 × 1280, draws it into an ARGB_8888 bitmap and writes
	 * it as target/<name>.png, creating target when needed, then returns the absolute file;
	 * drawing real pixels needs the NATIVE graphics mode set on the test classes.
	 */
	static File snapshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File f = new File("target", name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsoluteFile();
	}
}
