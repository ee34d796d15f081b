package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.view.ViewGroup;

import com.solvemex.cardclientnew.beans.Packages;

/**
 * One package row of the sales bill (BillCheckoutPackagesAdapter): the package, its position and
 * its type, which picks the row view.
 */
public class BillPackagesViewItem {

	private Packages packages;
	private int position;

	public static final String ITEM_BUY_GIFT = "001";
	public static final String ITEM_STORE_VALUE = "002";
	public static final String ITEM_TIMING = "003";

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Packages getPackages() {
		return packages;
	}

	public void setPackages(Packages packages) {
		this.packages = packages;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The row view for the type. The adapter sets the type only for the three package codes and
	 * leaves it unset otherwise; such a row, not a package of one of the three kinds, gets the
	 * no-package view.
	 */
	public BillPackagesItemInterface newView(Context context, ViewGroup parent) {

		BillPackagesItemInterface itemView;

		if (ITEM_BUY_GIFT.equals(type)) {
			itemView = new BillPackagesBuyGiftView(context);
		} else if (ITEM_STORE_VALUE.equals(type)) {
			itemView = new BillPackagesStoreValueView(context);
		} else if (ITEM_TIMING.equals(type)) {
			itemView = new BillPackagesTimingView(context);
		} else {
			itemView = new BillPackagesNoProductView(context);
		}

		return itemView;
	}

}
