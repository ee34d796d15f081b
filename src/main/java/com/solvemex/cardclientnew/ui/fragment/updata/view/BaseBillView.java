/*
 * Base for daily sales-bill rows: it adds one stored BillPackagesViewItem to BaseView, which
 * subclasses set through setItem and read back with getItem.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;

/**
 * 销售日结账单基础View
 */
public abstract class BaseBillView extends BaseView {

    /**
     * 销售日结账单Item
     */
    private BillPackagesViewItem mItem;

    public BaseBillView(Context context) {
        super(context);
    }

    public BillPackagesViewItem getItem() {
        return mItem;
    }

    public void setItem(BillPackagesViewItem item) {
        mItem = item;
    }
}
