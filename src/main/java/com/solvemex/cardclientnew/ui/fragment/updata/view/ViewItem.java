/*
 * Holds one list row's Recharges bean, its position and a type code, and turns that code into the
 * concrete ItemInterface view for the row through newView.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.view.ViewGroup;

import com.solvemex.cardclientnew.beans.Recharges;

public class ViewItem {

	private Recharges recharges;
	private int position;

	public static final String ITEM_MEMBER_BUY_GIFT = "001";
	public static final String ITEM_MEMBER_STORE_VALUET = "002";
	public static final String ITEM_MEMBER_TIMING = "003";
	public static final String ITEM_NON_PACKAGES = "007";

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Recharges getRecharges() {
		return recharges;
	}

	public void setRecharges(Recharges recharges) {
		this.recharges = recharges;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Compares type against the four codes with the constant on the left, so a null type does not
	 * throw and, like any unrecognized code, returns null. Callers must handle a null view. For
	 * example, type "003" gives a MemberTimingView built on the given context. The parent argument
	 * is not used.
	 */
	public ItemInterface newView(Context context, ViewGroup parent) {

		ItemInterface itemView = null;

		if (ITEM_MEMBER_BUY_GIFT.equals(type)) {

			itemView = new MemberBuyGiftView(context);

		} else if (ITEM_MEMBER_STORE_VALUET.equals(type)) {
			itemView = new MemberStoreValueView(context);

		} else if (ITEM_MEMBER_TIMING.equals(type)) {

			itemView = new MemberTimingView(context);

		} else if (ITEM_NON_PACKAGES.equals(type)) {

			itemView = new MemberNonPackagesView(context);

		}

		return itemView;
	}

}
