/*
 * Row view for a timed package order: a title with the package name and a nested list of the
 * order's item lines. prepareView inflates the shared checkout list layout into this view and
 * finds the title and list, so it must run before setItemData. setItemData keeps the entry, writes
 * the title and shows the items through one CheckoutDetialsListAdapter, which is reused while
 * orders have items and removed when one has none.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.CheckoutDetialsListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.MyListView;

/**
 * Des: 计时套餐
 */
public class CheckoutTimingView extends BaseOrderView implements CheckoutItemInterface {

    private TextView mTvTitle;
    private MyListView mListView;
    private CheckoutDetialsListAdapter mCheckoutDetialsListAdapter;

    public CheckoutTimingView(Context context) {
        super(context);
    }

    @Override
    public void prepareView() {
        // The shared checkout list layout is inflated with the application's base context and
        // attached to this view.
        mParentView = createCellFromXml(AppVarManager.getInstance().getBaseContext(), R.layout.view_checkout_list, this);
        mTvTitle = (TextView) mParentView.findViewById(R.id.view_checkout_list_title);
        mListView = (MyListView) mParentView.findViewById(R.id.view_checkout_list_listview);
        setParentView(this);
        setSubContentView(mTvTitle, mListView);
    }

    @Override
    public void setItemData(CheckoutViewItem item) {
        // Nothing happens for a null entry, so the view keeps its old title and rows.
        if (item != null) {
            try {
                setItem(item);
                // A null order leaves title and list as they were from the last bind.
                if (getItem().getOrder() != null) {
                    // Shows the prefix followed by the package name, so a package named Hour reads
                    // 计时套餐：Hour and a null name reads 计时套餐：null.
                    mTvTitle.setText("计时套餐：" + getItem().getOrder().getPackage_name());
                    if (!CollectionUtil.isEmpty(getItem().getOrder().getItems())) {
                        // One adapter per view: a recycled view swaps data through setDatas
                        // instead of attaching a new adapter. An order with no items detaches
                        // and drops it.
                        if (mCheckoutDetialsListAdapter == null) {
                            // Built only on the first order that has items, using this view's
                            // context.
                            mCheckoutDetialsListAdapter = new CheckoutDetialsListAdapter(mContext, getItem().getOrder().getItems());
                            mListView.setAdapter(mCheckoutDetialsListAdapter);
                        } else {
                            mCheckoutDetialsListAdapter.setDatas(getItem().getOrder().getItems());
                        }
                    } else if (mCheckoutDetialsListAdapter != null) {
                        mListView.setAdapter(null);
                        mCheckoutDetialsListAdapter = null;
                    }
                }
            } catch (Exception e) {
                // Binding errors are printed and swallowed, so the row may show only part of the
                // new order.
                e.printStackTrace();
            }
        }
    }
}
