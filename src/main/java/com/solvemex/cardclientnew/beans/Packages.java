/*
 * Holds one package record with its nested line items and moves it between Android components
 * through a Parcel. writeToParcel flattens every field in a fixed sequence, including the Items
 * and cardIds lists. CREATOR.createFromParcel rebuilds a new Packages by reading that same
 * sequence back through the setters, so the two methods share an ordering contract rather than
 * field names. Item repeats the pattern for each entry of Items, and the outer list write relies
 * on it. The amount getters pass the stored double through Util.saveDataDecimal with 2, while
 * toString and writeToParcel use the raw fields.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable bean with only the implicit no-arg constructor; CREATOR relies on that constructor and
 * the public setters to fill an empty instance.
 */
public class Packages implements Parcelable {

    /**
     * Three type codes kept as three-character Strings; because they are Strings, checking a
     * package against one needs equals, since == compares references.
     */
    public static final String PACKAGES_TYPE_BUYGIFT = "001";
    public static final String PACKAGES_TYPE_STOREVALUE = "002";
    public static final String PACKAGES_TYPE_TIMING = "003";

    /**
     * Reads must mirror writeToParcel exactly. Each readX consumes the next value in the stream
     * with no field tags, so adding, removing or reordering a field on only one side shifts every
     * later read, for example a readDouble landing on string data. Android finds this object
     * through the static field named CREATOR.
     */
    public static Parcelable.Creator<Packages> CREATOR = new Parcelable.Creator<Packages>() {

        @Override
        public Packages createFromParcel(Parcel in) {

            // Fields are filled through the setters, so any logic later added to a setter also
            // runs during unparcelling.
            Packages data = new Packages();

            data.setId(in.readString());

            data.setStore_id(in.readString());

            // recharge_id is written with writeLong, so it must be read with readLong; an int read
            // here would misalign every field after it.
            data.setRecharge_id(in.readLong());
            data.setRcorder_id(in.readString());
            data.setPackage_name(in.readString());

            data.setPackage_desc(in.readString());

            // status travels as an int, matching writeInt in writeToParcel.
            data.setStatus(in.readInt());

            data.setCardtype_ids(in.readString());

            data.setPoints(in.readString());

            data.setType(in.readString());

            // package_type is read right after type and before last_user, the same slot
            // writeToParcel gives it, even though the field is declared further down.
            data.setPackage_type(in.readString());

            data.setLast_user(in.readString());

            // This restores the raw double that writeToParcel wrote, not the getter's
            // Util.saveDataDecimal result, so the round trip keeps the value exactly as set.
            data.setMoney(in.readDouble());

            data.setMarket_money(in.readDouble());

            data.setCondition_var(in.readString());

            data.setGive_var(in.readString());

            data.setIs_bundle(in.readString());

            data.setAccount_man(in.readString());

            data.setCount(in.readString());

            // isSelected is an int in the stream, so any value survives, not only 0 or 1.
            data.setIsSelected(in.readInt());

            // readArrayList needs Item's class loader because writeList tags each Item with its
            // class name, and that loader must resolve the class. The cast is unchecked. A null
            // list written by writeList comes back as null.
            data.setItems((ArrayList<Packages.Item>) in.readArrayList(Item.class.getClassLoader()));

            // String elements are written with a built-in type tag and need no custom loader, so
            // String's class loader is enough.
            data.setCardIds((ArrayList<String>) in.readArrayList(String.class.getClassLoader()));

            data.setAlive_day(in.readString());

            data.setPrice(in.readDouble());

            data.setQty(in.readInt());

            data.setGoods_name(in.readString());

            data.setGoods_id(in.readString());

            // discount is the last value in the stream; anything appended to writeToParcel must be
            // read after it.
            data.setDiscount(in.readString());

            return data;
        }

        @Override
        public Packages[] newArray(int size) {
            // Parcel uses this to allocate a typed array when it reads a Packages[]; the slots
            // start as null.
            return new Packages[size];
        }
    };

    private String id;

    private String store_id;

    /**
     * recharge_id is the only long among the identifiers; id, store_id and rcorder_id are Strings.
     */
    private long recharge_id;
    private String rcorder_id;
    private String package_name;

    private String package_desc;

    private int status;

    private String cardtype_ids;

    private String points;

    private String type;

    private String last_user;

    /**
     * Raw amount as set. getMoney returns it through Util.saveDataDecimal with 2, but
     * writeToParcel and toString use this value unchanged.
     */
    private double money;

    private double market_money;

    private String condition_var;

    private String give_var;

    private String is_bundle;

    private String account_man;

