/*
 * Hosts three TradCameraFragment tabs in one content container, switched by a RadioGroup, and
 * passes each fragment the vip read from the launch intent. initDatas selects the first tab, which
 * fires onCheckedChanged and adds its fragment. Later switches hide every existing fragment and
 * then show or lazily add the chosen one, so each is created at most once and kept while hidden.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.ui.fragment.updata.TradCameraFragment;

/**
 * 拍照充值页面
 *
 */
public class TradCameraActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * 返回按钮
     */
    private LinearLayout mLlBack;
    /**
     * 切换内容控件
     */
    private RadioGroup mRGGroup;
    /**
     * 待入账FRAGMENT
     */
    private TradCameraFragment mWaitFragment;
    /**
     * 已入账FRAGMENT
     */
    private TradCameraFragment mDownFragment;
    /**
     * 已取消FRAGMENT
     */
    private TradCameraFragment mCancelFragment;
    /**
     * vips
     */
    private Vips mVip;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradcamera);
		final Bundle mExtras = getIntent().getExtras();
        if (mExtras != null){
            mVip = mExtras.getParcelable("vip");
        }
		// Runs with the saved state and the content container id before the first tab's fragment
		// is added by initDatas.
		removeRestoredFragments(savedInstanceState, R.id.activity_tradcamera_contentview);
		initView();
		initListener();
		initDatas();

	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_tradcamera_backview);
		mRGGroup = (RadioGroup) findViewById(R.id.activity_tradcamera_radiogroup);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mRGGroup.setOnCheckedChangeListener(this);
	}

	private void initDatas() {
		// Listeners are set first, so this check triggers onCheckedChanged and attaches the first
		// fragment.
		mRGGroup.check(R.id.activity_tradcamera_wait);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tradcamera_backview:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction mTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Hiding every existing fragment first leaves only the selected one visible once the
		// transaction commits.
		if (mWaitFragment != null) {
			mTransaction.hide(mWaitFragment);
		}
		if (mDownFragment != null) {
			mTransaction.hide(mDownFragment);
		}
		if (mCancelFragment != null) {
			mTransaction.hide(mCancelFragment);
		}
		// Each fragment gets its own type value and the same mVip, which is null when the intent
		// carried no extras.
		switch (checkedId) {
		case R.id.activity_tradcamera_wait:
			if (mWaitFragment != null) {
				mTransaction.show(mWaitFragment);
			} else {
				mWaitFragment = new TradCameraFragment();
				mWaitFragment.setType(1);
				mWaitFragment.setVips(mVip);
				mTransaction.add(R.id.activity_tradcamera_contentview,
						mWaitFragment);
			}
			break;
		case R.id.activity_tradcamera_down:
			if (mDownFragment != null) {
				mTransaction.show(mDownFragment);
			} else {
				mDownFragment = new TradCameraFragment();
				mDownFragment.setType(2);
				mDownFragment.setVips(mVip);
				mTransaction.add(R.id.activity_tradcamera_contentview,
						mDownFragment);
			}
			break;
		case R.id.activity_tradcamera_cancel:
			if (mCancelFragment != null) {
				mTransaction.show(mCancelFragment);
			} else {
				mCancelFragment = new TradCameraFragment();
				mCancelFragment.setType(4);
				mCancelFragment.setVips(mVip);
				mTransaction.add(R.id.activity_tradcamera_contentview,
						mCancelFragment);
			}
			break;
		default:
			break;
		}
		// commit() throws if it runs after the activity has saved its state, unlike
		// commitAllowingStateLoss. The transaction is skipped once the fragment manager is
		// destroyed.
		if (!getSupportFragmentManager().isDestroyed()) {
			mTransaction.commit();
		}
	}

}
