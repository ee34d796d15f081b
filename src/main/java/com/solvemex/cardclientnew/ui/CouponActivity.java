/*
 * Shows a vip's coupons in three tabs (unused, has used, has fail), each a CouponFragment built
 * with this activity, the vip from the "vip" extra and a type code. The tab highlight and visible
 * fragment are switched by initShowFragment, which current_fragment holds as one of the STATUS_*
 * values. A fragment is added on its first visit; later visits show it again and call refreshData.
 * initCouponNumber is public and writes a count into one tab label chosen by a store status of 1,
 * 2 or 3. These match the fragment type codes (1 unused, 2 has used, 3 has fail).
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.ui.fragment.updata.CouponFragment;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These 30–32 values only identify the selected tab inside this activity and are separate from
     * the 1–3 type codes given to fragments.
     */
    public static final int STATUS_UNUED = 30;
    public static final int STATUS_HASFAIL = 31;
    public static final int STATUS_HASUSED = 32;

    private LinearLayout mLlBack;
    private RelativeLayout mRlUnusedView, mRlHasusedView, mRlHasFialView;
    private TextView mTvUnused, mTvHasUsed, mTvHasFail;

    /**
     * Starts at STATUS_UNUED and is updated by each initShowFragment call.
     */
    private int current_fragment;
    private CouponFragment mUnUsedFragment, mHasUsedFragment, mHasFailFragment;

    private Vips mVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        removeRestoredFragments(savedInstanceState, R.id.activity_coupon_contentView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            mVip = bundle.getParcelable("vip");
        initView();
        initListener();
        // Set before initData, so the first initShowFragment sees the same tab selected and skips
        // the hide step; nothing exists to hide yet.
        current_fragment = STATUS_UNUED;
        initData();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_coupon_backview);
        mRlUnusedView = (RelativeLayout) findViewById(R.id.activity_coupon_unusedview);
        mTvUnused = (TextView) findViewById(R.id.activity_coupon_unused);
        mRlHasusedView = (RelativeLayout) findViewById(R.id.activity_coupon_hasusedview);
        mTvHasUsed = (TextView) findViewById(R.id.activity_coupon_hasused);
        mRlHasFialView = (RelativeLayout) findViewById(R.id.activity_coupon_hasfailview);
        mTvHasFail = (TextView) findViewById(R.id.activity_coupon_hasfail);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mRlUnusedView.setOnClickListener(this);
        mRlHasFialView.setOnClickListener(this);
        mRlHasusedView.setOnClickListener(this);
    }

    private void initData() {
        initShowFragment(current_fragment);
        initLayputBackgrount(current_fragment);
    }

    /**
     * Example: number 5 with storeStatus 1 formats text_un_used with 5 into the unused label; any
     * other status leaves all labels unchanged.
     */
    public void initCouponNumber(int number, int storeStatus) {
        switch (storeStatus) {
            case 1:
                mTvUnused.setText(String.format(getResources().getString(R.string.text_un_used), number));
                break;
            case 2:
                mTvHasUsed.setText(String.format(getResources().getString(R.string.text_has_used), number));
                break;
            case 3:
                mTvHasFail.setText(String.format(getResources().getString(R.string.text_has_fail), number));
                break;
        }
    }

    /**
     * All three tabs are reset to tab_normal and then one is highlighted; a flag matching no case
     * leaves every tab normal.
     */
    private void initLayputBackgrount(int flag) {
        mRlUnusedView.setBackgroundResource(R.drawable.tab_normal);
        mRlHasusedView.setBackgroundResource(R.drawable.tab_normal);
        mRlHasFialView.setBackgroundResource(R.drawable.tab_normal);

        switch (flag) {
            case STATUS_UNUED:
                mRlUnusedView.setBackgroundResource(R.drawable.tab_select);
                break;
            case STATUS_HASFAIL:
                mRlHasFialView.setBackgroundResource(R.drawable.tab_select);
                break;
            case STATUS_HASUSED:
                mRlHasusedView.setBackgroundResource(R.drawable.tab_select);
        }
    }

    private void initShowFragment(int flag) {
        initLayputBackgrount(flag);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Animations are set before any show, hide or add so they apply to every operation in this
        // transaction.
        fragmentTransaction.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out,
                R.anim.left_to_right_in, R.anim.left_to_right_out);
        // Re-selecting the current tab hides nothing and goes straight to show and refresh, e.g.
        // tapping "unused" while unused is shown only calls refreshData on it.
        if (current_fragment != flag) {
            switch (flag) {
                case STATUS_UNUED:
                    if (mHasFailFragment != null)
                        fragmentTransaction.hide(mHasFailFragment);
                    if (mHasUsedFragment != null)
                        fragmentTransaction.hide(mHasUsedFragment);
                    break;
                case STATUS_HASFAIL:
                    if (mUnUsedFragment != null)
                        fragmentTransaction.hide(mUnUsedFragment);
                    if (mHasUsedFragment != null)
                        fragmentTransaction.hide(mHasUsedFragment);
                    break;
                case STATUS_HASUSED:
                    if (mUnUsedFragment != null)
                        fragmentTransaction.hide(mUnUsedFragment);
                    if (mHasFailFragment != null)
                        fragmentTransaction.hide(mHasFailFragment);
                    break;
            }
        }
        // Updated before the fragment is shown so the next call compares against this tab.
        current_fragment = flag;
        switch (flag) {
            case STATUS_UNUED:
                if (mUnUsedFragment != null) {
                    fragmentTransaction.show(mUnUsedFragment);
                    // Only a fragment that already exists is refreshed; a newly added one is
                    // configured with vip and type before the add and does its own first load.
                    mUnUsedFragment.refreshData();
                } else {
                    mUnUsedFragment = new CouponFragment(CouponActivity.this);
                    mUnUsedFragment.setmVip(mVip);
                    mUnUsedFragment.setType(1);
                    fragmentTransaction.add(R.id.activity_coupon_contentView, mUnUsedFragment);
                }
                break;
            case STATUS_HASFAIL:
                if (mHasFailFragment != null) {
                    fragmentTransaction.show(mHasFailFragment);
                    mHasFailFragment.refreshData();
                } else {
                    mHasFailFragment = new CouponFragment(CouponActivity.this);
                    mHasFailFragment.setmVip(mVip);
                    mHasFailFragment.setType(3);
                    fragmentTransaction.add(R.id.activity_coupon_contentView, mHasFailFragment);
                }
                break;
            case STATUS_HASUSED:
                if (mHasUsedFragment != null) {
                    fragmentTransaction.show(mHasUsedFragment);
                    mHasUsedFragment.refreshData();
                } else {
                    mHasUsedFragment = new CouponFragment(CouponActivity.this);
                    mHasUsedFragment.setmVip(mVip);
                    mHasUsedFragment.setType(2);
                    fragmentTransaction.add(R.id.activity_coupon_contentView, mHasUsedFragment);
                }
                break;
        }

        // Skipped when the manager is destroyed; commitAllowingStateLoss does not throw if state
        // was already saved.
        if (!getSupportFragmentManager().isDestroyed())
            fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_coupon_backview:
                finish();
                break;
            case R.id.activity_coupon_unusedview:
                initShowFragment(STATUS_UNUED);
                break;
            case R.id.activity_coupon_hasusedview:
                initShowFragment(STATUS_HASUSED);
                break;
            case R.id.activity_coupon_hasfailview:
                initShowFragment(STATUS_HASFAIL);
                break;
        }
    }

}
