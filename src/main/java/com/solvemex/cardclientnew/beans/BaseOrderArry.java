/*
 * Describes one goods line (id, price, unit, quantity and name, all held as strings) that can be
 * parcelled or printed as JSON. BaseVip keeps a list of these and parcels it with writeList, which
 * relies on this class's CREATOR to rebuild each element.
 */
package com.solvemex.cardclientnew.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

@SuppressLint("ParcelCreator")
public class BaseOrderArry implements Parcelable {

	private String goods_id;
	private String price;
	private String unit;
	private String qty;
	private String goods_name;

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getQty() {
		return qty;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Accessor for goods_name is named goods_name(), without the get prefix the other accessors
	 * use, so callers must call it by this name.
	 */
	public String goods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String toString() {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("goods_id", goods_id);
			jsonObject.addProperty("price", price);
			jsonObject.addProperty("unit", unit);
			jsonObject.addProperty("goods_name", goods_name);
			// qty is added last here and in the parcel, though it is declared fourth among the
			// fields.
			jsonObject.addProperty("qty",qty);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static Creator<BaseOrderArry> CREATOR = new Creator<BaseOrderArry>() {

		@Override
		public BaseOrderArry createFromParcel(Parcel in) {
			BaseOrderArry data = new BaseOrderArry();
			data.setGoods_id(in.readString());
			data.setPrice(in.readString());
			data.setUnit(in.readString());
			data.setGoods_name(in.readString());
			data.setQty(in.readString());
			return data;
		}

		@Override
		public BaseOrderArry[] newArray(int size) {
			return new BaseOrderArry[size];
		}

	};



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is goods_id, price, unit, goods_name, qty, the same order createFromParcel reads;
		// BaseVip's parcel embeds this layout for each goods line.
		dest.writeString(goods_id);
		dest.writeString(price);
		dest.writeString(unit);
		dest.writeString(goods_name);
		dest.writeString(qty);
	}
}
