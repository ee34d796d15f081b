package com.solvemex.cardclientnew.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class ViewUtils {

	/**
	 * Sets the alpha of the activity's window: 0.6f dims it behind a popup, 1f restores it.
	 */
	public static void backgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * Height the view wants when nothing limits it (measured, not laid out).
	 */
	public static int getViewHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Campaign pictures: as wide as the screen and half as high.
	 */
	public static void scaleActiveListView(ImageView imageView) {
		int width = AppVarManager.getInstance().getScreenWidth();
		setSize(imageView, width, width / 2);
	}

	/**
	 * Gives the view the width targetWidth and the height that keeps the ratio
	 * originalWidth:originalHeight, e.g. 80:80 with 320 gives 320x320.
	 */
	public static void scaleViewByWidth(ImageView imageView, int originalWidth, int originalHeight, int targetWidth) {
		setSize(imageView, targetWidth, targetWidth * originalHeight / originalWidth);
	}

	/**
	 * Makes the picture a square of the given width (the product picture, as wide as the screen).
	 */
	public static void setView(ImageView imageView, int width) {
		setSize(imageView, width, width);
	}

	private static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}
}
