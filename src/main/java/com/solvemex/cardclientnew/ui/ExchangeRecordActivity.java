/*
 * Shows a screen with four tabs, each hosting its own IntegralMessageFragment in one shared
 * container, with the Vips passed in the launching intent under "vip". onCreate binds the views
 * and clicks and sets current_fragment to STATUS_ALL. initData then hides the count labels and
 * opens the first tab. Each tab click goes through initShowFragment, which highlights the tab and
 * hides the other tabs' fragments. It then either shows and refreshes the tab's existing fragment
 * or creates and adds it on the first visit. The four fragments are created only when first needed
 * and kept for the activity's life, so switching back reuses them instead of rebuilding them.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.NumMsg;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.ui.fragment.updata.IntegralMessageFragment;

/**
 * 积分界面
 * 
 */
public class ExchangeRecordActivity extends BaseActivity implements View.OnClickListener {
	// 返回按钮
	private LinearLayout mLlBack;
	/**
	 * Each tab is a clickable RelativeLayout paired with a TextView for its count;
	 * initMessageDatas hides all four counts.
	 */
	private RelativeLayout mRlAllView;
	private TextView mTvAllNum;
	private RelativeLayout mRlWaitView;
	private TextView mTvWaitNum;
	private RelativeLayout mRlDownView;
	private TextView mTvDownNum;
	private RelativeLayout mRlCancelView;
	private TextView mTvCancelNum;

	// 全部消息
	public static final int STATUS_ALL = 70;
	// 待处理消息界面
	public static final int STATUS_WAIT = 71;
	// 已处理消息界面
	public static final int STATUS_DOWN = 72;
	// 已取消界面
	public static final int STATUS_CANCEL = 73;

	// 当前显示的fragment
	private int current_fragment;

	// 全部Fragment
	private IntegralMessageFragment mAllFragment;
	// 待处理Fragment
	private IntegralMessageFragment mWaitFragment;
	// 已处理Fragment
	private IntegralMessageFragment mDownFragment;
	// 已取消Fragment
	private IntegralMessageFragment mCancelFragment;

	// 消息展示
	private NumMsg mNumMsg;

