package com.solvemex.cardclientnew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the app's web pages. Every screen that shows one registers the "BD_App" bridge,
 * which pages can reach only with JavaScript on, so it is turned on here. Until a screen sets its
 * own client, MyWebViewClient keeps links inside this view and shows the loading dialog.
 */
public class MyWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new MyWebViewClient(context));
	}
}
