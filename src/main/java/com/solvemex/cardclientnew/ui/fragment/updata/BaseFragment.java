package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the tab and page fragments. mContext is the host activity, set when the fragment is
 * attached, so it is there from onCreateView on.
 */
public class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * The tag BaseFragmentActivity adds the fragment under: its class name.
	 */
	public String getTagInfo() {
		return getClass().getName();
	}
}
