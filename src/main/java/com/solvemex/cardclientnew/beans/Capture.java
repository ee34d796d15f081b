/*
 * Carries one prize or coupon claim record between Android components as a Parcelable.
 * writeToParcel and CREATOR mirror each other field for field: four longs, then three ints, then
 * six strings, all moved through the setters in that order. toString reports only the id, so the
 * rest of the record does not show up in logs.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Capture implements Parcelable {

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getVip_id() {
        return vip_id;
    }
    public void setVip_id(long vip_id) {
        this.vip_id = vip_id;
    }
    public long getLottery_id() {
        return lottery_id;
    }
    public void setLottery_id(long lottery_id) {
        this.lottery_id = lottery_id;
    }
    public long getGift_id() {
        return gift_id;
    }
    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }
    public int getQty() {
        return qty;
    }
    public void setQty(int qty) {
        this.qty = qty;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getAdd_time() {
        return add_time;
    }
    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }
    public String getGift_name() {
        return gift_name;
    }
    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }
    public String getGift_code() {
        return gift_code;
    }
    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }
    public String getGift_thumb() {
        return gift_thumb;
    }
    public void setGift_thumb(String gift_thumb) {
        this.gift_thumb = gift_thumb;
    }
    public String getActivity_name() {
        return activity_name;
    }
    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }
    public String getMember_name() {
        return member_name;
    }
    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }
    public String getMember_phone() {
        return member_phone;
    }
    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }
    /**
     * Like the other id fields this is a primitive long, so a record whose id was never set
     * carries 0 rather than null through the parcel.
     */
    private long id; // 中奖记录id

    private long vip_id; // 用户ID

    private long lottery_id; // 抽奖记录id

    private long gift_id; // 券id

    private int qty; // 兑换数量

    private int status; // 兑换状态 1领取 2兑换

    /**
     * Held as an int; widening it to long would require changing both writeInt in writeToParcel
     * and readInt in CREATOR together.
     */
    private int add_time; // 领取时间

    private String gift_name; // 券名称

    private String gift_code; // 券编码

    private String gift_thumb; // 缩略图

    private String activity_name; // 活动名称

    private String member_name; // 会员名称

    private String member_phone; // 会员电话

    /**
     * Builds a single line for the id with a trailing newline. An id of 42 gives the label, its
     * padding spaces, = 42 and a line break; no other field appears.
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("id         = ").append(id)
                .append("\n");
        return sb.toString();
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in exactly the order writeToParcel writes. The three int fields sit between the
     * longs and the strings, so inserting a field anywhere shifts all reads after it unless both
     * sides change.
     */
    public static Parcelable.Creator<Capture> CREATOR = new Parcelable.Creator<Capture>() {
        @Override
        public Capture createFromParcel(Parcel in) {
            Capture data = new Capture();
            data.setId(in.readLong());
            data.setVip_id(in.readLong());
            data.setLottery_id(in.readLong());
            data.setGift_id(in.readLong());
            data.setQty(in.readInt());
            data.setStatus(in.readInt());
            data.setAdd_time(in.readInt());
            data.setGift_name(in.readString());
            data.setGift_code(in.readString());
            data.setGift_thumb(in.readString());
            data.setActivity_name(in.readString());
            data.setMember_name(in.readString());
            data.setMember_phone(in.readString());
            return data;
        }

        @Override
        public Capture[] newArray(int size) {
            return new Capture[size];
        }
    };


    /**
     * The order here defines the parcel layout that CREATOR expects. flags is not used, because no
     * field is itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(vip_id);
        dest.writeLong(lottery_id);
        dest.writeLong(gift_id);
        dest.writeInt(qty);
        dest.writeInt(status);
        dest.writeInt(add_time);
        dest.writeString(gift_name);
        dest.writeString(gift_code);
        dest.writeString(gift_thumb);
        dest.writeString(activity_name);
        dest.writeString(member_name);
        dest.writeString(member_phone);
    }

}
