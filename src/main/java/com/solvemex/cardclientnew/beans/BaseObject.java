/*
 * Holds four payment amounts as doubles and exposes them through getters that pass each stored
 * value through Util.saveDataDecimal with 2 before returning it. toString and writeToParcel use
 * the raw stored values instead, so a getter result may differ from what is parcelled or printed.
 * CREATOR restores the four values in the order they were written.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.Util;

public class BaseObject implements Parcelable{

    private double bdpay_money,otherpay_money,bdpay_discount,bdpay_realmoney;

    public void setBdpay_realmoney(double bdpay_realmoney) {
        this.bdpay_realmoney = bdpay_realmoney;
    }

    public double getBdpay_realmoney() {
        // Setters store the value unchanged and the Util.saveDataDecimal call is applied on every
        // read, so reading never alters the field itself.
        return Util.saveDataDecimal(bdpay_realmoney,2);
    }

    public void setBdpay_money(double bdpay_money) {
        this.bdpay_money = bdpay_money;
    }

    public double getBdpay_money() {
        return Util.saveDataDecimal(bdpay_money,2);
    }

    public double getOtherpay_money() {
        return Util.saveDataDecimal(otherpay_money,2);
    }

    public void setOtherpay_money(double otherpay_money) {
        this.otherpay_money = otherpay_money;
    }

    public double getBdpay_discount() {
        return Util.saveDataDecimal(bdpay_discount,2);
    }

    public void setBdpay_discount(double bdpay_discount) {
        this.bdpay_discount = bdpay_discount;
    }


    public String toString() {
        JsonObject jsonObject = new JsonObject();
        try {
            // Each amount is turned into text with String.valueOf before being added, so the JSON
            // holds a quoted string such as "12.5" for 12.5 rather than a number, and it is the
            // stored value, not the getter's.
            jsonObject.addProperty("bdpay_money", String.valueOf(bdpay_money));
            jsonObject.addProperty("otherpay_money", String.valueOf(otherpay_money));
            jsonObject.addProperty("bdpay_discount", String.valueOf(bdpay_discount));
            jsonObject.addProperty("bdpay_realmoney", String.valueOf(bdpay_realmoney));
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
        // Order is bdpay_money, otherpay_money, bdpay_discount, bdpay_realmoney, and
        // createFromParcel reads the four doubles in that same order.
        dest.writeDouble(bdpay_money);
        dest.writeDouble(otherpay_money);
        dest.writeDouble(bdpay_discount);
        dest.writeDouble(bdpay_realmoney);
    }

    public static final Creator<BaseObject> CREATOR = new Creator<BaseObject>() {

        @Override
        public BaseObject createFromParcel(Parcel in) {
            BaseObject data = new BaseObject();
            data.setBdpay_money(in.readDouble());
            data.setOtherpay_money(in.readDouble());
            data.setBdpay_discount(in.readDouble());
            data.setBdpay_realmoney(in.readDouble());
            return data;
        }

        @Override
        public BaseObject[] newArray(int size) {
            return new BaseObject[size];
        }

    };
}
