/*
 * Holds four string fields of a member order and offers two outputs: toString renders them as a
 * compact JSON object through Gson, and writeToParcel together with CREATOR moves them through an
 * Android Parcel. The parcel layout is store_id, member_id, vip_name, vip_sn, written and read in
 * that order.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class VipOrder implements Parcelable {
    private String store_id;
    private String member_id;
    private String vip_name;
    private String vip_sn;

    /**
     * @return the store_id
     */
    public String getStore_id() {
        return store_id;
    }

    /**
     * @param store_id The store_id to set.
     */
    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    /**
     * @return the member_id
     */
    public String getMember_id() {
        return member_id;
    }

    /**
     * @param member_id The member_id to set.
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * @return the vip_name
     */
    public String getVip_name() {
        return vip_name;
    }

    /**
     * @param vip_name The vip_name to set.
     */
    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    /**
     * @return the vip_sn
     */
    public String getVip_sn() {
        return vip_sn;
    }

    /**
     * @param vip_sn The vip_sn to set.
     */
    public void setVip_sn(String vip_sn) {
        this.vip_sn = vip_sn;
    }

    /**
     * Each field becomes a JSON property of the same name with a string value, so store_id "3"
     * appears as "store_id":"3". On an exception the stack trace is printed and the properties
     * already added are still returned.
     */
    @Override
    public String toString() {
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("store_id", store_id);
            jsonObject.addProperty("member_id", member_id);
            jsonObject.addProperty("vip_name", vip_name);
            jsonObject.addProperty("vip_sn", vip_sn);
        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject.toString();
        }

        return jsonObject.toString();
    }

    /**
     * 0 reports that no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flag is not used; the four strings are written in the order createFromParcel reads them, so
     * both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(store_id);
        dest.writeString(member_id);
        dest.writeString(vip_name);
        dest.writeString(vip_sn);
    }

    /**
     * Builds an empty VipOrder and fills it through the setters in write order; newArray only
     * allocates an array of the requested size.
     */
    public static Parcelable.Creator<VipOrder> CREATOR = new Parcelable.Creator<VipOrder>() {

        @Override
        public VipOrder createFromParcel(Parcel in) {
            VipOrder data = new VipOrder();
            data.setStore_id(in.readString());
            data.setMember_id(in.readString());
            data.setVip_name(in.readString());
            data.setVip_sn(in.readString());
            return data;
        }

        @Override
        public VipOrder[] newArray(int size) {
            return new VipOrder[size];
        }
    };
}
