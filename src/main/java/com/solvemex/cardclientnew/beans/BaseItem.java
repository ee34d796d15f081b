/*
 * Represents one record keyed by vip_id and bill_id, with memo, integral, add_time and type,
 * offered both as a Parcelable and as JSON text. toString and writeToParcel cover the same six
 * fields in the same order, and createFromParcel restores them through the setters. integral is a
 * double while add_time is an int, so each side of the Parcel must use the matching read and write
 * calls.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class BaseItem implements Parcelable {

    private long vip_id;

    private String bill_id;

    private String memo;

    private double integral;

    /**
     * Stored as an int, so values are limited to the int range; it is parcelled with writeInt and
     * readInt.
     */
    private int add_time;

    private String type;

    public long getVip_id() {
        return vip_id;
    }

    public void setVip_id(long vip_id) {
        this.vip_id = vip_id;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Numbers are added as JSON numbers and strings as JSON strings. The catch only prints the
     * stack trace, so toString still returns whatever properties were added before a failure.
     */
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("vip_id", vip_id);
            jsonObject.addProperty("bill_id", bill_id);
            jsonObject.addProperty("memo", memo);
            jsonObject.addProperty("integral", integral);
            jsonObject.addProperty("add_time", add_time);
            jsonObject.addProperty("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is long, string, string, double, int, string; createFromParcel mirrors it one
        // for one.
        dest.writeLong(vip_id);
        dest.writeString(bill_id);
        dest.writeString(memo);
        dest.writeDouble(integral);
        dest.writeInt(add_time);
        dest.writeString(type);
    }

    public static final Creator<BaseItem> CREATOR = new Creator<BaseItem>() {

        @Override
        public BaseItem createFromParcel(Parcel in) {
            BaseItem mBaseMenuBean = new BaseItem();
            mBaseMenuBean.setVip_id(in.readLong());
            mBaseMenuBean.setBill_id(in.readString());
            mBaseMenuBean.setMemo(in.readString());
            mBaseMenuBean.setIntegral(in.readDouble());
            mBaseMenuBean.setAdd_time(in.readInt());
            mBaseMenuBean.setType(in.readString());
            return mBaseMenuBean;
        }

        @Override
        public BaseItem[] newArray(int size) {
            return new BaseItem[size];
        }

    };

}
