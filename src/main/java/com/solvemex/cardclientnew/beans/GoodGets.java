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
     * Hides Goods.CREATOR so that a parceled GoodGets comes back as a GoodGets. The Goods part is
     * read as Goods reads it.
     */
    public static Parcelable.Creator<GoodGets> CREATOR = new Parcelable.Creator<GoodGets>() {

        @Override
        public GoodGets createFromParcel(Parcel in) {
            GoodGets data = read(in, new GoodGets());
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
