/*
 * Sets up process-wide state when the app starts and handles crashes. onCreate registers the map
 * SDK, a cookie store, screen metrics and package version in AppVarManager, a shared image loader
 * and a Volley request queue. It also installs this object as the default uncaught-exception
 * handler. On a crash, uncaughtException writes a one-line log to the app files directory, shows a
 * toast from a separate looper thread, waits one second, then finishes the activity stack.
 * getInstance returns the instance that onCreate stores in the static field.
 */
package com.solvemex.cardclientnew;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvemex.cardclientnew.server.report.AppInfoCollector;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.util.file.FileUtils;
import com.solvemex.cardclientnew.util.log.MyLog;
import com.solvemex.cardclientnew.util.store.MycookieStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Set to the system-created application in onCreate; getInstance only constructs an instance
	 * itself if it is called before that.
	 */
	private static BaseApplication mApplication = null;
	private MycookieStore mycookieStore;
	private DisplayImageOptions mImageOptions;

	public static BaseApplication getInstance() {
		if (null == mApplication) {
			synchronized (BaseApplication.class) {
				if (null == mApplication) {
					mApplication = new BaseApplication();
				}
			}
		}
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		setMycookieStore(new MycookieStore(getApplicationContext()));
		mApplication = this;
		AppVarManager.getInstance().setBaseContext(this);
		// Boolean.valueOf yields true only for the text "true" in any letter case, so any other
		// resource value turns debug logging off.
		MyLog.setDebug(Boolean.valueOf(getResources().getString(R.string.system_debug_on)));
		getDeviceInfo();
		getVersionName();
		// Weak references let cached bitmaps be reclaimed under memory pressure, and at most three
		// cached-image loads run at once. This must run before any ImageLoader display call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache())
				.taskExecutorForCachedImages(Executors.newFixedThreadPool(3)).build();
		ImageLoader.getInstance().init(config);
		// 未处理的异常捕获
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Changes the default time zone for the whole process, so later date formatting, including
		// crash log timestamps, uses GMT+8.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));

		RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
		AppVarManager.getInstance().setRequestQueue(mQueue);
	}

	public MycookieStore getMycookieStore() {
		return mycookieStore;
	}

	public void setMycookieStore(MycookieStore mycookieStore) {
		this.mycookieStore = mycookieStore;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String errorLog = getStackTraceAsString(ex);
		String exceptionLogFilePath = getApplicationContext().getFilesDir() + "/exception.log";
		FileUtils.writeFile(exceptionLogFilePath, errorLog);

		handleException(ex);
		try {
			// Gives the toast thread time to show its message before the activities are closed.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ActivityStack.getInstance().finishAllActivityUntilCls(true);
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				// Toast needs a thread with a Looper, so this thread prepares one, and loop()
				// keeps it alive long enough for the toast to be displayed.
				Looper.prepare();
				Toast.makeText(mApplication.getApplicationContext(), "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();

		return true;
	}

	private void getDeviceInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		AppVarManager.getInstance().setScreenWidth(dm.widthPixels);
		AppVarManager.getInstance().setScreenHeight(dm.heightPixels);
		AppVarManager.getInstance().setDeviceDensity(dm.density);
	}

	private void getVersionName() {

		try {
			PackageManager manager = getPackageManager();
			String packageName = this.getPackageName();

			PackageInfo info = manager.getPackageInfo(packageName, 0);

			// If getPackageInfo throws, none of the three values is stored and the exception is
			// only printed.
			AppVarManager.getInstance().setPcakageName(packageName);
			AppVarManager.getInstance().setVersionName(info.versionName);
			AppVarManager.getInstance().setVersionCode(info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DisplayImageOptions getDefaultOption() {
		// Built once and reused after that. RGB_565 stores two bytes per pixel instead of four,
		// which halves bitmap memory at the cost of transparency.
		if (mImageOptions != null) {
			return mImageOptions;
		}
		mImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading).showImageForEmptyUri(R.drawable.icon_loading_fail)
				.showImageOnFail(R.drawable.icon_loading_fail).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(200).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return mImageOptions;

	}

	private String getStackTraceAsString(Throwable ex) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		StringBuffer error = new StringBuffer();
		error.append(TimeUtil.intToFromatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

		String appinfo = AppInfoCollector.getInstance(this).getSystemInfo();
		error.append(appinfo);
		error.append(stringWriter.getBuffer());
		// Flattens the report to one line: "at A", a newline, a tab, then "at B" becomes "at A,at
		// B". The timestamp and system info are joined with no separator.
		String errorLog = error.toString().replaceAll("\n", ",").replace("\t", "");
		return errorLog;
	}
}
