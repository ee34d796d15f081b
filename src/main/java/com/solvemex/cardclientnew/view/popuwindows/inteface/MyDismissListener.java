package com.solvemex.cardclientnew.view.popuwindows.inteface;

import android.app.Activity;
import android.widget.PopupWindow;

import com.solvemex.cardclientnew.util.ViewUtils;

/**
 * Undoes the dimming of the activity window (ViewUtils.backgroundAlpha(activity, 0.6f)) that the
 * hosts apply when they show a popup, once the popup closes.
 */
public class MyDismissListener implements PopupWindow.OnDismissListener {

	private Activity mActivity;

	public MyDismissListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onDismiss() {
		ViewUtils.backgroundAlpha(mActivity, 1f);
	}
}
