/*
 * Holds one member card entry in the user's shop list, with the shop name and phone, card numbers,
 * a managed-state flag, balance text and image links. It moves between Android components as a
 * Parcelable. writeToParcel writes sixteen values and CREATOR reads them back through the setters
 * in the same order, with address last even though it is declared first. No getter transforms its
 * value; each returns the stored field as is.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：用户中心 - 我的商铺实体类
 */
public class Card implements Parcelable {

    //位置
    private  String address;

    /**
     * address is parcelled after every other field, so any new parcelled field must be placed
     * consistently relative to it in both writeToParcel and CREATOR.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public  String getAddress(){
        return address;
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
    public String getTrusttee() {
        return trusttee;
    }
    public void setTrusttee(String trusttee) {
        this.trusttee = trusttee;
    }
    public long getCardtype_id() {
        return cardtype_id;
    }
    public void setCardtype_id(long cardtype_id) {
        this.cardtype_id = cardtype_id;
    }
    public String getCard_no() {
        return card_no;
    }
    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
    public String getStore_name() {
        return store_name;
    }
    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
    public String getStore_tel() {
        return store_tel;
    }
    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }
    public String getCardtype_name() {
        return cardtype_name;
    }
    public void setCardtype_name(String cardtype_name) {
        this.cardtype_name = cardtype_name;
    }
    /**
     * Returns the JSON text unparsed; turning it into per-account balances is left to the caller.
     */
    public String getBalanceArray() {
        return BalanceArray;
    }
    public void setBalanceArray(String balanceArray) {
        BalanceArray = balanceArray;
    }

    public String getTl_imgurl() {
        return tl_imgurl;
    }

    public void setTl_imgurl(String tl_imgurl) {
        this.tl_imgurl = tl_imgurl;
    }

    public String getTl_bagurl() {
        return tl_bagurl;
    }

    public void setTl_bagurl(String tl_bagurl) {
        this.tl_bagurl = tl_bagurl;
    }

    public String getTl_bagurl1() {
        return tl_bagurl1;
    }

    public void setTl_bagurl1(String tl_bagurl1) {
        this.tl_bagurl1 = tl_bagurl1;
    }

    /**
     * Primitive long, so a card built with the no-argument constructor and never assigned carries
     * 0 through the parcel.
     */
    private long id;

    private long store_id; //   商家ID

    private long member_id; //   用户ID

    private String vip_sn; //   会员卡号

    private int is_trusttee; //   是否托管 0 未托管 1已托管

    private String trusttee; //   托管到

    private long cardtype_id; //   vip主类别id

    private String card_no; //   实体卡号

    private String store_name; //   所属商铺名称

    private String store_tel; //   所属商铺电话

    private String cardtype_name; //   分类名

    /**
     * Stored as a single string rather than a list, so it travels in the parcel with one
     * writeString call.
     */
    private String BalanceArray; //   分账户余额数组 json格式

    private String tl_imgurl; //   拉卡拉二维码地址

    private String tl_bagurl; //   拉卡拉背景

    private String tl_bagurl1; //   拉卡拉背景1

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel: the longs and the one int are read with readLong and readInt at the
     * positions where they were written, and address is restored last via setAddress.
     */
    public static Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            Card data = new Card();
            data.setId(in.readLong());
            data.setStore_id(in.readLong());
            data.setMember_id(in.readLong());
            data.setVip_sn(in.readString());
            data.setIs_trusttee(in.readInt());
            data.setTrusttee(in.readString());
            data.setCardtype_id(in.readLong());
            data.setCard_no(in.readString());
            data.setStore_name(in.readString());
            data.setStore_tel(in.readString());
            data.setCardtype_name(in.readString());
            data.setBalanceArray(in.readString());
            data.setTl_imgurl(in.readString());
            data.setTl_bagurl(in.readString());
            data.setTl_bagurl1(in.readString());
            data.setAddress(in.readString());
            return data;
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    /**
     * Sets the parcel layout. is_trusttee is the only int, in fifth position between two strings,
     * so a type change there must be matched by readInt in CREATOR. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeLong(member_id);
        dest.writeString(vip_sn);
        dest.writeInt(is_trusttee);
        dest.writeString(trusttee);
        dest.writeLong(cardtype_id);
        dest.writeString(card_no);
        dest.writeString(store_name);
        dest.writeString(store_tel);
        dest.writeString(cardtype_name);
        dest.writeString(BalanceArray);
        dest.writeString(tl_imgurl);
        dest.writeString(tl_bagurl);
        dest.writeString(tl_bagurl1);
        dest.writeString(address);
    }
}
