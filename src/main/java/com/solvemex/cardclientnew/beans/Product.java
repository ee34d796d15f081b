/*
 * Holds one gift that can be exchanged for points, and carries it to another screen through a
 * Parcel. writeToParcel writes the seven fields in a fixed order with fixed types, and CREATOR
 * reads them back the same way into a new instance. Product has no setters, so gson's by-name
 * filling and the Creator are the only code shown that sets its fields.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分兑换礼品. Filled by gson from the "Products" list of ProductEntity, and passed to the gift
 * detail screen as a Parcelable.
 */
public class Product implements Parcelable {

    private long id; // integralproduct_id
    private String product_name;
    private String product_desc;
    private String thumb;
    private double integral; // 兑换所需积分
    /**
     * start_time and end_time are 32-bit ints; when the keys are absent they stay 0.
     */
    private int start_time;
    private int end_time;

    public long getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getThumb() {
        return thumb;
    }

    public double getIntegral() {
        return integral;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write type must match the Creator's read at the same position; writing integral
        // with writeInt while reading it with readDouble would misread it and shift start_time and
        // end_time.
        dest.writeLong(id);
        dest.writeString(product_name);
        dest.writeString(product_desc);
        dest.writeString(thumb);
        dest.writeDouble(integral);
        dest.writeInt(start_time);
        dest.writeInt(end_time);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {

        @Override
        public Product createFromParcel(Parcel in) {
            // The nested Creator assigns the private fields directly, which is why no setters are
            // needed for unparceling.
            Product data = new Product();
            data.id = in.readLong();
            data.product_name = in.readString();
            data.product_desc = in.readString();
            data.thumb = in.readString();
            // integral goes through writeDouble and readDouble, so fractional point costs come
            // back unchanged.
            data.integral = in.readDouble();
            data.start_time = in.readInt();
            data.end_time = in.readInt();
            return data;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
