/*
 * Builds one trade-photo list fragment per tab for a ViewPager, choosing the fragment's type from
 * the tab's type code, and supplies the tab names as page titles. As a state pager adapter, it
 * calls getItem for a new fragment whenever a page is created.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvemex.cardclientnew.beans.BaseTab;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页Fragment的Adapter
 */
public class ViewPageTabFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * Replaced by the constructor argument, which may be null; getCount and getPageTitle check for
	 * that.
	 */
	private List<BaseTab> mTitles = new ArrayList<BaseTab>();
	
	public ViewPageTabFragmentAdapter(FragmentManager fm, List<BaseTab> mTitles) {
		super(fm);
		this.mTitles = mTitles;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment mFragment = null;
		if (!CollectionUtil.isEmpty(mTitles)) {
			BaseTab mBaseTab = mTitles.get(position);
			if (mBaseTab != null) {
				// Tab codes map to request types: 10000 to 0, 10001 to 1, 10002 to 3, 10003 to 2
				// and 10004 to 4. Any other code, or a null tab, leaves the result null.
				switch (mBaseTab.getType()) {
				case 10000:
					//初始化全部
					TradCameraFragment mAllTradCameraFragment = new TradCameraFragment();
					mAllTradCameraFragment.setType(0);
					mFragment = mAllTradCameraFragment;
					break;
				case 10001:
					//初始化等待排队
					TradCameraFragment mWaitTradCameraFragment = new TradCameraFragment();
					mWaitTradCameraFragment.setType(1);
					mFragment = mWaitTradCameraFragment;
					break;
				case 10002:
					//初始化已消费的
					TradCameraFragment mGoneTradCameraFragment = new TradCameraFragment();
					mGoneTradCameraFragment.setType(3);
					mFragment = mGoneTradCameraFragment;
					break;
				case 10003:
					//初始化宣传档
					TradCameraFragment mDownTradCameraFragment = new TradCameraFragment();
					mDownTradCameraFragment.setType(2);
					mFragment = mDownTradCameraFragment;
					break;
				case 10004:
					//初始化取消
					TradCameraFragment mCancelTradCameraFragment = new TradCameraFragment();
					mCancelTradCameraFragment.setType(4);
					mFragment = mCancelTradCameraFragment;
					break;
				default:
					break;
				}
			}
			
		}
		return mFragment;
	}

	@Override
	public int getCount() {
		// A null tab list counts as zero pages.
		return mTitles == null ? 0 : mTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An empty title is returned when the list is null or empty or when the tab at this
		// position is null.
		return (mTitles == null || mTitles.size() <= 0  || mTitles.get(position) == null) ? "" : mTitles.get(position).getName();
	}


}
