/*
 * Base for member recharge rows: it adds one stored ViewItem to BaseView, which subclasses set in
 * setItemData and read back through getItem.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;

/**
 * 会员充值单基础view
 */
public abstract class BaseRechargeView extends BaseView {

	/**
	 * 会员充值Item
	 */
	private ViewItem mItem;

	public BaseRechargeView(Context context) 
	{
		super(context);
	}

	public ViewItem getItem() {
		return mItem;
	}
	
	public void setItem(ViewItem item) {
		mItem = item;
	}
}