    /**
     * Kept as a String here, while Item.discount is a float.
     */
    private String discount;

    /**
     * Line items of the package, accessed through getItems and setItems. They travel through the
     * Parcel as a list of Item Parcelables.
     */
    private List<Item> Items;

    private String package_type;

    /**
     * Declared as ArrayList rather than List, matching the cast in createFromParcel.
     */
    private ArrayList<String> cardIds;

    private String count;

    private int isSelected;

    private String alive_day;

    private double price;

    private int qty;

    private String goods_name;

    private String goods_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCardtype_ids() {
        return cardtype_ids;
    }

    public void setCardtype_ids(String cardtype_ids) {
        this.cardtype_ids = cardtype_ids;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLast_user() {
        return last_user;
    }

    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }

    /**
     * Returns the field passed through Util.saveDataDecimal with 2, not the field itself; the
     * stored money stays as given to setMoney.
     */
    public double getMoney() {
        return Util.saveDataDecimal(money, 2);
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCondition_var() {
        return condition_var;
    }

    public void setCondition_var(String condition_var) {
        this.condition_var = condition_var;
    }

    public String getGive_var() {
        return give_var;
    }

    public void setGive_var(String give_var) {
        this.give_var = give_var;
    }

    public String getIs_bundle() {
        return is_bundle;
    }

    public void setIs_bundle(String is_bundle) {
        this.is_bundle = is_bundle;
    }

    public String getAccount_man() {
        return account_man;
    }

    public void setAccount_man(String account_man) {
        this.account_man = account_man;
    }

    /**
     * Same pattern as getMoney: the result goes through Util.saveDataDecimal with 2, and
     * market_money itself is left unchanged.
     */
    public double getMarket_money() {
        return Util.saveDataDecimal(market_money, 2);
    }

    public void setMarket_money(double market_money) {
        this.market_money = market_money;
    }

    public List<Item> getItems() {
        return Items;
    }

    /**
     * Stores the given list reference itself, so later changes by the caller show up here and in
     * the next writeToParcel.
     */
    public void setItems(List<Item> items) {
        Items = items;
    }

    public ArrayList<String> getCardIds() {
        return cardIds;
    }

    public void setCardIds(ArrayList<String> cardIds) {
        this.cardIds = cardIds;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public long getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(long recharge_id) {
        this.recharge_id = recharge_id;
    }

    public String getRcorder_id() {
        return rcorder_id;
    }

    public void setRcorder_id(String rcorder_id) {
        this.rcorder_id = rcorder_id;
    }

    public String getAlive_day() {
        return alive_day;
    }

    public void setAlive_day(String alive_day) {
        this.alive_day = alive_day;
    }

    /**
     * price is returned through Util.saveDataDecimal with 2; the Parcel still carries the raw
     * field.
     */
    public double getPrice() {
        return Util.saveDataDecimal(price, 2);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a multi-line "name = value" dump of a subset of fields. package_type, count, Items,
     * cardIds, isSelected, alive_day, price, qty and the goods fields are left out. money and
     * market_money are printed raw, not through their getters, and null Strings print as the text
     * null.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("id         = ").append(id).append("\n");

        sb.append("store_id         = ").append(store_id).append("\n");

        sb.append("recharge_id         = ").append(recharge_id).append("\n");

        sb.append("rcorder_id         = ").append(rcorder_id).append("\n");

        sb.append("package_name         = ").append(package_name).append("\n");

        sb.append("package_desc         = ").append(package_desc).append("\n");

        sb.append("status         = ").append(status).append("\n");

        sb.append("cardtype_ids       = ").append(cardtype_ids).append("\n");

        sb.append("points  = ").append(points).append("\n");

        sb.append("type    = ").append(type).append("\n");

        sb.append("last_user   = ").append(last_user).append("\n");

        sb.append("money         = ").append(money).append("\n");

        sb.append("market_money         = ").append(market_money).append("\n");

        sb.append("condition_var       = ").append(condition_var).append("\n");

        sb.append("give_var  = ").append(give_var).append("\n");

        sb.append("is_bundle    = ").append(is_bundle).append("\n");

        sb.append("account_man   = ").append(account_man).append("\n");

        sb.append("discount      =").append(discount).append("\n");

        return sb.toString();
    }

    /**
     * Writes fields in the order CREATOR reads them; see the contract there. flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);

        dest.writeString(store_id);

        dest.writeLong(recharge_id);
        dest.writeString(rcorder_id);
        dest.writeString(package_name);

        dest.writeString(package_desc);

        dest.writeInt(status);

        dest.writeString(cardtype_ids);

        dest.writeString(points);

        dest.writeString(type);

        // package_type sits between type and last_user in the stream; keep this slot in step with
        // createFromParcel.
        dest.writeString(package_type);

        dest.writeString(last_user);

        dest.writeDouble(money);

        dest.writeDouble(market_money);

        dest.writeString(condition_var);

        dest.writeString(give_var);

        dest.writeString(is_bundle);

        dest.writeString(account_man);

        dest.writeString(count);

        dest.writeInt(isSelected);

        // writeList writes each Item with a class-name tag followed by its own writeToParcel
        // output. A null list is written as a -1 length, so the read side gets null back.
        dest.writeList(Items);

        dest.writeList(cardIds);

        dest.writeString(alive_day);

        dest.writeDouble(price);

        dest.writeInt(qty);

        dest.writeString(goods_name);

        dest.writeString(goods_id);

        dest.writeString(discount);

    }

    /**
     * One line of a package. It is parcelled on its own and as an element of the outer Items list,
     * with its own read/write order contract.
     */
    public static class Item implements Parcelable {
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

            @Override
            public Item createFromParcel(Parcel in) {

                Item data = new Item();

                data.setId(in.readLong());

                data.setPackage_id(in.readLong());

                // goods_id is an int in this stream, while Packages.goods_id is a String;
                // getGoods_id widens it to long.
                data.setGoods_id(in.readInt());

                data.setGoods_name(in.readString());

                data.setOrigin_price(in.readDouble());

                data.setPrice(in.readDouble());

                data.setQty(in.readInt());

                data.setUnit(in.readString());

                data.setUnit_name(in.readString());

                // discount travels as a float, so readFloat must pair with writeFloat at this
                // position.
                data.setDiscount(in.readFloat());

                data.setTotal_price(in.readDouble());

                data.setIs_gift(in.readInt());

                // type is the last value in the Item stream; it is parcelled but not included in
                // toString.
                data.setType(in.readString());


                return data;
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        private long id;

        private long package_id;

        private int goods_id;

        private String goods_name;

        private double origin_price;

        private double price;

        private int qty;

        private String unit;

        private String unit_name;

        private float discount;

        private double total_price;

        private int is_gift;

        private String type;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getPackage_id() {
            return package_id;
        }

        public void setPackage_id(long package_id) {
            this.package_id = package_id;
        }

        /**
         * Returns long although the field and setter use int; the value widens without change.
         */
        public long getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * origin_price, price and total_price are each returned through Util.saveDataDecimal with
         * 2, while the fields keep what the setters received.
         */
        public double getOrigin_price() {
            return Util.saveDataDecimal(origin_price, 2);
        }

        public void setOrigin_price(double origin_price) {
            this.origin_price = origin_price;
        }

        public double getPrice() {
            return Util.saveDataDecimal(price, 2);
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public float getDiscount() {
            return discount;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public double getTotal_price() {
            return Util.saveDataDecimal(total_price, 2);
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public int getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(int is_gift) {
            this.is_gift = is_gift;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Renders the fields as a Gson JsonObject string and leaves out type. Numbers are the raw
         * fields, not the getters' Util.saveDataDecimal results, and null Strings become JSON
         * null. If an addProperty call throws, the catch still returns the properties added so
         * far.
         */
        @Override
        public String toString() {

            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("id", id);
                jsonObject.addProperty("package_id", package_id);
                jsonObject.addProperty("goods_id", goods_id);
                jsonObject.addProperty("goods_name", goods_name);
                jsonObject.addProperty("origin_price", origin_price);
                jsonObject.addProperty("price", price);
                jsonObject.addProperty("qty", qty);
                jsonObject.addProperty("unit", unit);
                jsonObject.addProperty("unit_name", unit_name);
                jsonObject.addProperty("discount", discount);
                jsonObject.addProperty("total_price", total_price);
                jsonObject.addProperty("is_gift", is_gift);

            } catch (Exception e) {
                e.printStackTrace();
                return jsonObject.toString();
            }

            return jsonObject.toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Order must match Item's createFromParcel field by field, from id through type, with
            // discount as a float and goods_id as an int.
            dest.writeLong(id);

            dest.writeLong(package_id);

            dest.writeInt(goods_id);

            dest.writeString(goods_name);

            dest.writeDouble(origin_price);

            dest.writeDouble(price);

            dest.writeInt(qty);

            dest.writeString(unit);

            dest.writeString(unit_name);

            dest.writeFloat(discount);

            dest.writeDouble(total_price);


            dest.writeInt(is_gift);

            dest.writeString(type);

        }
    }
}
