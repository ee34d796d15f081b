/*
 * Holds an order record for opening a membership: order, store, member, vip and trustee ids, four
 * money amounts, type, time and status codes, staff and member names, a phone, goods names and a
 * bill id. The class is a Parcelable. writeToParcel writes the 22 fields in a fixed order with
 * typed calls (long, String, double, int). CREATOR.createFromParcel reads them back with matching
 * calls in the same order. The four amount getters return the stored value passed through
 * Util.saveDataDecimal with 2, while the setters and parcelling work on the raw fields.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvemex.cardclientnew.util.Util;

public class OpenVip implements Parcelable{

	private long id;
    private String order_id;
    private String store_name;
    private long store_id;
    private long member_id;
    private String rcorder_id;
    private long vip_id;
    /**
     * These four amounts are stored as set. Only their getters apply Util.saveDataDecimal.
     */
    private double amount_payable;
    private double amount_payed;
    private double other_money;
    private double total_amount;
    private int type;
    private int add_time;
    private int status;
    private String staff_account;
    private String staff_name;
    private String member_name;
    private String member_phone;
    private String goods_names;
    private String trustee;
    private long trustee_id;
    private String bill_id;
    
    public String getTrustee() {
        return trustee;
    }

    public void setTrustee(String trustee) {
        this.trustee = trustee;
    }

    public long getTrustee_id() {
        return trustee_id;
    }

    public void setTrustee_id(long trustee_id) {
        this.trustee_id = trustee_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public long getStore_id() {
        return store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public String getRcorder_id() {
        return rcorder_id;
    }

    public void setRcorder_id(String rcorder_id) {
        this.rcorder_id = rcorder_id;
    }

    public long getVip_id() {
        return vip_id;
    }

    public void setVip_id(long vip_id) {
        this.vip_id = vip_id;
    }

    /**
     * Returns the stored amount passed through Util.saveDataDecimal with 2, not the raw field. A
     * value read back here need not equal what setAmount_payable was given, so comparisons should
     * go through the same getter on both sides.
     */
    public double getAmount_payable() {
        return Util.saveDataDecimal(amount_payable,2);
    }

    public void setAmount_payable(double amount_payable) {
        this.amount_payable = amount_payable;
    }

    public double getAmount_payed() {
        return Util.saveDataDecimal(amount_payed,2);
    }

    public void setAmount_payed(double amount_payed) {
        this.amount_payed = amount_payed;
    }

    public double getOther_money() {
        return Util.saveDataDecimal(other_money,2);
    }

    public void setOther_money(double other_money) {
        this.other_money = other_money;
    }

    /**
     * Same handling as the other amount getters. The field itself keeps whatever setTotal_amount
     * stored.
     */
    public double getTotal_amount() {
        return Util.saveDataDecimal(total_amount,2);
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStaff_account() {
        return staff_account;
    }

    public void setStaff_account(String staff_account) {
        this.staff_account = staff_account;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getGoods_names() {
        return goods_names;
    }

    public void setGoods_names(String goods_names) {
        this.goods_names = goods_names;
    }

	public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written directly rather than through the getters, so the receiver gets the
	 * unrounded amounts. Its own getters then apply saveDataDecimal when the values are read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
        dest.writeString(order_id);
        dest.writeString(store_name);
        dest.writeLong(store_id);
        dest.writeLong(member_id);
        dest.writeString(rcorder_id);
        dest.writeLong(vip_id);
        // Parcel does not tag primitive types. Reading one of these double slots with readLong or
        // readInt would misread it and shift every later field without raising an error.
        dest.writeDouble(amount_payable);
        dest.writeDouble(amount_payed);
        dest.writeDouble(other_money);
        dest.writeDouble(total_amount);
        dest.writeInt(type);
        dest.writeInt(add_time);
        dest.writeInt(status);
        dest.writeString(staff_account);
        dest.writeString(staff_name);
        dest.writeString(member_name);
        dest.writeString(member_phone);
        dest.writeString(goods_names);
        dest.writeString(trustee);
        // trustee_id sits near the end, after trustee, not beside the other longs.
        // createFromParcel reads it at that same position.
        dest.writeLong(trustee_id);
        dest.writeString(bill_id);
	}

	 public static Parcelable.Creator<OpenVip> CREATOR = new Creator<OpenVip>() {

	        @Override
	        public OpenVip[] newArray(int size) {
	            return new OpenVip[size];
	        }

	        @Override
	        public OpenVip createFromParcel(Parcel in) {
	        	// Builds the object through the setters, which store values unchanged, so no
	        	// rounding happens on read. Each read type matches the write at the same position,
	        	// from id through bill_id.
	        	OpenVip data = new OpenVip();
	        	data.setId(in.readLong());
	        	data.setOrder_id(in.readString());
	        	data.setStore_name(in.readString());
	        	data.setStore_id(in.readLong());
	        	data.setMember_id(in.readLong());
	        	data.setRcorder_id(in.readString());
	        	data.setVip_id(in.readLong());
	        	data.setAmount_payable(in.readDouble());
	        	data.setAmount_payed(in.readDouble());
	        	data.setOther_money(in.readDouble());
	        	data.setTotal_amount(in.readDouble());
	        	data.setType(in.readInt());
	        	data.setAdd_time(in.readInt());
	        	data.setStatus(in.readInt());
	        	data.setStaff_account(in.readString());
	        	data.setStaff_name(in.readString());
	        	data.setMember_name(in.readString());
	        	data.setMember_phone(in.readString());
	        	data.setGoods_names(in.readString());
	        	data.setTrustee(in.readString());
	        	data.setTrustee_id(in.readLong());
	        	data.setBill_id(in.readString());
	        	return data;
	        }
	    };
}
