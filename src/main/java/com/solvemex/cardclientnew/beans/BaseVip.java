/*
 * Collects an order's amounts, store details, member identity and balance together with a list of
 * BaseOrderArry goods lines, and carries them as a Parcelable. writeToParcel and createFromParcel
 * use the same fifteen-step order, with the goods list sitting between type and id, so every later
 * field depends on the list being written and read at that position. toString renders every scalar
 * field as JSON but leaves the goods list out. Money values are strings apart from total_amount,
 * which is a double.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class BaseVip implements Parcelable {

    private String order_id;

    private String amount_payable;

    private String amount_payed;

    /**
     * The only numeric amount in the class; toString adds it as a JSON number while the other
     * amounts appear as strings.
     */
    private double total_amount;

    private String store_name;

    private long id;
    /**
     * Kept as a String here, while BaseCouponSon keeps its store id as a long.
     */
    private String store_id;

    private String type;
    private String member_id;
    private String vip_name;
    private String vip_sn;
    private String open_store_name;
    private String source;

    private String balance_money;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns type; the accessor is spelled getTye and does not pair by name with setType, so
     * callers must use it as spelled.
     */
    public String getTye() {
        return type;

    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Goods lines for the order. It stays null until setItems is called, and a null list is
     * parcelled and restored as null.
     */
    private ArrayList<BaseOrderArry> Items;

    public BaseVip() {
    }

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getAmount_payed() {
        return amount_payed;
    }

    public void setAmount_payed(String amount_payed) {
        this.amount_payed = amount_payed;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getVip_sn() {
        return vip_sn;
    }

    public void setVip_sn(String vip_sn) {
        this.vip_sn = vip_sn;
    }

    public String getOpen_store_name() {
        return open_store_name;
    }

    public void setOpen_store_name(String open_store_name) {
        this.open_store_name = open_store_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<BaseOrderArry> getItems() {
        return Items;
    }

    public void setItems(ArrayList<BaseOrderArry> items) {
        Items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Emits the fourteen scalar fields as JSON keys named like the fields; the Items list is not
     * included.
     */
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("order_id", order_id);
            jsonObject.addProperty("amount_payable", amount_payable);
            jsonObject.addProperty("amount_payed", amount_payed);
            jsonObject.addProperty("total_amount", total_amount);
            jsonObject.addProperty("store_name", store_name);
            jsonObject.addProperty("id", id);
            jsonObject.addProperty("store_id", store_id);
            jsonObject.addProperty("type", type);
            jsonObject.addProperty("member_id", member_id);
            jsonObject.addProperty("vip_name", vip_name);
            jsonObject.addProperty("vip_sn", vip_sn);
            jsonObject.addProperty("open_store_name", open_store_name);
            jsonObject.addProperty("source", source);
            jsonObject.addProperty("balance_money", balance_money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static Creator<BaseVip> CREATOR = new Creator<BaseVip>() {

        @Override
        public BaseVip createFromParcel(Parcel in) {
            BaseVip data = new BaseVip();
            data.setOrder_id(in.readString());
            data.setAmount_payable(in.readString());
            data.setAmount_payed(in.readString());
            data.setTotal_amount(in.readDouble());
            data.setStore_name(in.readString());
            data.setType(in.readString());
            // readArrayList uses BaseOrderArry's class loader so each element written by writeList
            // can be located and rebuilt through BaseOrderArry.CREATOR before the list is assigned
            // to the typed field.
            data.setItems(in.readArrayList(BaseOrderArry.class.getClassLoader()));
            data.setId(in.readLong());
            data.setStore_id(in.readString());
            data.setMember_id(in.readString());
            data.setVip_name(in.readString());
            data.setVip_sn(in.readString());
            data.setOpen_store_name(in.readString());
            data.setSource(in.readString());
            data.setBalance_money(in.readString());

            return data;
        }

        @Override
        public BaseVip[] newArray(int size) {
            return new BaseVip[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(amount_payable);
        dest.writeString(amount_payed);
        dest.writeDouble(total_amount);
        dest.writeString(store_name);
        dest.writeString(type);
        // writeList writes each BaseOrderArry through its own writeToParcel, so that class's field
        // order is also part of this parcel's layout.
        dest.writeList(Items);
        dest.writeLong(id);
        dest.writeString(store_id);
        dest.writeString(member_id);
        dest.writeString(vip_name);
        dest.writeString(vip_sn);
        dest.writeString(open_store_name);
        dest.writeString(source);
        dest.writeString(balance_money);
    }

}
