/*
 * Models one exchange record (store, vip and member identifiers, a double useintegral total, type,
 * status, add_time and contact strings) together with a list of nested Item lines, and lets both
 * levels travel between Android components as Parcelables. Exchanges.writeToParcel writes its
 * scalar fields first and then the Items list with writeList. Its CREATOR reads them back in the
 * same order and rebuilds the list with readArrayList, which uses Item.CREATOR for each element.
 * Item keeps its own fixed field order in writeToParcel and createFromParcel, and its toString
 * renders the line as a Gson JsonObject string.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.List;

public class Exchanges implements Parcelable
{
    private long id;
    private String exchange_id;
    private long store_id;
    private long vip_id;
    private String store_name;
    private long member_id;
    /**
     * Held as a double here, while each Item keeps its own useintegral as an int; the parcel code
     * preserves these types (writeDouble here, writeInt in Item).
     */
    private double useintegral;
    private String type;
    private int status;
    /**
     * Stored as an int and parcelled with writeInt/readInt.
     */
    private int add_time;
    private String member_phone;
    private String vip_sn;
    private String member_name;
    /**
     * May be null: Parcel.writeList writes a null marker for a null list and readArrayList then
     * returns null, so a null Items comes back as null rather than as an empty list.
     */
    private List<Item> Items;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getExchange_id()
    {
        return exchange_id;
    }

    public void setExchange_id(String exchange_id)
    {
        this.exchange_id = exchange_id;
    }

    public long getStore_id()
    {
        return store_id;
    }

    public void setStore_id(long store_id)
    {
        this.store_id = store_id;
    }

    public long getVip_id()
    {
        return vip_id;
    }

    public void setVip_id(long vip_id)
    {
        this.vip_id = vip_id;
    }

    public String getStore_name()
    {
        return store_name;
    }

    public void setStore_name(String store_name)
    {
        this.store_name = store_name;
    }

    public long getMember_id()
    {
        return member_id;
    }

    public void setMember_id(long member_id)
    {
        this.member_id = member_id;
    }

    public double getUseintegral()
    {
        return useintegral;
    }

    public void setUseintegral(double useintegral)
    {
        this.useintegral = useintegral;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getAdd_time()
    {
        return add_time;
    }

    public void setAdd_time(int add_time)
    {
        this.add_time = add_time;
    }

    public String getMember_phone()
    {
        return member_phone;
    }

    public void setMember_phone(String member_phone)
    {
        this.member_phone = member_phone;
    }

    public String getVip_sn()
    {
        return vip_sn;
    }

    public void setVip_sn(String vip_sn)
    {
        this.vip_sn = vip_sn;
    }

    public String getMember_name()
    {
        return member_name;
    }

    public void setMember_name(String member_name)
    {
        this.member_name = member_name;
    }

    public List<Item> getItems()
    {
        return Items;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are visible through
     * getItems.
     */
    public void setItems(List<Item> items)
    {
        Items = items;
    }

    /**
     * Nested static line type; instances are parcelled one by one as elements of Items, and can
     * also be parcelled on their own through their own CREATOR.
     */
    public static class Item implements Parcelable
    {
        private long id;
        private String exchange_id;
        private int integralproduct_id;
        private int useintegral;
        private int qty;
        private int amount_points;
        private String product_name;
        private String thumb;
        private int start_time;
        private int end_time;
        private String product_desc;

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public String getExchange_id()
        {
            return exchange_id;
        }

        public void setExchange_id(String exchange_id)
        {
            this.exchange_id = exchange_id;
        }

        public int getIntegralproduct_id()
        {
            return integralproduct_id;
        }

        public void setIntegralproduct_id(int integralproduct_id)
        {
            this.integralproduct_id = integralproduct_id;
        }

        public int getUseintegral()
        {
            return useintegral;
        }

        public void setUseintegral(int useintegral)
        {
            this.useintegral = useintegral;
        }

        public int getQty()
        {
            return qty;
        }

        public void setQty(int qty)
        {
            this.qty = qty;
        }

        public int getAmount_points()
        {
            return amount_points;
        }

        public void setAmount_points(int amount_points)
        {
            this.amount_points = amount_points;
        }

        public String getProduct_name()
        {
            return product_name;
        }

        public void setProduct_name(String product_name)
        {
            this.product_name = product_name;
        }

        public String getThumb()
        {
            return thumb;
        }

        public void setThumb(String thumb)
        {
            this.thumb = thumb;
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

        public String getProduct_desc()
        {
            return product_desc;
        }

        public void setProduct_desc(String product_desc)
        {
            this.product_desc = product_desc;
        }

        /**
         * Builds a JsonObject with one property per field and returns its string form; numeric
         * fields are added as JSON numbers and string fields as JSON strings.
         */
        @Override
        public String toString()
        {
            JsonObject jsonObject = new JsonObject();
            try
            {
                jsonObject.addProperty("id", id);
                jsonObject.addProperty("exchange_id", exchange_id);
                jsonObject.addProperty("integralproduct_id", integralproduct_id);
                jsonObject.addProperty("useintegral", useintegral);
                jsonObject.addProperty("qty", qty);
                jsonObject.addProperty("amount_points", amount_points);
                jsonObject.addProperty("product_name", product_name);
                jsonObject.addProperty("thumb", thumb);
                jsonObject.addProperty("start_time", start_time);
                jsonObject.addProperty("end_time", end_time);
                jsonObject.addProperty("product_desc", product_desc);
            } catch (Exception e)
            {
                e.printStackTrace();
                return jsonObject.toString();
            }
            return jsonObject.toString();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Eleven values in a fixed order that createFromParcel mirrors; exchange_id is a String
         * here just as in the enclosing record.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(id);
            dest.writeString(exchange_id);
            dest.writeInt(integralproduct_id);
            dest.writeInt(useintegral);
            dest.writeInt(qty);
            dest.writeInt(amount_points);
            dest.writeString(product_name);
            dest.writeString(thumb);
            dest.writeInt(start_time);
            dest.writeInt(end_time);
            dest.writeString(product_desc);
        }

        /**
         * Unlike the outer CREATOR this one is final; unparcelling the Items list in Exchanges
         * relies on this public static field to recreate each Item.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Creator<Item>()
        {
            @Override
            public Item createFromParcel(Parcel in)
            {
                // Reads the eleven values back in write order, e.g. the fourth read is useintegral
                // as an int and the fifth is qty.
                Item data = new Item();
                data.setId(in.readLong());
                data.setExchange_id(in.readString());
                data.setIntegralproduct_id(in.readInt());
                data.setUseintegral(in.readInt());
                data.setQty(in.readInt());
                data.setAmount_points(in.readInt());
                data.setProduct_name(in.readString());
                data.setThumb(in.readString());
                data.setStart_time(in.readInt());
                data.setEnd_time(in.readInt());
                data.setProduct_desc(in.readString());
                return data;
            }

            @Override
            public Item[] newArray(int size)
            {
                return new Item[size];
            }
        };
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Fourteen writes; the last, writeList, writes the list size and then each element through
     * writeValue, which for a Parcelable element records its class name before its contents.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeString(exchange_id);
        dest.writeLong(store_id);
        dest.writeLong(vip_id);
        dest.writeString(store_name);
        dest.writeLong(member_id);
        dest.writeDouble(useintegral);
        dest.writeString(type);
        dest.writeInt(status);
        dest.writeInt(add_time);
        dest.writeString(member_phone);
        dest.writeString(vip_sn);
        dest.writeString(member_name);
        dest.writeList(Items);
    }

    /**
     * Found by the platform through reflection when an Exchanges is read from a Parcel; the reads
     * below must stay in step with writeToParcel.
     */
    public static Parcelable.Creator<Exchanges> CREATOR = new Creator<Exchanges>()
    {
        @Override
        public Exchanges createFromParcel(Parcel in)
        {
            Exchanges data = new Exchanges();
            data.setId(in.readLong());
            data.setExchange_id(in.readString());
            data.setStore_id(in.readLong());
            data.setVip_id(in.readLong());
            data.setStore_name(in.readString());
            data.setMember_id(in.readLong());
            data.setUseintegral(in.readDouble());
            data.setType(in.readString());
            data.setStatus(in.readInt());
            data.setAdd_time(in.readInt());
            data.setMember_phone(in.readString());
            data.setVip_sn(in.readString());
            data.setMember_name(in.readString());
            // Item's class loader is passed so the unparcelling code can resolve the written class
            // name and call Item.CREATOR; the returned ArrayList is assigned to List<Item> without
            // any check on its element types.
            data.setItems(in.readArrayList(Item.class.getClassLoader()));
            return data;
        }

        // Returns an array of nulls of the requested size.
        @Override
        public Exchanges[] newArray(int size)
        {
            return new Exchanges[size];
        }
    };
}
