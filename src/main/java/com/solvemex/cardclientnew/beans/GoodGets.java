package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品目录中的商品: a Goods that also knows its category. Filled by gson from the "GoodsList" of
 * Sort and the list of GoodEntity; class_id and class_name are set from the enclosing Sort.
 */
public class GoodGets extends Goods {

    private long class_id;
    private String class_name;

    public long getClass_id() {
        return class_id;
    }

    public void setClass_id(long class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * The Goods part first, exactly as Goods writes it, then the two category fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(class_id);
        dest.writeString(class_name);
    }

    /**
     * Hides Goods.CREATOR so that a parceled GoodGets comes back as a GoodGets. The reads of the
     * Goods part mirror Goods.writeToParcel and must follow any change made there.
     */
    public static Parcelable.Creator<GoodGets> CREATOR = new Parcelable.Creator<GoodGets>() {

        @Override
        public GoodGets createFromParcel(Parcel in) {
            GoodGets data = new GoodGets();
            data.setId(in.readLong());
            data.setStore_id(in.readLong());
            data.setTicket_id(in.readLong());
            data.setUnit(in.readString());
            data.setUnit_name(in.readString());
            data.setGoods_sn(in.readString());
            data.setGoods_name(in.readString());
            data.setGoods_desc(in.readString());
            data.setGoods_price(in.readDouble());
            data.setDiscountPrice(in.readDouble());
            data.setDiscount(in.readFloat());
            data.setMydiscount(in.readFloat());
            data.setStatus(in.readInt());
            data.setThumb(in.readString());
            data.setStart_time(in.readInt());
            data.setEnd_time(in.readInt());
            data.setMemo(in.readString());
            data.setGoods_integral(in.readDouble());
            data.setBarcode(in.readString());
            data.setCount(in.readInt());
            data.setIs_Selected(in.readInt());
            data.setIs_Click(in.readInt());
            data.setIs_Gift(in.readInt());
            data.setPackages_itemId(in.readLong());
            Staff staff = in.readParcelable(Staff.class.getClassLoader());
            data.setmStaff(staff);
            data.setCustom_price(in.readDouble());
            data.class_id = in.readLong();
            data.class_name = in.readString();
            return data;
        }

        @Override
        public GoodGets[] newArray(int size) {
            return new GoodGets[size];
        }
    };
}
