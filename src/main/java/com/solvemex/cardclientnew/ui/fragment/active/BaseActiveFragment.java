package com.solvemex.cardclientnew.ui.fragment.active;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.solvemex.cardclientnew.beans.ActiveCommon;

/**
 * Base of the campaign detail fragments of ActiveNewDetialsActivity. The activity hands the
 * campaign in with setActive before adding the fragment and reads it back with getActive (a
 * fragment may replace it with the one it loads). mContext is the host activity, set on attach.
 */
public class BaseActiveFragment extends Fragment implements ActiveInterface {

	protected ActiveCommon mActive;
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Shows mActive; the fragments that show campaign details override it.
	 */
	@Override
	public void onActiveSetDetials() {
	}

	/**
	 * No fragment of the app reports back through a handler.
	 */
	@Override
	public void onActiveHandle(Handler mHandler) {
	}

	@Override
	public void setActive(ActiveCommon mActive) {
		this.mActive = mActive;
	}

	@Override
	public ActiveCommon getActive() {
		return mActive;
	}
}
