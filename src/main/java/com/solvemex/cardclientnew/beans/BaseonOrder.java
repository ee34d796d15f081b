/*
 * Represents an order with store, amounts, staff details and a list of ORderItems, all scalar
 * values held as strings, and moves it through a Parcel. The parcel layout writes order_id twice,
 * first and sixth, and places the item list between staff_account and staff_name. createFromParcel
 * reads back in that same sequence, so the second order_id read replaces the first with a value
 * written from the same field. toString gives a line-per-field text dump instead of JSON and
 * leaves out the item list.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BaseonOrder implements Parcelable {

    private String order_id;

    private String store_id;

    private String amount_payable;

    private String amount_payed;

    private String total_amount;

    private String staff_account;

    private String staff_name;

    private String store_name;

    /**
     * Element type ORderItems is rebuilt with that class's loader in createFromParcel; the list is
     * null until setItems is called.
     */
    private ArrayList<ORderItems> Items;

    public BaseonOrder() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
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

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public ArrayList<ORderItems> getItems() {
        return Items;
    }

    public void setItems(ArrayList<ORderItems> items) {
        Items = items;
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

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
    // Builds lines of the form name = value, each ending in a newline; a null field prints as the
    // text null.
    StringBuffer sb = new StringBuffer();
    sb.append("order_id         = ").append(order_id).append("\n");
    sb.append("store_id         = ").append(store_id).append("\n");
    sb.append("amount_payable         = ").append(amount_payable).append("\n");
    sb.append("amount_payed         = ").append(amount_payed).append("\n");
    sb.append("total_amount         = ").append(total_amount).append("\n");
    sb.append("staff_account         = ").append(staff_account).append("\n");
    sb.append("staff_name         = ").append(staff_name).append("\n");
    sb.append("store_name         = ").append(store_name).append("\n");
    return sb.toString();
}

    public static Creator<BaseonOrder> CREATOR = new Creator<BaseonOrder>() {

        @Override
        public BaseonOrder createFromParcel(Parcel in) {
            BaseonOrder data = new BaseonOrder();
            data.setOrder_id(in.readString());
            data.setStore_id(in.readString());
            data.setAmount_payable(in.readString());
            data.setAmount_payed(in.readString());
            data.setTotal_amount(in.readString());
            // Second read of order_id pairs with the second writeString(order_id); removing only
            // one side would shift staff_account and every value after it.
            data.setOrder_id(in.readString());
            data.setStaff_account(in.readString());

           // Reads the list written by writeList(Items) using ORderItems' class loader; a null
           // list comes back null.
           data.setItems(in.readArrayList(ORderItems.class.getClassLoader()));
            data.setStaff_name(in.readString());
            data.setStore_name(in.readString());
            return data;
        }

        @Override
        public BaseonOrder[] newArray(int size) {
            return new BaseonOrder[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int falg) {
        dest.writeString(order_id);
        dest.writeString(store_id);
        dest.writeString(amount_payable);
        dest.writeString(amount_payed);
        dest.writeString(total_amount);
        // Paired with the sixth read in createFromParcel, so both must change together.
        dest.writeString(order_id);
        dest.writeString(staff_account);
        // The list sits between staff_account and staff_name in the layout, and createFromParcel
        // reads it at that same point.
        dest.writeList(Items);
        dest.writeString(staff_name);
        dest.writeString(store_name);
    }


}
