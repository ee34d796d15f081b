/*
 * Describes a checkout order with its amounts, goods lines and payments, and moves it between
 * screens through a Parcel. writeToParcel writes the scalar fields in declaration order and then
 * the three lists with writeList. CREATOR reads each value back at the same position and with the
 * same type, loading list elements through the class loaders of Item, Packages and Pay. Order.Item
 * parcels one goods line the same way, so a parceled Order carries an Item parcel for every
 * element of Items.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消费订单(结账单). Filled by gson from the "Order" of OrderEntity and the "Orders" list of
 * OrdersEntity, and passed between screens as a Parcelable.
 */
public class Order implements Parcelable {

    private String order_id;
    private String old_order_id; // 原订单号(退单、改单)
    private long store_id;
    private String store_name;
    private long vip_id;
    private long member_id;
    private int type; // 0 消费，1 签单，2 免单，4 推送
    /**
     * order_type is text while type is an int, so test it with "1".equals(order_type); when the
     * key is absent it stays null and so reads as not paid by package.
     */
    private String order_type; // "1" 表示用套餐支付
    private int status; // 1、3 待确认，2 已完成，4 取消，5 退单
    private int add_time;
    /**
     * The money fields are doubles, so adding two of them can carry binary rounding error (0.1 +
     * 0.2 gives 0.30000000000000004); round before showing or comparing amounts.
     */
    private double amount_payable;
    private double amount_payed;
    private double other_money;
    private double ticket_money;
    private double redpacket_money;
    private double point_money; // 积分抵用金额
    private int use_point; // 使用积分
    private int vip_points;
    private String goods_names; // 商品名称，以 "^_^" 分隔并结尾
    private String package_name;
    private String pay_name;
    private String memo;
    private String staff_account;
    private String staff_name;
    private String trustee;
    /**
     * The capitalised list names are the reply keys gson matches by field name; renaming these
     * fields leaves the lists null after parsing.
     */
    private List<Item> Items;
    private List<Packages> Packages;
    private List<Pay> PayList;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOld_order_id() {
        return old_order_id;
    }

    public long getStore_id() {
        return store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public long getVip_id() {
        return vip_id;
    }

    public long getMember_id() {
        return member_id;
    }

    public int getType() {
        return type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public int getStatus() {
        return status;
    }

    public int getAdd_time() {
        return add_time;
    }

    public double getAmount_payable() {
        return amount_payable;
    }

    public double getAmount_payed() {
        return amount_payed;
    }

    public double getOther_money() {
        return other_money;
    }

    public double getTicket_money() {
        return ticket_money;
    }

    public double getRedpacket_money() {
        return redpacket_money;
    }

    public double getPoint_money() {
        return point_money;
    }

    public int getUse_point() {
        return use_point;
    }

    public int getVip_points() {
        return vip_points;
    }

    /**
     * The string still holds the "^_^" separators; ^ is a regex anchor, so split with
     * Pattern.quote("^_^"), and Java's split drops the trailing empty piece: "A^_^B^_^" gives A
     * and B.
     */
    public String getGoods_names() {
        return goods_names;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getMemo() {
        return memo;
    }

    public String getStaff_account() {
        return staff_account;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getTrustee() {
        return trustee;
    }

    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }

    public List<Packages> getPackages() {
        return Packages;
    }

    public List<Pay> getPayList() {
        return PayList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Creator reads the values back in this order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names; for example, writing add_time with writeLong while the
        // Creator reads it with readInt would shift amount_payable and every later value.
        dest.writeString(order_id);
        dest.writeString(old_order_id);
        dest.writeLong(store_id);
        dest.writeString(store_name);
        dest.writeLong(vip_id);
        dest.writeLong(member_id);
        dest.writeInt(type);
        dest.writeString(order_type);
        dest.writeInt(status);
        dest.writeInt(add_time);
        dest.writeDouble(amount_payable);
        dest.writeDouble(amount_payed);
        dest.writeDouble(other_money);
        dest.writeDouble(ticket_money);
        dest.writeDouble(redpacket_money);
        dest.writeDouble(point_money);
        dest.writeInt(use_point);
        dest.writeInt(vip_points);
        dest.writeString(goods_names);
        dest.writeString(package_name);
        dest.writeString(pay_name);
        dest.writeString(memo);
        dest.writeString(staff_account);
        dest.writeString(staff_name);
        dest.writeString(trustee);
        // writeList writes the size and then each element with a type tag; a null list is written
        // as -1 and comes back null, while an empty list comes back empty.
        dest.writeList(Items);
        dest.writeList(Packages);
        dest.writeList(PayList);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel in) {
            // Being nested in Order, the Creator sets the private fields directly, including the
            // many that have no setter.
            Order data = new Order();
            data.order_id = in.readString();
            data.old_order_id = in.readString();
            data.store_id = in.readLong();
            data.store_name = in.readString();
            data.vip_id = in.readLong();
            data.member_id = in.readLong();
            data.type = in.readInt();
            data.order_type = in.readString();
            data.status = in.readInt();
            data.add_time = in.readInt();
            data.amount_payable = in.readDouble();
            data.amount_payed = in.readDouble();
            data.other_money = in.readDouble();
            data.ticket_money = in.readDouble();
            data.redpacket_money = in.readDouble();
            data.point_money = in.readDouble();
            data.use_point = in.readInt();
            data.vip_points = in.readInt();
            data.goods_names = in.readString();
            data.package_name = in.readString();
            data.pay_name = in.readString();
            data.memo = in.readString();
            data.staff_account = in.readString();
            data.staff_name = in.readString();
            data.trustee = in.readString();
            // readArrayList must load each element's class through the given loader; an element
            // whose class these loaders cannot find cannot be rebuilt.
            data.Items = in.readArrayList(Item.class.getClassLoader());
            data.Packages = in.readArrayList(Packages.class.getClassLoader());
            data.PayList = in.readArrayList(Pay.class.getClassLoader());
            return data;
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * 订单中的一个商品
     */
    public static class Item implements Parcelable {

        /**
         * One goods line of an order; gson fills it by field name from each element of the Items
         * list.
         */
        private long goods_id;
        private String goods_name;
        private double price;
        private int qty;
        private String rcorder_id; // 所用套餐的充值订单号
        private long recharge_id; // 所用套餐的id
        private String type; // 所用套餐的类型，同 Packages.type

        public long getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public double getPrice() {
            return price;
        }

        public int getQty() {
            return qty;
        }

        public String getRcorder_id() {
            return rcorder_id;
        }

        public long getRecharge_id() {
            return recharge_id;
        }

        public String getType() {
            return type;
        }

        /**
         * setType is the only setter on a line, so every other field keeps what gson or the parcel
         * put there.
         */
        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order.writeList calls this for every element of Items. The write order here must
            // match createFromParcel below, just as in Order itself.
            dest.writeLong(goods_id);
            dest.writeString(goods_name);
            dest.writeDouble(price);
            dest.writeInt(qty);
            dest.writeString(rcorder_id);
            dest.writeLong(recharge_id);
            dest.writeString(type);
        }

        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

            @Override
            public Item createFromParcel(Parcel in) {
                // A missing rcorder_id travels as null and a missing recharge_id as 0, since
                // readString and readLong return exactly what was written.
                Item data = new Item();
                data.goods_id = in.readLong();
                data.goods_name = in.readString();
                data.price = in.readDouble();
                data.qty = in.readInt();
                data.rcorder_id = in.readString();
                data.recharge_id = in.readLong();
                data.type = in.readString();
                return data;
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
