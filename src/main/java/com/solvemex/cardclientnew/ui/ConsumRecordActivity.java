/*
 * Shows a vip's consumption records in three tabs driven by a RadioGroup, each tab backed by its
 * own ConsumRecordFragment. The vip comes from the launching intent's "vip" extra, and each tab
 * gets a type code of 1, 2 or 4. onCheckedChanged hides every fragment that already exists, then
 * shows the checked tab's fragment or creates and adds it on first use. The first tab is selected
 * programmatically once the listener is attached, which is what creates the first fragment. The
 * three fields are the only references to these fragments.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.ui.fragment.updata.ConsumRecordFragment;

public class ConsumRecordActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private LinearLayout mLlBack;
    private RadioGroup mRGGroup;

    /**
     * Stays null when the intent carries no extras; it is passed to each fragment as is.
     */
    private Vips mVip;

    /**
     * Each stays null until its radio button is first checked; after that the same instance is
     * only hidden and shown, never re-added.
     */
    private ConsumRecordFragment mWaitFragment, mDownFragment, mCancelFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumrecord);
        // Called after setContentView and before initDatas, since initDatas leads to the first add
        // into this same container.
        removeRestoredFragments(savedInstanceState, R.id.activity_consumrecord_contentview);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            mVip = bundle.getParcelable("vip");
        initView();
        initListener();
        // Must come after initListener: the check() inside initDatas only creates the first
        // fragment because the checked-change listener is already registered.
        initDatas();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_consumrecord_backview);
        mRGGroup = (RadioGroup) findViewById(R.id.activity_consumrecord_radiogroup);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mRGGroup.setOnCheckedChangeListener(this);
    }

    private void initDatas() {
        // Checking the button fires onCheckedChanged, which adds the type-1 fragment into the
        // content view.
        mRGGroup.check(R.id.activity_consumrecord_wait);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_consumrecord_backview:
                finish();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All existing fragments are hidden first, so after the switch at most one is visible,
        // whichever tab was picked.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mWaitFragment != null)
            fragmentTransaction.hide(mWaitFragment);
        if (mDownFragment != null)
            fragmentTransaction.hide(mDownFragment);
        if (mCancelFragment != null)
            fragmentTransaction.hide(mCancelFragment);
        switch (checkedId) {
            case R.id.activity_consumrecord_wait:
                if (mWaitFragment != null) {
                    fragmentTransaction.show(mWaitFragment);
                } else {
                    mWaitFragment = new ConsumRecordFragment();
                    // Type codes used here are 1, 2 and 4; the fragment is configured before being
                    // added so its setup sees type and vip.
                    mWaitFragment.setType(1);
                    mWaitFragment.setmVip(mVip);
                    fragmentTransaction.add(R.id.activity_consumrecord_contentview,
                            mWaitFragment);
                }
                break;
            case R.id.activity_consumrecord_down:
                if (mDownFragment != null) {
                    fragmentTransaction.show(mDownFragment);
                } else {
                    mDownFragment = new ConsumRecordFragment();
                    mDownFragment.setType(2);
                    mDownFragment.setmVip(mVip);
                    fragmentTransaction.add(R.id.activity_consumrecord_contentview,
                            mDownFragment);
                }
                break;
            case R.id.activity_consumrecord_cancel:
                if (mCancelFragment != null) {
                    fragmentTransaction.show(mCancelFragment);
                } else {
                    mCancelFragment = new ConsumRecordFragment();
                    mCancelFragment.setType(4);
                    mCancelFragment.setmVip(mVip);
                    fragmentTransaction.add(R.id.activity_consumrecord_contentview,
                            mCancelFragment);
                }
                break;
        }
        // The commit is skipped once the manager is destroyed; commitAllowingStateLoss avoids an
        // exception if state was already saved.
        if (!getSupportFragmentManager().isDestroyed())
            fragmentTransaction.commitAllowingStateLoss();
    }

}
