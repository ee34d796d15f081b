/*
 * Carries a QR code payload and a trade code as two strings, which can be sent through a Parcel or
 * rendered as a JSON object by toString.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class BaseData implements Parcelable {

    private String QRCodeData;

    private String TradeCode;

    /**
     * Returns a JSON object whose keys are spelled exactly like the fields, QRCodeData and
     * TradeCode, not a debug dump; any code that parses this text depends on those keys.
     */
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("QRCodeData", QRCodeData);
            jsonObject.addProperty("TradeCode", TradeCode);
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
        // QRCodeData is written before TradeCode, matching the read order in createFromParcel; a
        // null string written here comes back as null.
        dest.writeString(QRCodeData);
        dest.writeString(TradeCode);
    }

    public String getQRCodeData() {
        return QRCodeData;
    }

    public void setQRCodeData(String qRCodeData) {
        QRCodeData = qRCodeData;
    }

    public String getTradeCode() {
        return TradeCode;
    }

    public void setTradeCode(String tradeCode) {
        TradeCode = tradeCode;
    }

    public static final Creator<BaseData> CREATOR = new Creator<BaseData>() {

        @Override
        public BaseData createFromParcel(Parcel in) {
            BaseData mBaseMenuBean = new BaseData();
            mBaseMenuBean.setQRCodeData(in.readString());
            mBaseMenuBean.setTradeCode(in.readString());
            return mBaseMenuBean;
        }

        @Override
        public BaseData[] newArray(int size) {
            return new BaseData[size];
        }

    };
}
