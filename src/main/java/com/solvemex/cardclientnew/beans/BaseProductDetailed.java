/*
 * Holds a product's id, name, original price and a quantity value as four strings and parcels them
 * in declaration order.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseProductDetailed implements Parcelable {

	/**
	 * Prices and quantities are kept as text, so any arithmetic needs the caller to parse them
	 * first and handle null or malformed values.
	 */
	private String goods_id, goods_name, origin_price,mayuse_qty;

	public void setMayuse_qty(String mayuse_qty) {
		this.mayuse_qty = mayuse_qty;
	}

	public String getMayuse_qty() {
		return mayuse_qty;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int falg) {
		// The order goods_id, goods_name, origin_price, mayuse_qty must stay the same in
		// createFromParcel; mayuse_qty, declared last, is also parcelled last.
		dest.writeString(goods_id);
		dest.writeString(goods_name);
		dest.writeString(origin_price);
		dest.writeString(mayuse_qty);
	}

	public static final Creator<BaseProductDetailed> CREATOR = new Creator<BaseProductDetailed>() {

		@Override
		public BaseProductDetailed createFromParcel(Parcel in) {
			BaseProductDetailed mBaseProductDetailed = new BaseProductDetailed();
			mBaseProductDetailed.setGoods_id(in.readString());
			mBaseProductDetailed.setGoods_name(in.readString());
			mBaseProductDetailed.setOrigin_price(in.readString());
			mBaseProductDetailed.setMayuse_qty(in.readString());

			return mBaseProductDetailed;
		}

		@Override
		public BaseProductDetailed[] newArray(int size) {
			return new BaseProductDetailed[size];
		}

	};
}
