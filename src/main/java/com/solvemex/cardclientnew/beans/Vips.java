/*
 * Holds one member card record of 21 fields (ids, strings for names, colours and contact data, and
 * two doubles) with getters and setters, and moves it through an Android Parcel. writeToParcel
 * writes all 21 fields in a fixed sequence and CREATOR.createFromParcel reads them back through
 * the setters in that same sequence, so the two methods form one layout. getEnd_money passes the
 * stored end_money through Util.saveDataDecimal with 2, and isDeposit turns the is_trusttee
 * integer into a boolean; toString and the parcel code work on the raw fields.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvemex.cardclientnew.util.Util;

public class Vips implements Parcelable {
    private long id;
    private long store_id;
    private String vip_sn;
    /**
     * Integer flag read by isDeposit, where only the value 1 counts as true; it is parcelled as an
     * int.
     */
    private int is_trusttee;
    private long cardtype_id;
    private long member_id;
    private String member_name;
    private String card_no;
    private String staff_name;
    private String staff_phone;
    private String tl_imgurl;
    private String phone;
    private String car_no;
    private String memo;
    private String cardtype_name;
    private String back_color;
    private String front_color;
    private double end_money;
    private double end_integral;
    private String bill_id;

    /**
     * Declared apart from the other fields, with its getter and setter at the end of the class; it
     * is the last value in the parcel layout.
     */
    private String openid;

    public String getCardtype_name() {
        return cardtype_name;
    }

    public void setCardtype_name(String cardtype_name) {
        this.cardtype_name = cardtype_name;
    }

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    /**
     * Returns Util.saveDataDecimal(end_money, 2), while getEnd_integral returns its field
     * unchanged; the setter stores the value as given.
     */
    public double getEnd_money() {
        return Util.saveDataDecimal(end_money,2);
    }

    public void setEnd_money(double end_money) {
        this.end_money = end_money;
    }

    public double getEnd_integral() {
        return end_integral;
    }

    public void setEnd_integral(double end_integral) {
        this.end_integral = end_integral;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getVip_sn() {
        return vip_sn;
    }

    public void setVip_sn(String vip_sn) {
        this.vip_sn = vip_sn;
    }

    public int getIs_trusttee() {
        return is_trusttee;
    }

    public void setIs_trusttee(int is_trusttee) {
        this.is_trusttee = is_trusttee;
    }

    public long getCardtype_id() {
        return cardtype_id;
    }

    public void setCardtype_id(long cardtype_id) {
        this.cardtype_id = cardtype_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getStaff_phone() {
        return staff_phone;
    }

    public void setStaff_phone(String staff_phone) {
        this.staff_phone = staff_phone;
    }

    public String getTl_imgurl() {
        return tl_imgurl;
    }

    public void setTl_imgurl(String tl_imgurl) {
        this.tl_imgurl = tl_imgurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFront_color() {
        return front_color;
    }

    public void setFront_color(String front_color) {
        this.front_color = front_color;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    /**
     * Compares is_trusttee with 1: a value of 1 gives true, while 0, 2 or any other value gives
     * false.
     */
    public boolean isDeposit() {
        return is_trusttee == 1 ? true : false;
    }

    /**
     * One "name = value" line per field from id to bill_id; cardtype_name, the two colours,
     * end_money, end_integral and openid are not printed.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("id         = ").append(id).append("\n");
        sb.append("store_id         = ").append(store_id).append("\n");
        sb.append("vip_sn         = ").append(vip_sn).append("\n");
        sb.append("is_trusttee         = ").append(is_trusttee).append("\n");
        sb.append("cardtype_id         = ").append(cardtype_id).append("\n");
        sb.append("member_id         = ").append(member_id).append("\n");
        sb.append("member_name         = ").append(member_name).append("\n");
        sb.append("card_no         = ").append(card_no).append("\n");
        sb.append("staff_name         = ").append(staff_name).append("\n");
        sb.append("staff_phone         = ").append(staff_phone).append("\n");
        sb.append("tl_imgurl         = ").append(tl_imgurl).append("\n");
        sb.append("phone         = ").append(phone).append("\n");
        sb.append("car_no         = ").append(car_no).append("\n");
        sb.append("memo         = ").append(memo).append("\n");
        sb.append("bill_id         = ").append(bill_id).append("\n");

        return sb.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, store_id, vip_sn, is_trusttee,
     * cardtype_id, member_id, then eleven strings from member_name to front_color, the two
     * doubles, and finally bill_id and openid.
     */
    public static Parcelable.Creator<Vips> CREATOR = new Parcelable.Creator<Vips>() {

        @Override
        public Vips createFromParcel(Parcel in) {
            Vips data = new Vips();
            data.setId(in.readLong());
            data.setStore_id(in.readLong());
            data.setVip_sn(in.readString());
            data.setIs_trusttee(in.readInt());
            data.setCardtype_id(in.readLong());
            data.setMember_id(in.readLong());
            data.setMember_name(in.readString());
            data.setCard_no(in.readString());
            data.setStaff_name(in.readString());
            data.setStaff_phone(in.readString());
            data.setTl_imgurl(in.readString());
            data.setPhone(in.readString());
            data.setCar_no(in.readString());
            data.setMemo(in.readString());
            data.setCardtype_name(in.readString());
            data.setBack_color(in.readString());
            data.setFront_color(in.readString());
            // The raw double goes into the setter; getEnd_money applies its Util call only when
            // the value is read.
            data.setEnd_money(in.readDouble());
            data.setEnd_integral(in.readDouble());
            data.setBill_id(in.readString());
            data.setOpenid(in.readString());

            return data;
        }

        @Override
        public Vips[] newArray(int size) {
            return new Vips[size];
        }
    };

    /**
     * 0 reports that no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. A new field must be written here and read in createFromParcel at the same
     * position; if, for example, an extra string were written before bill_id only on this side,
     * bill_id would receive that string and openid would receive bill_id's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeString(vip_sn);
        dest.writeInt(is_trusttee);
        dest.writeLong(cardtype_id);
        dest.writeLong(member_id);
        dest.writeString(member_name);
        dest.writeString(card_no);
        dest.writeString(staff_name);
        dest.writeString(staff_phone);
        dest.writeString(tl_imgurl);
        dest.writeString(phone);
        dest.writeString(car_no);
        dest.writeString(memo);
        dest.writeString(cardtype_name);
        dest.writeString(back_color);
        dest.writeString(front_color);
        dest.writeDouble(end_money);
        dest.writeDouble(end_integral);
        dest.writeString(bill_id);
        // openid is written last, matching the final read in createFromParcel.
        dest.writeString(openid);
    }

    /**
     * These accessors come after the parcel methods, but the field is parcelled like every other
     * field.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
