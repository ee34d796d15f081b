/*
 * Shows one timed-package entry of the daily sales bill, using the shared bill-package layout.
 * prepareView inflates it into this view and keeps its widgets, and setItemData writes the timing
 * description and the package name. The amount shown is a fixed zero, not a computed value. The
 * product list appears only when the packages carry items, with one adapter kept and refilled
 * across calls.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.adapter.BillPackagesProductAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.MyListView;

/**
 * 销售日结账单计次View
 */
public class BillPackagesTimingView extends BaseBillView implements BillPackagesItemInterface {
    private TextView mTvTitleDesc;//订单描述

    private TextView mTvTitle;//标题
    private TextView mTvMoney;//金额
    private MyListView mListView;//内容列表
    private LinearLayout mLlListParentView;//列表父View
    private View mListLine;//列表顶部线

    private BillPackagesProductAdapter mAdapter;//列表适配器

    public BillPackagesTimingView(Context context) {
        super(context);
    }

    @Override
    public void prepareView() {
        mParentView = createCellFromXml(AppVarManager.getInstance().getBaseContext(), R.layout.view_billpackages_list, this);

        mTvTitleDesc = (TextView) mParentView.findViewById(R.id.view_billpackages_list_desc);//订单描述
        mTvTitle = (TextView) mParentView.findViewById(R.id.view_billpackages_list_name);
        mTvMoney = (TextView) mParentView.findViewById(R.id.view_billpackages_list_money);
        mListLine = mParentView.findViewById(R.id.view_billpackages_list_listline);
        mListView = (MyListView) mParentView.findViewById(R.id.view_billpackages_list_listview);
        mLlListParentView = (LinearLayout) mParentView.findViewById(R.id.view_billpackages_list_listparentview);

        setParentView(BillPackagesTimingView.this);

        setSubContentView(mTvTitle, mListView);//设置子View
    }

    @Override
    public void setItemData(BillPackagesViewItem item) {
        // A null item, or null packages, leaves the widgets showing what was set before.
        if (null == item)
            return;
        try {
            setItem(item);
            if (getItem().getPackages() != null) {

                mTvTitleDesc.setText(getResources().getString(R.string.text_timing));//订单描述

                mTvTitle.setText(getItem().getPackages().getPackage_name());//向mTVTitle写入包名

                // No amount is computed here: the unit string is always formatted with the integer
                // 0 and prefixed with "-", whatever the package's price or quantity.
                mTvMoney.setText("-"+String.format(mContext.getResources().getString(R.string.text_unit_money),0));//向mTvMoney写入金额

                if (!CollectionUtil.isEmpty(getItem().getPackages().getItems())) {
                    mListLine.setVisibility(View.VISIBLE);
                    mLlListParentView.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty list and refilled with setData
                    // afterwards.
                    if (null == mAdapter) {
                        mAdapter = new BillPackagesProductAdapter(mContext, getItem().getPackages().getItems());
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(getItem().getPackages().getItems());
                    }
                } else {
                    // The adapter keeps its old items while hidden, so the next non-empty list
                    // reuses it.
                    mListLine.setVisibility(View.GONE);
                    mLlListParentView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
