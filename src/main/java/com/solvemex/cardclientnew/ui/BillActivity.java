/*
 * Shows a member's transaction records in two tabs: recharge and consumption. Each tab is a
 * BillFragment built lazily from the Vip passed in the "vip" extra. Checking a tab hides both
 * fragments. It then shows the selected one, or on first selection creates it with its type code
 * and adds it to the content view. initData checks the recharge tab, which runs the first
 * transaction through the listener.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.ui.fragment.updata.BillFragment;

/**
 * 流水记录
 */
public class BillActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    //返回布局
    private LinearLayout mLlBack;
    //标题
    private RadioGroup mRgTabs;

    //充值流水记录
    private BillFragment mRechargeFragment;
    //消费流水记录
    private BillFragment mConsumeFragment;
    //会员实体类
    private Vips mVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVip = bundle.getParcelable("vip");
        }
        removeRestoredFragments(savedInstanceState, R.id.activity_bill_contentView);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_bill_backview);
        mRgTabs = (RadioGroup) findViewById(R.id.activity_bill_tab);
    }

    private void initListener(){
        mLlBack.setOnClickListener(this);
        mRgTabs.setOnCheckedChangeListener(this);
    }

    private void initData(){
        // Checking the tab fires onCheckedChanged, so the listener set in initListener must
        // already be in place; otherwise no fragment would appear at start.
        mRgTabs.check(R.id.activity_bill_recharge);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_bill_backview://返回
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = fManager.beginTransaction();
        // Animations set here apply to the hide, show and add calls queued after it in this
        // transaction.
        mTransaction.setCustomAnimations(R.anim.right_to_left_in,R.anim.right_to_left_out,R.anim.left_to_right_in,R.anim.left_to_right_out);
        if (mRechargeFragment != null) {
            mTransaction.hide(mRechargeFragment);
        }
        if (mConsumeFragment != null) {
            mTransaction.hide(mConsumeFragment);
        }
        switch (checkedId) {
            case R.id.activity_bill_recharge:
                if (mRechargeFragment != null) {
                    mTransaction.show(mRechargeFragment);
                } else {
                    mRechargeFragment = new BillFragment(mVip);
                    // The type code set here is the only difference between the two fragment
                    // instances; the same member is passed to both.
                    mRechargeFragment.setType("001");
                    mTransaction.add(R.id.activity_bill_contentView,
                            mRechargeFragment);
                }
                break;
            case R.id.activity_bill_consume:
                if (mConsumeFragment != null) {
                    mTransaction.show(mConsumeFragment);
                } else {
                    mConsumeFragment = new BillFragment(mVip);
                    mConsumeFragment.setType("002");
                    mTransaction.add(R.id.activity_bill_contentView,
                            mConsumeFragment);
                }
                break;
        }
        // The commit is skipped once the fragment manager is destroyed; commitAllowingStateLoss
        // lets it run even after state has been saved.
        if (!getSupportFragmentManager().isDestroyed()) {
            mTransaction.commitAllowingStateLoss();
        }
    }
}
