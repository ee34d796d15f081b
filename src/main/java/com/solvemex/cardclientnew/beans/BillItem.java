/*
 * Holds one bill row for an Android list and moves it between components as a Parcelable.
 * writeToParcel writes the seventeen fields in a fixed order, and CREATOR reads them back through
 * the setters in that same order, so the two lists must change together. Two getters shape values
 * for display instead of returning them raw: getMoney passes the amount through
 * Util.saveDataDecimal with 2, and getDate breaks the stored date text onto two lines. toString
 * emits a JSON object built from only some of the fields.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.Util;

/**
 * 功能：账单列表实体类
 */
public class BillItem implements Parcelable {

    public long getStore_id() {
        return store_id;
    }
    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }
    public long getVip_id() {
        return vip_id;
    }
    public void setVip_id(long vip_id) {
        this.vip_id = vip_id;
    }
    public String getBill_id() {
        return bill_id;
    }
    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    /**
     * The stored field is left untouched; only the returned value goes through
     * Util.saveDataDecimal with 2, after the primitive field is boxed for the call.
     */
    public Double getMoney() {
        return Util.saveDataDecimal(this.money,2);
    }
    /**
     * The parameter is a boxed Double but the field is a primitive, so passing null fails with a
     * NullPointerException during unboxing rather than storing an empty amount.
     */
    public void setMoney(Double money) {
        this.money = money;
    }
    public int getAdd_time() {
        return add_time;
    }
    public void setAdd_time(int add_time) {
        this.add_time = add_time;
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
    public String getLast_user() {
        return last_user;
    }
    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }
    public String getLast_user_num() {
        return last_user_num;
    }
    public void setLast_user_num(String last_user_num) {
        this.last_user_num = last_user_num;
    }
    public long getStaff_id() {
        return staff_id;
    }
    public void setStaff_id(long staff_id) {
        this.staff_id = staff_id;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }


    public double getSignMoney() {
        return SignMoney;
    }

    public void setSignMoney(double signMoney) {
        SignMoney = signMoney;
    }

    public double getReturnMoney() {
        return ReturnMoney;
    }

    public void setReturnMoney(double returnMoney) {
        ReturnMoney = returnMoney;
    }

    public double getUnReturnMoney() {
        return UnReturnMoney;
    }

    public void setUnReturnMoney(double unReturnMoney) {
        UnReturnMoney = unReturnMoney;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    /**
     * Only text longer than 10 characters is split: a 19-character value becomes its first 10
     * characters, a newline, then the remaining 9. Text of 10 characters or fewer is returned as
     * it is.
     */
    public String getDate() {
        // 日期与时间之间换行显示，不修改原始值
        String formatted = date;
        if(!StringUtil.isEmpty(date)&&date.length()>10){
            // The second substring starts at index 10, so whatever character sits there, such as a
            // separating space, begins the second line.
            formatted=date.substring(0,10)+"\n"+date.substring(10,date.length());
        }
        return formatted;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Covers ten of the fields, leaving out last_user, last_user_num, the three amounts,
     * staff_name and date. money is added raw rather than through getMoney.
     */
    @Override
    public String toString(){
        JsonObject jsonObject = new JsonObject();
        try{
            jsonObject.addProperty("store_id",store_id);
            jsonObject.addProperty("vip_id",vip_id);
            jsonObject.addProperty("bill_id",bill_id);
            jsonObject.addProperty("type",type);
            jsonObject.addProperty("money",money);
            jsonObject.addProperty("add_time",add_time);
            jsonObject.addProperty("member_name",member_name);
            jsonObject.addProperty("member_phone",member_phone);
            jsonObject.addProperty("staff_id",staff_id);
            jsonObject.addProperty("memo",memo);
        }catch (Exception e){
            e.printStackTrace();
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }


    private long store_id; // 商家ID

    private long vip_id; // 用户ID

    private String bill_id; // 账单ID

    private String type; // 类型 1消费 2支付本金 3支付利息 4结算

    private double money; // 消费金额元

    private int add_time; // 时间

    private String member_name; // 会员名称

    private String member_phone; // 会员手机

    private String last_user; // 最近操作人

    private String last_user_num; // 最近操作人工号

    private long staff_id; // 当前操作员工号

    private String memo; // 备注

    private double SignMoney;//签账金额

    private double ReturnMoney;//记账返还

    private double UnReturnMoney;//记账未还

    private String staff_name;//操作人

    /**
     * Kept exactly as set, because the line break is added only on read by getDate; parcelling
     * therefore carries the unsplit text.
     */
    private String date;

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value is read with the same type and at the same position that writeToParcel used.
     * Reading a long where a string was written would shift every later field.
     */
    public static Parcelable.Creator<BillItem> CREATOR = new Parcelable.Creator<BillItem>() {
        @Override
        public BillItem createFromParcel(Parcel in) {
            BillItem data = new BillItem();
            data.setStore_id(in.readLong());
            data.setVip_id(in.readLong());
            data.setBill_id(in.readString());
            data.setType(in.readString());
            data.setMoney(in.readDouble());
            data.setAdd_time(in.readInt());
            data.setMember_name(in.readString());
            data.setMember_phone(in.readString());
            data.setLast_user(in.readString());
            data.setLast_user_num(in.readString());
            data.setStaff_id(in.readLong());
            data.setMemo(in.readString());
            data.setSignMoney(in.readDouble());
            data.setReturnMoney(in.readDouble());
            data.setUnReturnMoney(in.readDouble());
            data.setStaff_name(in.readString());
            data.setDate(in.readString());
        return data;
    }

    @Override
    public BillItem[] newArray(int size) {
        return new BillItem[size];
    }
};

    /**
     * Writes the fields directly, not via getMoney or getDate, so a round trip keeps the unrounded
     * amount and the unsplit date. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(store_id);
        dest.writeLong(vip_id);
        dest.writeString(bill_id);
        dest.writeString(type);
        dest.writeDouble(money);
        dest.writeInt(add_time);
        dest.writeString(member_name);
        dest.writeString(member_phone);
        dest.writeString(last_user);
        dest.writeString(last_user_num);
        dest.writeLong(staff_id);
        dest.writeString(memo);
        dest.writeDouble(SignMoney);
        dest.writeDouble(ReturnMoney);
        dest.writeDouble(UnReturnMoney);
        dest.writeString(staff_name);
        dest.writeString(date);
    }
}
