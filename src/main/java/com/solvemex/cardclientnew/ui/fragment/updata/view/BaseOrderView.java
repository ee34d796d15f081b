/*
 * Adds to BaseView a slot for the CheckoutViewItem the view is bound to, set by setItemData in
 * subclasses.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;

/**
 * Des: 基类内容视图
 */
public abstract class BaseOrderView extends BaseView {

    private CheckoutViewItem mItem;

    public BaseOrderView(Context context) {
        super(context);
    }

    public CheckoutViewItem getItem() {
        return mItem;
    }

    public void setItem(CheckoutViewItem item) {
        this.mItem = item;
    }
}
