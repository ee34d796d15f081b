/*
 * Represents one payment entry and passes it between Android components as a Parcelable.
 * writeToParcel emits ten fields in a fixed order, and CREATOR reads them back in that same order
 * into a fresh instance through the setters. toString renders the same fields as a Gson JSON
 * string. getPay_money returns the amount through Util.saveDataDecimal with 2, while the Parcel
 * and the JSON carry the raw double.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.Util;

public class Pay implements Parcelable {

    public static final int PAY_BD = 99;

    /**
     * Reads id, pay_id, pay_name, pay_desc, pay_money, order_id, add_user, add_time, last_user and
     * is_selected in exactly writeToParcel's order. The stream has no field tags, so a mismatch
     * misreads every later value.
     */
    public static final Parcelable.Creator<Pay> CREATOR = new Parcelable.Creator<Pay>() {

        @Override
        public Pay createFromParcel(Parcel in) {

            Pay data = new Pay();

            data.setId(in.readLong());

            data.setPay_id(in.readLong());

            data.setPay_name(in.readString());

            data.setPay_desc(in.readString());

            data.setPay_money(in.readDouble());

            data.setOrder_id(in.readString());

            data.setAdd_user(in.readString());

            // add_time is an int in the stream, so readInt pairs with writeInt; widening only one
            // side to long would shift the fields that follow.
            data.setAdd_time(in.readInt());

            data.setLast_user(in.readString());

            data.setIs_selected(in.readInt());

            return data;
        }

        @Override
        public Pay[] newArray(int size) {
            return new Pay[size];
        }
    };

    private long id;

    private long pay_id;

    private String pay_name;

    private String pay_desc;

    private double pay_money;

    private String order_id;

    private String add_user;

    private int add_time;

    private String last_user;

    private int is_selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPay_id() {
        return pay_id;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    /**
     * Returns pay_money passed through Util.saveDataDecimal with 2; the field itself keeps the
     * value given to setPay_money.
     */
    public double getPay_money() {
        return Util.saveDataDecimal(pay_money, 2);
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAdd_user() {
        return add_user;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getLast_user() {
        return last_user;
    }

    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field goes into the JSON, with pay_money raw and null Strings as JSON null. The catch
     * returns whatever properties were added before the failure.
     */
    @Override
    public String toString() {

        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("id", id);
            jsonObject.addProperty("pay_id", pay_id);
            jsonObject.addProperty("pay_name", pay_name);
            jsonObject.addProperty("pay_desc", pay_desc);
            jsonObject.addProperty("pay_money", pay_money);
            jsonObject.addProperty("order_id", order_id);
            jsonObject.addProperty("add_user", add_user);
            jsonObject.addProperty("add_time", add_time);
            jsonObject.addProperty("last_user", last_user);
            jsonObject.addProperty("is_selected", is_selected);

        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject.toString();
        }

        return jsonObject.toString();
    }

    /**
     * flags is ignored; the write order here is the contract createFromParcel relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);

        dest.writeLong(pay_id);

        dest.writeString(pay_name);

        dest.writeString(pay_desc);

        dest.writeDouble(pay_money);

        dest.writeString(order_id);

        dest.writeString(add_user);

        dest.writeInt(add_time);

        dest.writeString(last_user);

        dest.writeInt(is_selected);

    }
}
