/*
 * Carries one card type's fields (ids, names, level, template, thumbnail, points, discount, plus
 * selection and vip values) as a mutable bean that can cross Android component boundaries as a
 * Parcelable. writeToParcel writes all fifteen fields. CREATOR.createFromParcel reads them back
 * through the setters in exactly the same order and with the same primitive types, so the two
 * lists must be changed together. toString renders a multi-line name = value listing of the fields
 * it names. No getter or setter validates or copies its value.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CardType implements Parcelable
{
    private long id;
    private long store_id;
    private String type_name;
    private String type_desc;
    private int type_level;
    private long templet_id;
    private String templet_name;
    private String thumb_url;
    private int level_points;
    private double discount;

    /**
     * These five fields are written and read by the parcel code like the others, so a parcel round
     * trip keeps them; selected is an int rather than a boolean and is parcelled with writeInt.
     */
    private int selected;
    private long vip_id;
    private String cardtype_name;
    private String color;
    private int vip_num;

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

    public String getType_desc()
    {
        return type_desc;
    }

    public void setType_desc(String type_desc)
    {
        this.type_desc = type_desc;
    }

    public int getType_level()
    {
        return type_level;
    }

    public void setType_level(int type_level)
    {
        this.type_level = type_level;
    }

    public long getTemplet_id()
    {
        return templet_id;
    }

    public void setTemplet_id(long templet_id)
    {
        this.templet_id = templet_id;
    }

    public String getTemplet_name()
    {
        return templet_name;
    }

    public void setTemplet_name(String templet_name)
    {
        this.templet_name = templet_name;
    }

    public String getThumb_url()
    {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url)
    {
        this.thumb_url = thumb_url;
    }

    public int getLevel_points()
    {
        return level_points;
    }

    public void setLevel_points(int level_points)
    {
        this.level_points = level_points;
    }

    public double getDiscount()
    {
        return discount;
    }

    public void setDiscount(double discount)
    {
        this.discount = discount;
    }

    public String getType_name()
    {
        return type_name;
    }

    public void setType_name(String type_name)
    {
        this.type_name = type_name;
    }

    public int getSelected()
    {
        return selected;
    }

    public void setSelected(int selected)
    {
        this.selected = selected;
    }

    public long getVip_id()
    {
        return vip_id;
    }

    public void setVip_id(long vip_id)
    {
        this.vip_id = vip_id;
    }

    public String getCardtype_name()
    {
        return cardtype_name;
    }

    public void setCardtype_name(String cardtype_name)
    {
        this.cardtype_name = cardtype_name;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public int getVip_num()
    {
        return vip_num;
    }

    public void setVip_num(int vip_num)
    {
        this.vip_num = vip_num;
    }

    /**
     * Fields appear here only when appended explicitly, so store_id and selected do not show up in
     * the output; null strings print as the text null.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("id         = ").append(id).append("\n");
        sb.append("type_name         = ").append(type_name).append("\n");
        sb.append("discount         = ").append(discount).append("\n");
        sb.append("type_desc         = ").append(type_desc).append("\n");
        sb.append("type_level         = ").append(type_level).append("\n");
        sb.append("templet_id         = ").append(templet_id).append("\n");
        sb.append("templet_name         = ").append(templet_name).append("\n");
        sb.append("thumb_url         = ").append(thumb_url).append("\n");
        sb.append("level_points         = ").append(level_points).append("\n");
        sb.append("discount         = ").append(discount).append("\n");
        sb.append("vip_id         = ").append(vip_id).append("\n");
        sb.append("cardtype_name         = ").append(cardtype_name).append("\n");
        sb.append("color         = ").append(color).append("\n");
        sb.append("vip_num         = ").append(vip_num).append("\n");
        return sb.toString();
    }

    /**
     * Returning 0 tells the platform that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order here is the wire format: createFromParcel reads the same fifteen values in the
     * same sequence. Swapping two writes of different types, for example type_level as an int and
     * templet_id as a long, would make every later read return shifted bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeString(type_name);
        dest.writeString(type_desc);
        dest.writeInt(type_level);
        dest.writeLong(templet_id);
        dest.writeString(templet_name);
        dest.writeString(thumb_url);
        dest.writeInt(level_points);
        dest.writeDouble(discount);
        dest.writeInt(selected);
        dest.writeLong(vip_id);
        dest.writeString(cardtype_name);
        dest.writeString(color);
        dest.writeInt(vip_num);
    }

    /**
     * Android locates this public static CREATOR field by reflection when rebuilding a CardType
     * from a Parcel, so its name and type must stay as they are.
     */
    public static Parcelable.Creator<CardType> CREATOR = new Creator<CardType>()
    {
        @Override
        public CardType createFromParcel(Parcel in)
        {
            // Builds an empty CardType and fills it through the setters; each read must match the
            // type written at that position, e.g. the tenth value is discount, read as a double.
            CardType data = new CardType();
            data.setId(in.readLong());
            data.setStore_id(in.readLong());
            data.setType_name(in.readString());
            data.setType_desc(in.readString());
            data.setType_level(in.readInt());
            data.setTemplet_id(in.readLong());
            data.setTemplet_name(in.readString());
            data.setThumb_url(in.readString());
            data.setLevel_points(in.readInt());
            data.setDiscount(in.readDouble());
            data.setSelected(in.readInt());
            data.setVip_id(in.readLong());
            data.setCardtype_name(in.readString());
            data.setColor(in.readString());
            data.setVip_num(in.readInt());
            return data;
        }

        @Override
        public CardType[] newArray(int size)
        {
            return new CardType[size];
        }
    };
}
