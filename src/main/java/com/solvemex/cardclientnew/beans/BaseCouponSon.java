/*
 * Holds one coupon record (two ids, a name, a money amount and a condition amount) and lets
 * Android pass it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the same five values in the same order, so a new field has to be added at the same
 * position in both.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseCouponSon implements Parcelable {

	private long id, store_id;// 优惠券id

	private String ticket_name;
	private long ticket_money;
	private long condition_money;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public long getStore_id() {
		return store_id;
	}

	public void setStore_id(long store_id) {
		this.store_id = store_id;
	}

	public String getTicket_name() {
		return ticket_name;
	}

	public void setTicket_name(String ticket_name) {
		this.ticket_name = ticket_name;
	}

	public long getTicket_money() {
		return ticket_money;
	}

	public void setTicket_money(long ticket_money) {
		this.ticket_money = ticket_money;
	}

	public long getCondition_money() {
		return condition_money;
	}

	public void setCondition_money(long condition_money) {
		this.condition_money = condition_money;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int falg) {
		// Order here is id, store_id, ticket_name, ticket_money, condition_money, and
		// createFromParcel reads in exactly that order; a mismatch would shift every later value
		// into the wrong field.
		dest.writeLong(id);
		dest.writeLong(store_id);
		dest.writeString(ticket_name);
		dest.writeLong(ticket_money);
		dest.writeLong(condition_money);
	}

	public static final Creator<BaseCouponSon> CREATOR = new Creator<BaseCouponSon>() {

		@Override
		public BaseCouponSon createFromParcel(Parcel in) {
			// Builds an empty instance and fills it through the setters, so every field starts at
			// its default until its read is done.
			BaseCouponSon mBaseCouponSon = new BaseCouponSon();
			mBaseCouponSon.setId(in.readLong());
			mBaseCouponSon.setStore_id(in.readLong());
			mBaseCouponSon.setTicket_name(in.readString());
			mBaseCouponSon.setTicket_money(in.readLong());
			mBaseCouponSon.setCondition_money(in.readLong());
			return mBaseCouponSon;
		}

		@Override
		public BaseCouponSon[] newArray(int size) {
			return new BaseCouponSon[size];
		}

	};
}
