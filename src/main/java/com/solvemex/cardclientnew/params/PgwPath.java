package com.solvemex.cardclientnew.params;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.AppVarManager;

import java.io.File;

/**
 * Where the app talks to and where it keeps its files.
 * The server address is a setting that ships with the app: the string resources pgw_url_local,
 * pgw_url_formal and pgw_url_test (res/values/pgw.xml), chosen by setConfig_path (0, 1, 2; the
 * debug menu of LoginActivity). The file paths are fixed when the class is first used, under the
 * app's own external files directory (its internal files directory when there is no external
 * storage).
 */
public class PgwPath {

	private static final String[] URL_NAMES = { "pgw_url_local", "pgw_url_formal", "pgw_url_test" };

	/** Root of the app's own files. */
	public static final String SD_HOST_PATH = getHostPath();
	/** Directory of downloaded updates. */
	public static final String SD_HOST_PATH_DOWN = SD_HOST_PATH + "/download";
	/** The downloaded update package. */
	public static final String SD_HOST_PATH_DOWN_FILENAME = SD_HOST_PATH_DOWN + "/update.apk";
	/** Where screenshots for WeChat are saved (ActiveShareCodeActivity creates the directory). */
	public static final String SD_HOST_PATH_DOWN_CLIENT = Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin";
	/** The file the camera writes a new photo to. */
	public static final String SD_HOST_PATH_IMAGE_CAMERA = SD_HOST_PATH + "/camera.jpg";

	private static PgwPath mInstance;

	private int config_path = 0;

	private PgwPath() {
	}

	public static synchronized PgwPath getInstance() {
		if (mInstance == null) {
			mInstance = new PgwPath();
		}
		return mInstance;
	}

	/**
	 * 0 local, 1 formal, 2 test server.
	 */
	public void setConfig_path(int config_path) {
		this.config_path = config_path;
	}

	/**
	 * Address of the chosen server without a trailing "/", e.g. "http://127.0.0.1:18080";
	 * RequestBuilder appends paths such as "/member/LoginVerify".
	 */
	public String getBaseUrl() {
		Context context = AppVarManager.getInstance().getBaseContext();
		int id = context.getResources().getIdentifier(URL_NAMES[config_path], "string", context.getPackageName());
		// A system property of the same name, when set, stands in for the shipped setting (a test picks its own port).
		return System.getProperty(URL_NAMES[config_path], context.getResources().getString(id));
	}

	/**
	 * Host of the chosen server, e.g. "127.0.0.1".
	 */
	public String getBaseDomain() {
		return Uri.parse(getBaseUrl()).getHost();
	}

	private static String getHostPath() {
		Context context = AppVarManager.getInstance().getBaseContext();
		if (context == null) {
			return Environment.getExternalStorageDirectory() + "/Android/data/" + R.class.getPackage().getName() + "/files";
		}
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}
}
