/*
 * Lets the checkout list adapter bind an entry to a row view whatever its concrete type.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

/**
 * Des: 结账项视图接口
 */
public interface CheckoutItemInterface {
    void setItemData(CheckoutViewItem item);
}
