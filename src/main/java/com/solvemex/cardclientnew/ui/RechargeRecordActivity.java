/*
 * Shows a recharge record screen with three tabs driven by a RadioGroup, each tab backed by its
 * own RechargeRecordFragment placed in one content container. The vip from the launch intent is
 * read once and handed to every fragment when that fragment is created. Selecting a tab hides
 * whichever fragments already exist, then shows the chosen one or creates and adds it on first
 * use. Each fragment is therefore built at most once and kept alive while hidden.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.ui.fragment.updata.RechargeRecordFragment;

/**
 * 充值记录页面
 *
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener,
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
    private RechargeRecordFragment mWaitFragment;
    /**
     * 已入账FRAGMENT
     */
    private RechargeRecordFragment mDownFragment;
    /**
     * 已取消FRAGMENT
     */
    private RechargeRecordFragment mCancelFragment;
    /**
     * vips
     */
    private Vips mVip;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargerecord);
        // Runs with the saved state and the content container id before this activity adds any
        // fragment, ahead of the first tab being attached by initDatas.
        removeRestoredFragments(savedInstanceState, R.id.activity_rechargerecord_contentview);
        final Bundle mExtras = getIntent().getExtras();
        // With no extras, mVip stays null and every fragment is given null.
        if (mExtras != null) {
            mVip = mExtras.getParcelable("vip");
        }
        initView();
        // Listeners must be attached before initDatas, because the initial tab is only added
        // through the onCheckedChanged callback that check() triggers.
        initListener();
        initDatas();

    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_rechargerecord_backview);
        mRGGroup = (RadioGroup) findViewById(R.id.activity_rechargerecord_radiogroup);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mRGGroup.setOnCheckedChangeListener(this);
    }

    private void initDatas() {
        // Checking the first tab fires onCheckedChanged, which creates and adds the first
        // fragment; this is what fills the content area on first launch.
        mRGGroup.check(R.id.activity_rechargerecord_wait);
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
            case R.id.activity_rechargerecord_backview:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three fragment fields start null, so on the first call nothing is hidden and only
        // the selected fragment is added.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (mWaitFragment != null) {
            mTransaction.hide(mWaitFragment);
        }
        if (mDownFragment != null) {
            mTransaction.hide(mDownFragment);
        }
        if (mCancelFragment != null) {
            mTransaction.hide(mCancelFragment);
        }
        // Each branch either reshows the cached fragment or creates one, gives it its own type
        // value and the vip, and adds it to the container. Using hide/show keeps earlier tabs'
        // views and loaded data instead of recreating them.
        switch (checkedId) {
            case R.id.activity_rechargerecord_wait:
                if (mWaitFragment != null) {
                    mTransaction.show(mWaitFragment);
                } else {
                    mWaitFragment = new RechargeRecordFragment();
                    mWaitFragment.setType(1);
                    mWaitFragment.setmVip(mVip);
                    mTransaction.add(R.id.activity_rechargerecord_contentview, mWaitFragment);
                }
                break;
            case R.id.activity_rechargerecord_down:
                if (mDownFragment != null) {
                    mTransaction.show(mDownFragment);
                } else {
                    mDownFragment = new RechargeRecordFragment();
                    mDownFragment.setType(2);
                    mDownFragment.setmVip(mVip);
                    mTransaction.add(R.id.activity_rechargerecord_contentview, mDownFragment);
                }
                break;
            case R.id.activity_rechargerecord_cancel:
                if (mCancelFragment != null) {
                    mTransaction.show(mCancelFragment);
                } else {
                    mCancelFragment = new RechargeRecordFragment();
                    mCancelFragment.setType(4);
                    mCancelFragment.setmVip(mVip);
                    mTransaction.add(R.id.activity_rechargerecord_contentview, mCancelFragment);
                }
                break;
            // An unknown id leaves every existing fragment hidden.
            default:
                break;
        }
        // The transaction is dropped once the fragment manager is destroyed.
        // commitAllowingStateLoss lets it run even after the activity state has been saved, at the
        // cost that this change may not be restored.
        if (!getSupportFragmentManager().isDestroyed()) {
            mTransaction.commitAllowingStateLoss();
        }
    }

}
