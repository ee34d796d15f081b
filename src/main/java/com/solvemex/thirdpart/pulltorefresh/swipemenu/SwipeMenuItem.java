package com.solvemex.thirdpart.pulltorefresh.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title on a background, a fixed width in pixels.
 */
public class SwipeMenuItem {

	private String mTitle;
	private Drawable mBackground;
	/** In sp; 0 keeps the default text size. */
	private int mTitleSize;
	/** 0 keeps the default text colour. */
	private int mTitleColor;
	private int mWidth;

	/** The item's view is made with the list's context when a row is made. */
	public SwipeMenuItem(Context context) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	String getTitle() {
		return mTitle;
	}

	Drawable getBackground() {
		return mBackground;
	}

	int getTitleSize() {
		return mTitleSize;
	}

	int getTitleColor() {
		return mTitleColor;
	}

	int getWidth() {
		return mWidth;
	}
}
