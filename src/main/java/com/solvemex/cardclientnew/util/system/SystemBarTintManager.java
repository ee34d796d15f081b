package com.solvemex.cardclientnew.util.system;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Colours the status bar area of an activity whose status bar is translucent (BaseActivity sets
 * FLAG_TRANSLUCENT_STATUS): a plain view of the status bar's height is laid over the top of the
 * window's decor view and given the colour.
 */
public class SystemBarTintManager {

	private final Activity mActivity;
	private final View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getStatusBarHeight());
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		// The tint covers the top inset that the window gives, which is what the layouts that fit system windows
		// are padded by.
		mStatusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				v.getLayoutParams().height = insets.getSystemWindowInsetTop();
				v.requestLayout();
				return insets;
			}
		});
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Colours the status bar area with a colour resource.
	 */
	public void setStatusBarTintResource(int colorRes) {
		mStatusBarTintView.setBackgroundColor(mActivity.getResources().getColor(colorRes));
	}

	private int getStatusBarHeight() {
		int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
	}
}
