/*
 * Holds one line of a recharge order (ids, goods id and name, price, quantity, unit, disabled flag
 * and last time), all kept as strings and made Parcelable. writeToParcel and
 * CREATOR.createFromParcel move the ten strings in the same fixed order. toString renders the same
 * ten fields as a JSON object through Gson's JsonObject.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class ORderItems implements Parcelable {
	private String id;
	private String rcorder_id;
	private String recharge_id;
	private String goods_id;
	private String price;
	private String qty;
	private String unit;
	private String disabled;
	private String last_time;
	private String goods_name;
	
	/**
	 * Reads the ten strings in exactly the order writeToParcel writes them (id first, goods_name
	 * last). Swapping two reads would silently put, say, price into qty, because both sides are
	 * plain strings.
	 */
	public static Parcelable.Creator<ORderItems> CREATOR = new Creator<ORderItems>() {

		@Override
		public ORderItems[] newArray(int size) {
			return new ORderItems[size];
		}

		@Override
		public ORderItems createFromParcel(Parcel in) {
			ORderItems data = new ORderItems();
			data.setId(in.readString());
			data.setRcorder_id(in.readString());
			data.setRecharge_id(in.readString());
			data.setGoods_id(in.readString());
			data.setPrice(in.readString());
			data.setQty(in.readString());
			data.setUnit(in.readString());
			data.setDisabled(in.readString());
			data.setLast_time(in.readString());
			data.setGoods_name(in.readString());
			return data;
		}
		
	};
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRcorder_id() {
		return rcorder_id;
	}
	public void setRcorder_id(String rcorderId) {
		rcorder_id = rcorderId;
	}
	public String getRecharge_id() {
		return recharge_id;
	}
	public void setRecharge_id(String rechargeId) {
		recharge_id = rechargeId;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goodsId) {
		goods_id = goodsId;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getDisabled() {
		return disabled;
	}
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public String getLast_time() {
		return last_time;
	}
	public void setLast_time(String lastTime) {
		last_time = lastTime;
	}
	public String getGoods_name() {
        return goods_name;
    }
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	/**
     * 数据实体转换成JSON字符串
     */
    public String toString() {
		
        // Each field is added as a string property. A null field becomes a JSON null, so it is
        // kept as "key":null rather than dropped.
        JsonObject jsonObject = new JsonObject();

        // On any exception the stack trace is printed and the partly filled object is still
        // serialised. With price "12.50" and qty "2", the output holds "price":"12.50","qty":"2",
        // with numbers quoted as strings.
        try {
            jsonObject.addProperty("id",id);
            jsonObject.addProperty("rcorder_id", rcorder_id);
            jsonObject.addProperty("recharge_id", recharge_id);
            jsonObject.addProperty("goods_id", goods_id);
            jsonObject.addProperty("price", price);
            jsonObject.addProperty("qty", qty);
            jsonObject.addProperty("unit", unit);
            jsonObject.addProperty("disabled", disabled);
            jsonObject.addProperty("last_time", last_time);
            jsonObject.addProperty("goods_name", goods_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract with createFromParcel above. Add new fields at the same
		// position on both sides.
		dest.writeString(id);
		dest.writeString(rcorder_id);
		dest.writeString(recharge_id);
		dest.writeString(goods_id);
		dest.writeString(price);
		dest.writeString(qty);
		dest.writeString(unit);
		dest.writeString(disabled);
		dest.writeString(last_time);
		dest.writeString(goods_name);
	}
}
