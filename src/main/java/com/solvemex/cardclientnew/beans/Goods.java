/*
 * Describes one goods item in a single Parcelable bean. It holds server fields (ids, unit, names,
 * prices, discounts, status, times, memo, integral, barcode, custom price) and client-side state
 * (count, selection, click and gift flags, a package item id and a Staff). The getters for
 * goods_price, discountPrice and custom_price pass the stored value through Util.saveDataDecimal
 * with 2, while writeToParcel and toString use the raw fields. Parcelling writes all twenty-six
 * fields in one fixed order, and the static read helper restores them in that order. CREATOR
 * delegates to read, which is generic so a subclass can reuse it on its own instance.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvemex.cardclientnew.util.Util;

public class Goods implements Parcelable {
    public static final int GOODS_GIFT_BUY = 0;
    public static final int GOODS_GIFT_GIFT = 1;
    private long id;
    private long store_id;
    private long ticket_id;
    private String unit;
    private String unit_name;
    private String goods_sn;
    private String goods_name;
    private String goods_desc;
    private double goods_price; // 原价
    private double discountPrice; // 折扣价
    /**
     * Both discount fields are floats and are parcelled with writeFloat, unlike the double prices
     * around them.
     */
    private float discount; // 折扣
    private float mydiscount; // 折扣
    private int status;
    private String thumb;
    private int start_time;
    private int end_time;
    private String memo;
    private double goods_integral;
    private String barcode;
    private double custom_price;

    /**
     * These client-side fields are parcelled along with the server fields, so count, the flags,
     * the package item id and the Staff survive a round trip through a Parcel.
     */
    private int count;
    private int is_Selected;// 是否选中
    private int is_Click;// 是否点击
    private int is_Gift; // 是否是赠送
    private long packages_itemId; // 套餐id
    /**
     * Written with writeParcelable and read with readParcelable, so it may be null and is then
     * restored as null.
     */
    private Staff mStaff; // 员工

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getStore_id()
    {
        return store_id;
    }

    public void setStore_id(long store_id)
    {
        this.store_id = store_id;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public String getGoods_sn()
    {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn)
    {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name()
    {
        return goods_name;
    }

    public void setGoods_name(String goods_name)
    {
        this.goods_name = goods_name;
    }

    public String getGoods_desc()
    {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc)
    {
        this.goods_desc = goods_desc;
    }

    /**
     * The caller sees the value after Util.saveDataDecimal(goods_price, 2), but the field keeps
     * what setGoods_price stored, and writeToParcel writes that unprocessed field.
     */
    public double getGoods_price()
    {
        return Util.saveDataDecimal(goods_price, 2);
    }

    public void setGoods_price(double goods_price)
    {
        this.goods_price = goods_price;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStart_time()
    {
        return start_time;
    }

    public void setStart_time(int start_time)
    {
        this.start_time = start_time;
    }

    public int getEnd_time()
    {
        return end_time;
    }

    public void setEnd_time(int end_time)
    {
        this.end_time = end_time;
    }

    public String getMemo()
    {
        return memo;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public double getGoods_integral()
    {
        return goods_integral;
    }

    public void setGoods_integral(double goods_integral)
    {
        this.goods_integral = goods_integral;
    }

    public String getBarcode()
    {
        return barcode;
    }

    public void setBarcode(String barcode)
    {
        this.barcode = barcode;
    }

    public String getThumb()
    {
        return thumb;
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb;
    }

    public String getUnit_name()
    {
        return unit_name;
    }

    public void setUnit_name(String unit_name)
    {
        this.unit_name = unit_name;
    }

    /**
     * Same pattern as getGoods_price: passed through saveDataDecimal on read, stored and parcelled
     * as set.
     */
    public double getDiscountPrice()
    {
        return Util.saveDataDecimal(discountPrice, 2);
    }

    public void setDiscountPrice(double discountPrice)
    {
        this.discountPrice = discountPrice;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getIs_Selected()
    {
        return is_Selected;
    }

    public void setIs_Selected(int is_Selected)
    {
        this.is_Selected = is_Selected;
    }

    public int getIs_Click()
    {
        return is_Click;
    }

    public void setIs_Click(int is_Click)
    {
        this.is_Click = is_Click;
    }

    public int getIs_Gift()
    {
        return is_Gift;
    }

    public void setIs_Gift(int is_Gift)
    {
        this.is_Gift = is_Gift;
    }

    public float getDiscount()
    {
        return discount;
    }

    public void setDiscount(float discount)
    {
        this.discount = discount;
    }

    public float getMydiscount()
    {
        return mydiscount;
    }

    public void setMydiscount(float mydiscount)
    {
        this.mydiscount = mydiscount;
    }

    public long getPackages_itemId()
    {
        return packages_itemId;
    }

    public void setPackages_itemId(long packages_itemId)
    {
        this.packages_itemId = packages_itemId;
    }

    public Staff getmStaff()
    {
        return mStaff;
    }

    public void setmStaff(Staff mStaff)
    {
        this.mStaff = mStaff;
    }

    /**
     * Same as the other price getters; custom_price is also the last value in the parcel.
     */
    public double getCustom_price()
    {
        return Util.saveDataDecimal(custom_price, 2);
    }

    public void setCustom_price(double custom_price)
    {
        this.custom_price = custom_price;
    }

    public long getTicket_id()
    {
        return ticket_id;
    }

    public void setTicket_id(long ticket_id)
    {
        this.ticket_id = ticket_id;
    }


    /**
     * Prints sixteen of the fields using their raw values, so prices here may differ from the
     * getter results; ticket_id, discountPrice, both discounts and the client-side fields are not
     * printed.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("id         = ").append(id).append("\n");
        sb.append("store_id         = ").append(store_id).append("\n");
        sb.append("unit         = ").append(unit).append("\n");
        sb.append("unit_name         = ").append(unit_name).append("\n");
        sb.append("goods_sn         = ").append(goods_sn).append("\n");
        sb.append("goods_name       = ").append(goods_name).append("\n");
        sb.append("goods_desc  = ").append(goods_desc).append("\n");
        sb.append("goods_price         = ").append(goods_price).append("\n");
        sb.append("status       = ").append(status).append("\n");
        sb.append("thumb       = ").append(thumb).append("\n");
        sb.append("start_time    = ").append(start_time).append("\n");
        sb.append("end_time   = ").append(end_time).append("\n");
        sb.append("memo     = ").append(memo).append("\n");
        sb.append("goods_integral    = ").append(goods_integral).append("\n");
        sb.append("barcode     = ").append(barcode).append("\n");
        sb.append("custom_price     = ").append(custom_price).append("\n");
        return sb.toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Twenty-six values whose order differs from declaration order: custom_price, declared after
     * barcode, is written last, after mStaff. read mirrors exactly this sequence, so a new field
     * must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeLong(ticket_id);
        dest.writeString(unit);
        dest.writeString(unit_name);
        dest.writeString(goods_sn);
        dest.writeString(goods_name);
        dest.writeString(goods_desc);
        dest.writeDouble(goods_price);
        dest.writeDouble(discountPrice);
        dest.writeFloat(discount);
        dest.writeFloat(mydiscount);
        dest.writeInt(status);
        dest.writeString(thumb);
        dest.writeInt(start_time);
        dest.writeInt(end_time);
        dest.writeString(memo);
        dest.writeDouble(goods_integral);
        dest.writeString(barcode);
        dest.writeInt(count);
        dest.writeInt(is_Selected);
        dest.writeInt(is_Click);
        dest.writeInt(is_Gift);
        dest.writeLong(packages_itemId);
        // Passes the caller's flags through to the Staff's own writeToParcel; a null mStaff is
        // written as a null marker.
        dest.writeParcelable(mStaff, flags);
        dest.writeDouble(custom_price);
    }

    /**
     * Found by reflection as the platform's entry point; it hands a fresh Goods to read so the
     * field order is kept in one place.
     */
    public static Parcelable.Creator<Goods> CREATOR = new Creator<Goods>()
    {
        @Override
        public Goods createFromParcel(Parcel in)
        {
            return read(in, new Goods());
        }

        @Override
        public Goods[] newArray(int size)
        {
            return new Goods[size];
        }
    };

    /**
     * Fills data, a Goods or a subclass, with the fields in the order writeToParcel writes them.
     */
    static <T extends Goods> T read(Parcel in, T data)
    {
        // Each setter is called in the order of writeToParcel, e.g. the ninth read is goods_price
        // as a double and the tenth is discountPrice. Returning the same T lets a subclass's
        // creator get its own instance back without a cast.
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
        // Staff's class loader lets readParcelable resolve the class name written by
        // writeParcelable; it returns null where null was written.
        Staff staff = in.readParcelable(Staff.class.getClassLoader());
        data.setmStaff(staff);
        // Read after the Staff to match its position as the final write.
        data.setCustom_price(in.readDouble());
        return data;
    }
}
