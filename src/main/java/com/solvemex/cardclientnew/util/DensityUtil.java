package com.solvemex.cardclientnew.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp to pixels, the same as ScreenUtils.dip2px.
	 */
	public static int dip2px(Context context, int dp) {
		return ScreenUtils.dip2px(context, dp);
	}
}
