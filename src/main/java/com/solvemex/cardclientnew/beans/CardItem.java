/*
 * Describes one menu entry on a card's home screen and moves it between Android components as a
 * Parcelable. The MAIN_ITEM constants hold string codes, most of them the ones listed in the
 * module_type comment, such as 101 for scanning or 201 for bills. writeToParcel and CREATOR move
 * twelve values in one fixed order ending with bdcode, while toString writes a JSON object of the
 * first eleven.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class CardItem implements Parcelable {
	
	/**
	 * The codes are kept as strings, so 002 must be compared as text; parsing it as a number would
	 * drop the leading zeros.
	 */
	public static final String MAIN_ITEM_CAMERA = "101";
	public static final String MAIN_ITEM_TRUSTEE = "100";
	public static final String MAIN_ITEM_CUSTOM = "002";
	public static final String MAIN_ITEM_CONSUM = "200";
	public static final String MAIN_ITEM_ACTIVE = "102";
	public static final String MAIN_ITEM_RECHARGE = "103";
	public static final String MAIN_ITEM_BILL = "201";
	public static final String MAIN_ITEM_COUPON = "202";
	public static final String MAIN_ITEM_REDBAG = "300";
	public static final String MAIN_ITEM_PRIZE = "301";
    /**
     * 203 and the unknow marker are not among the codes in the module_type comment, and
     * MAIN_ITEM_UNKNOW is plain text rather than a number.
     */
    public static final String MAIN_ITEM_SIGNBILL="203";
    public static final String MAIN_ITEM_UNKNOW = "unknow";
    public long getModule_id() {
        return module_id;
    }

    public void setModule_id(long module_id) {
        this.module_id = module_id;
    }

    public long getStore_id() {
        return store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    /**
     * Returns the raw code string. Matching it against the MAIN_ITEM constants needs equals,
     * because a value read from a parcel is a distinct String object.
     */
    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getModule_link() {
        return module_link;
    }

    public void setModule_link(String module_link) {
        this.module_link = module_link;
    }

    public String getModule_desc() {
        return module_desc;
    }

    public void setModule_desc(String module_desc) {
        this.module_desc = module_desc;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getModule_class() {
        return module_class;
    }

    public void setModule_class(String module_class) {
        this.module_class = module_class;
    }

    private long module_id; // 菜单ID
	
	private long store_id; // 商家ID
	
	private String module_name; // 菜单名称
	
	private String module_icon; // 图标地址
	
	private String module_type; // 菜单类型 100 托管 101 扫码 102 兑换 103充值  200 消费 201 账单 202优惠券 300 红包 301 抽奖 001 推送 002 模板 
	
	/**
	 * Primitive int, so an entry without a count carries 0. It is parcelled with writeInt right
	 * after module_type.
	 */
	private int count; // 账单数量
	
	private String module_link; // 链接
	
	private String module_desc; // 菜单描述

	private int order_num; // 排序id
	
	private int status; // 是否启用1是0否
	
	private String module_class; // 分类

    public String getBdcode() {
        return bdcode;
    }

    public void setBdcode(String bdcode) {
        this.bdcode = bdcode;
    }

    /**
     * Declared after the other fields and parcelled last, but absent from toString.
     */
    private String bdcode; // 业务代码
	
    /**
     * Returns 0 because the parcel holds only primitives and strings.
     */
    @Override
    public int describeContents() {
            return 0;
    }

    /**
     * Defines the parcel layout: two longs, three strings, an int, two strings, two ints, then two
     * strings. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeLong(module_id);
    	dest.writeLong(store_id);
        dest.writeString(module_name);
        dest.writeString(module_icon);
        dest.writeString(module_type);
        dest.writeInt(count);
        dest.writeString(module_link);
        dest.writeString(module_desc);
        dest.writeInt(order_num);
        dest.writeInt(status);
        dest.writeString(module_class);
        dest.writeString(bdcode);
    }

    /**
     * Reads in the writeToParcel order through the setters. Any field added to one side must take
     * the same position and type on the other.
     */
    public static Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {

            @Override
            public CardItem createFromParcel(Parcel in) {
            	CardItem data = new CardItem();
                data.setModule_id(in.readLong());
                data.setStore_id(in.readLong());
                data.setModule_name(in.readString());
                data.setModule_icon(in.readString());
                data.setModule_type(in.readString());
                data.setCount(in.readInt());
                data.setModule_link(in.readString());
                data.setModule_desc(in.readString());
                data.setOrder_num(in.readInt());
                data.setStatus(in.readInt());
                data.setModule_class(in.readString());
                data.setBdcode(in.readString());
                return data;
            }

            @Override
            public CardItem[] newArray(int size) {
                    return new CardItem[size];
            }
    };

    /**
     * Adds eleven properties in parcel order, leaving out bdcode. On an exception the partly
     * filled object is returned, just as on the normal path.
     */
    @Override
    public String toString(){
        JsonObject jsonObject = new JsonObject();
        try{
            jsonObject.addProperty("module_id",module_id);
            jsonObject.addProperty("store_id",store_id);
            jsonObject.addProperty("module_name",module_name);
            jsonObject.addProperty("module_icon",module_icon);
            jsonObject.addProperty("module_type",module_type);
            jsonObject.addProperty("count",count);
            jsonObject.addProperty("module_link",module_link);
            jsonObject.addProperty("module_desc",module_desc);
            jsonObject.addProperty("order_num",order_num);
            jsonObject.addProperty("status",status);
            jsonObject.addProperty("module_class",module_class);
        }catch (Exception e){
            e.printStackTrace();
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }

}
