/*
 * Lists the packages (items) of one Recharges record and opens a detail screen for a tapped item.
 * onCreateView finds the views, registers the item click listener and then fills the list. The
 * list, its caption and both divider lines are hidden when there is no record or the record has no
 * items. A click passes the chosen item, stamped with the record's store id, to
 * RechargePackagesDetialsActivity.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.ui.RechargePackagesDetialsActivity;
import com.solvemex.cardclientnew.ui.adapter.BillRechargePackageAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.MyListView;

public class BillRechargePackageFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private Recharges mRecharges;
    private BillRechargePackageAdapter mPackagesAdapter;

    public BillRechargePackageFragment() {
    }

    /**
     * The only way the record is set; with the no-argument constructor initData treats the
     * fragment as having no items.
     */
    public BillRechargePackageFragment(Recharges recharges) {
        this.mRecharges = recharges;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billrechargepackage, container, false);
        initView(view);
        // The listener and data steps depend on mLvPackage, which initView assigns, so initView
        // has to come first.
        initListener();
        initData();
        return view;
    }

    private void initListener() {
        mLvPackage.setOnItemClickListener(this);
    }

    private void initView(View mView) {
        mTvPackageText = (TextView) mView.findViewById(R.id.fragment_billrechargepackage_packagetext);
        mPackageTopLine = mView.findViewById(R.id.fragment_billrechargepackage_packagetopline);
        mPackageBomLine = mView.findViewById(R.id.fragment_billrechargepackage_packagebomline);
        mLvPackage = (MyListView) mView.findViewById(R.id.fragment_billrechargepackage_packagelist);
    }

    private void initData() {
        if (null == mRecharges || CollectionUtil.isEmpty(mRecharges.getItems())) {
            mTvPackageText.setVisibility(View.GONE);
            mPackageTopLine.setVisibility(View.GONE);
            mPackageBomLine.setVisibility(View.GONE);
            mLvPackage.setVisibility(View.GONE);
        } else {
            mTvPackageText.setVisibility(View.VISIBLE);
            mPackageTopLine.setVisibility(View.VISIBLE);
            mPackageBomLine.setVisibility(View.VISIBLE);
            mLvPackage.setVisibility(View.VISIBLE);
            // The first call creates the adapter over the record's item list and attaches it. A
            // later call with an adapter already present hands the list to it through setData
            // instead.
            if (mPackagesAdapter == null) {
                mPackagesAdapter = new BillRechargePackageAdapter(mContext,
                        mRecharges.getItems());
                mLvPackage.setAdapter(mPackagesAdapter);
            } else {
                mPackagesAdapter.setData(mRecharges.getItems());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View mPackageBomLine;
    private TextView mTvPackageText;
    private View mPackageTopLine;
    private MyListView mLvPackage;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes straight into the record's item list, which is the same list the
        // adapter was built from, so the two must stay in step.
        Recharges.Item mItem = mRecharges.getItems().get(position);
        Bundle bundle = new Bundle();
        // Copies the parent record's store id into the item itself, which changes the object held
        // in the record's list, before it is parcelled under the key "item".
        mItem.setStore_id(mRecharges.getStore_id());
        bundle.putParcelable("item", mItem);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mContext, RechargePackagesDetialsActivity.class);
        startActivity(intent);
    }
}
