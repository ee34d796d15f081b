package com.solvemex.cardclientnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.BaseApplication;

/**
 * ImageView that keeps the address of its picture. setImage stores the address and loads it;
 * reload shows the stored address again, e.g. when a pager adds the page back.
 */
public class MyImageView extends ImageView {

	private String mUrl;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(String url) {
		mUrl = url;
		reload();
	}

	/**
	 * Loads the stored address with the application's image options. A null or empty address
	 * shows their empty-address image.
	 */
	public void reload() {
		ImageLoader.getInstance().displayImage(mUrl, this, BaseApplication.getInstance().getDefaultOption());
	}
}
