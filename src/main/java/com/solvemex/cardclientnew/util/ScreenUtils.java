package com.solvemex.cardclientnew.util;

import android.app.Activity;
import android.content.Context;

public class ScreenUtils {

	/**
	 * dp to pixels for the device density, rounded: 40 dp at density 3 gives 120.
	 */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int convertDIP2PX(Activity activity, int dp) {
		return dip2px(activity, dp);
	}

	/**
	 * Height of the system status bar in pixels, 0 when the system does not say.
	 */
	public static int getWindowStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