	// 用户实体类
	private Vips mVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_integralmessage);
		// Called before any fragment is added, with the same container id that initShowFragment
		// later adds fragments into.
		removeRestoredFragments(savedInstanceState, R.id.activity_integralmessage_contentView);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the extra is absent, mVip stays null and every fragment receives null through
			// setmVip.
			mVip = (Vips) bundle.getParcelable("vip");
		}
		initView();
		initListener();
		// Set before initData so that the first initShowFragment call sees current_fragment equal
		// to its index and skips the hide step, since no fragment exists yet.
		current_fragment = STATUS_ALL;
		initData();
	}

	private void initData() {
		// 设置消息总览
		initMessageDatas();
		// 显示消息界面
		initShowFragment(current_fragment);
		// 显示背景
		initLayputBackgrount(current_fragment);
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_integralmessage_backview);
		mRlAllView = (RelativeLayout) findViewById(R.id.activity_integralmessage_allview);
		mTvAllNum = (TextView) findViewById(R.id.activity_integralmessage_allNum);
		mRlWaitView = (RelativeLayout) findViewById(R.id.activity_integralmessage_waitview);
		mTvWaitNum = (TextView) findViewById(R.id.activity_integralmessage_waitNum);
		mRlDownView = (RelativeLayout) findViewById(R.id.activity_integralmessage_downview);
		mTvDownNum = (TextView) findViewById(R.id.activity_integralmessage_downNum);
		mRlCancelView = (RelativeLayout) findViewById(R.id.activity_integralmessage_cancelview);
		mTvCancelNum = (TextView) findViewById(R.id.activity_integralmessage_cancelNum);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mRlAllView.setOnClickListener(this);
		mRlWaitView.setOnClickListener(this);
		mRlDownView.setOnClickListener(this);
		mRlCancelView.setOnClickListener(this);
	}

	/**
	 * 
	 * 初始化显示背景
	 * 
	 */
	private void initLayputBackgrount(int index) {
		// All four tabs are reset to the normal background first, so only the one chosen by index
		// ends up selected; an index outside the four STATUS_ constants leaves every tab normal.
		mRlAllView.setBackgroundResource(R.drawable.tab_normal);
		mRlWaitView.setBackgroundResource(R.drawable.tab_normal);
		mRlDownView.setBackgroundResource(R.drawable.tab_normal);
		mRlCancelView.setBackgroundResource(R.drawable.tab_normal);
		switch (index) {
		case STATUS_ALL:
			mRlAllView.setBackgroundResource(R.drawable.tab_select);
			break;
		case STATUS_WAIT:
			mRlWaitView.setBackgroundResource(R.drawable.tab_select);
			break;
		case STATUS_DOWN:
			mRlDownView.setBackgroundResource(R.drawable.tab_select);
			break;
		case STATUS_CANCEL:
			mRlCancelView.setBackgroundResource(R.drawable.tab_select);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 显示
	 * 
	 */
	private void initShowFragment(int index) {
		initLayputBackgrount(index);
		// Every hide, show and add below goes into this single transaction, so a tab switch is
		// applied as one step with the slide animations.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out,
				R.anim.left_to_right_in, R.anim.left_to_right_out);
		// Hiding is skipped when the index equals the current tab, for example when the open tab
		// is tapped again or on the first call from onCreate; then only the show or add below
		// runs.
		if (current_fragment != index) {
			switch (index) {
			case STATUS_ALL:
				if (null != mWaitFragment) {
					fragmentTransaction.hide(mWaitFragment);
				}
				if (null != mDownFragment) {
					fragmentTransaction.hide(mDownFragment);
				}
				if (null != mCancelFragment) {
					fragmentTransaction.hide(mCancelFragment);
				}
				break;
			case STATUS_WAIT:
				if (null != mAllFragment) {
					fragmentTransaction.hide(mAllFragment);
				}
				if (null != mDownFragment) {
					fragmentTransaction.hide(mDownFragment);
				}
				if (null != mCancelFragment) {
					fragmentTransaction.hide(mCancelFragment);
				}
				break;
			case STATUS_DOWN:
				if (null != mAllFragment) {
					fragmentTransaction.hide(mAllFragment);
				}
				if (null != mWaitFragment) {
					fragmentTransaction.hide(mWaitFragment);
				}
				if (null != mCancelFragment) {
					fragmentTransaction.hide(mCancelFragment);
				}
				break;
			case STATUS_CANCEL:
				if (null != mAllFragment) {
					fragmentTransaction.hide(mAllFragment);
				}
				if (null != mWaitFragment) {
					fragmentTransaction.hide(mWaitFragment);
				}
				if (null != mDownFragment) {
					fragmentTransaction.hide(mDownFragment);
				}
				break;

			default:
				break;
			}
		}
		// Recorded here so that the next call compares against this tab.
		current_fragment = index;
		switch (index) {
		case STATUS_ALL:
			// A fragment that already exists is shown again, given the current vip and refreshed,
			// while the first visit builds it, gives it type 0 and adds it to the container; the
			// other tabs follow the same pattern with types 1, 2 and 4.
			if (null != mAllFragment) {
				fragmentTransaction.show(mAllFragment);
				mAllFragment.setmVip(mVip);
				mAllFragment.refreshData();
			} else {
				mAllFragment = new IntegralMessageFragment();
				mAllFragment.setmVip(mVip);
				mAllFragment.setType(0);
				fragmentTransaction.add(R.id.activity_integralmessage_contentView, mAllFragment);
			}
			break;
		case STATUS_WAIT:
			if (null != mWaitFragment) {
				fragmentTransaction.show(mWaitFragment);
				mWaitFragment.setmVip(mVip);
				mWaitFragment.refreshData();
			} else {
				mWaitFragment = new IntegralMessageFragment();
				mWaitFragment.setmVip(mVip);
				mWaitFragment.setType(1);
				fragmentTransaction.add(R.id.activity_integralmessage_contentView, mWaitFragment);
			}
			break;
		case STATUS_DOWN:
			if (null != mDownFragment) {
				fragmentTransaction.show(mDownFragment);
				mDownFragment.setmVip(mVip);
				mDownFragment.refreshData();
			} else {
				mDownFragment = new IntegralMessageFragment();
				mDownFragment.setmVip(mVip);
				mDownFragment.setType(2);
				fragmentTransaction.add(R.id.activity_integralmessage_contentView, mDownFragment);
			}
			break;
		case STATUS_CANCEL:
			if (null != mCancelFragment) {
				fragmentTransaction.show(mCancelFragment);
				mCancelFragment.setmVip(mVip);
				mCancelFragment.refreshData();
			} else {
				mCancelFragment = new IntegralMessageFragment();
				mCancelFragment.setmVip(mVip);
				mCancelFragment.setType(4);
				fragmentTransaction.add(R.id.activity_integralmessage_contentView, mCancelFragment);
			}
			break;

		default:
			break;
		}
		// The transaction is committed only while the fragment manager is not destroyed;
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved.
		if (!getSupportFragmentManager().isDestroyed()) {
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 
	 * 初始化消息总览
	 * 
	 */
	private void initMessageDatas() {
		// No count is displayed on any tab, whichever one is selected.
		mTvWaitNum.setVisibility(View.GONE);
		mTvAllNum.setVisibility(View.GONE);
		mTvDownNum.setVisibility(View.GONE);
		mTvCancelNum.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The back view closes the activity, and each tab view maps to its STATUS_ constant.
		switch (v.getId()) {
		case R.id.activity_integralmessage_backview:
			this.finish();
			break;
		case R.id.activity_integralmessage_allview:
			initShowFragment(STATUS_ALL);
			break;
		case R.id.activity_integralmessage_waitview:
			initShowFragment(STATUS_WAIT);
			break;
		case R.id.activity_integralmessage_downview:
			initShowFragment(STATUS_DOWN);
			break;
		case R.id.activity_integralmessage_cancelview:
			initShowFragment(STATUS_CANCEL);
			break;
		default:
			break;
		}

	}
	
}
