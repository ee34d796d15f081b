/*
 * Holds a point count together with two decimal values, money_percent and MayUseMoney, and parcels
 * them as one int followed by two doubles.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseIntegral implements Parcelable {


    private int point;

    private double money_percent,MayUseMoney;

    public void setMayUseMoney(double mayUseMoney) {
        MayUseMoney = mayUseMoney;
    }

    public double getMayUseMoney() {
        return MayUseMoney;
    }

    /**
     * No-argument constructor used by CREATOR before the setters fill in the fields; every field
     * starts at zero.
     */
    public BaseIntegral() {
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPoint() {
        return point;
    }

    public void setMoney_percent(double money_percent) {
        this.money_percent = money_percent;
    }

    public double getMoney_percent() {
        return money_percent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Types must match on both sides: readInt for point, then readDouble twice. Reading a
        // double where an int was written would misalign the rest of the Parcel.
        dest.writeInt(point);
        dest.writeDouble(money_percent);
        dest.writeDouble(MayUseMoney);
    }

    public static final Creator<BaseIntegral> CREATOR = new Creator<BaseIntegral>() {

        @Override
        public BaseIntegral createFromParcel(Parcel in) {
            BaseIntegral mBaseIntegral = new BaseIntegral();
            mBaseIntegral.setPoint(in.readInt());
            mBaseIntegral.setMoney_percent(in.readDouble());
            mBaseIntegral.setMayUseMoney(in.readDouble());
            return mBaseIntegral;
        }

        @Override
        public BaseIntegral[] newArray(int size) {
            return new BaseIntegral[size];
        }

    };
}
