/*
 * Shows one no-package entry of a member recharge record. prepareView inflates the non-package
 * layout into this view and keeps the title and the goods list. setItemData writes a title holding
 * only the total price, then binds the goods list. The adapter is created, refilled or detached
 * according to whether the item list is empty.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.MemberNonPackagesViewAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.MyListView;

/**
 * 会员充值单无套餐View
 */
public class MemberNonPackagesView extends BaseRechargeView implements ItemInterface {
    private MyListView mListView;//商品列表
    private TextView mTvTitle;//名称

    private MemberNonPackagesViewAdapter mMemberNonPackagesViewAdapter;//适配器

    public MemberNonPackagesView(Context context) {
        super(context);
    }

    @Override
    public void prepareView() {

        // createCellFromXml attaches the layout to this view and returns this view, so the lookups
        // below search this row.
        mParentView = createCellFromXml(AppVarManager.getInstance().getBaseContext(), R.layout.view_nonpackages, this);
        mTvTitle = (TextView) mParentView.findViewById(R.id.view_nonpackages_title);
        mListView = (MyListView) mParentView.findViewById(R.id.view_nonpackages_listview);
        setParentView(MemberNonPackagesView.this);
        setSubContentView(mTvTitle, mListView);//设置子View
    }

    @Override
    public void setItemData(ViewItem item) {
        // A null item, or null recharges below, leaves the widgets unchanged.
        if (null == item)
            return;
        try {
            setItem(item);
            if (getItem().getRecharges() != null) {
                // Only the total price, formatted by StringUtil.decimalValueOf, fills the title;
                // no package name is written for this kind of entry.
                mTvTitle.setText(String.format(getResources().getString(R.string.text_non_packages), StringUtil.decimalValueOf(getItem().getRecharges().getTotal_price())));//向mTVTitle写入总金额
                // An empty or null item list detaches the adapter, if any, so the list shows
                // no goods.
                if (!CollectionUtil.isEmpty(getItem().getRecharges().getItems())) {
                    // The adapter is built on the first non-empty list; later binds hand it new
                    // data until an empty list detaches it.
                    if (mMemberNonPackagesViewAdapter == null) {
                        mMemberNonPackagesViewAdapter = new MemberNonPackagesViewAdapter(mContext, getItem().getRecharges().getItems());
                        mListView.setAdapter(mMemberNonPackagesViewAdapter);
                    } else {
                        mMemberNonPackagesViewAdapter.setDatas(getItem().getRecharges().getItems());
                    }
                } else if (mMemberNonPackagesViewAdapter != null) {
                    mListView.setAdapter(null);
                    mMemberNonPackagesViewAdapter = null;
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, so widgets keep whatever had been written before it
            // was thrown.
            e.printStackTrace();
        }
    }
}
