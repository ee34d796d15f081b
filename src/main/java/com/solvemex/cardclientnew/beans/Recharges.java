/*
 * Describes a recharge (package purchase) order with its money totals and package lines, and moves
 * it between screens through a Parcel. writeToParcel writes the scalar fields in declaration order
 * and then Items with writeList. CREATOR reads them back at the same positions and types, loading
 * list elements through the nested Recharges.Item, which is a separate class from Order.Item.
 * Recharges.Item parcels one package line the same way, so each element of Items writes itself
 * inside the outer parcel. The only setters are rcorder_id on the order and store_id on a line.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 充值订单(套餐购买记录). Filled by gson from the "Recharges" list of RechargesEntity, the
 * "Rcorder" of RecordEntity, and passed between screens as a Parcelable.
 */
public class Recharges implements Parcelable {

    private String rcorder_id;
    private long store_id;
    private String store_name;
    private long vip_id;
    private long member_id;
    private String member_name;
    private String member_phone;
    private String package_name;
    private String package_names; // 套餐名称，以 "^_^" 分隔并结尾
    private String pay_name;
    private String type; // 001 买赠，002 储值，003 计次，007 无套餐
    private int status; // 1、3 待确认，2 已确认，4 已取消
    private int add_time;
    /**
     * The money values are doubles, copied bit for bit by writeDouble and readDouble, so a
     * parceled Recharges shows exactly the amounts gson parsed; any rounding for display is left
     * to the reader.
     */
    private double money_payable;
    private double money_payabled;
    private double total_money;
    private double total_price;
    private double mayuse_money;
    private double other_money;
    private double ticket_money;
    private double redpacket_money;
    /**
     * free_integral and left_days are ints; when their keys are absent they stay 0.
     */
    private int free_integral;
    private int left_days;
    private String memo;
    private String staff_account;
    private String staff_name;
    private String trustee;
    private List<Item> Items;

    public String getRcorder_id() {
        return rcorder_id;
    }

    public void setRcorder_id(String rcorder_id) {
        this.rcorder_id = rcorder_id;
    }

    public long getStore_id() {
        return store_id;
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

    public String getMember_name() {
        return member_name;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public String getPackage_name() {
        return package_name;
    }

    /**
     * Like Order.getGoods_names, the value keeps its "^_^" separators; split it with
     * Pattern.quote("^_^"), so "X^_^Y^_^" yields X and Y with no empty last piece.
     */
    public String getPackage_names() {
        return package_names;
    }

    public String getPay_name() {
        return pay_name;
    }

    /**
     * Type codes are text with leading zeros, so compare them with equals: "002" and "2" are
     * different strings.
     */
    public String getType() {
        return type;
    }

    /**
     * An absent status key leaves 0, which is none of the listed states.
     */
    public int getStatus() {
        return status;
    }

    public int getAdd_time() {
        return add_time;
    }

    public double getMoney_payable() {
        return money_payable;
    }

    public double getMoney_payabled() {
        return money_payabled;
    }

    public double getTotal_money() {
        return total_money;
    }

    public double getTotal_price() {
        return total_price;
    }

    public double getMayuse_money() {
        return mayuse_money;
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

    public int getFree_integral() {
        return free_integral;
    }

    public int getLeft_days() {
        return left_days;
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
        // A Parcel keeps no names, so the write order is the contract with the Creator. For
        // example, moving member_phone after package_name here but not in createFromParcel would
        // put the phone number into package_name and the package name into member_phone.
        dest.writeString(rcorder_id);
        dest.writeLong(store_id);
        dest.writeString(store_name);
        dest.writeLong(vip_id);
        dest.writeLong(member_id);
        dest.writeString(member_name);
        dest.writeString(member_phone);
        dest.writeString(package_name);
        dest.writeString(package_names);
        dest.writeString(pay_name);
        dest.writeString(type);
        dest.writeInt(status);
        dest.writeInt(add_time);
        dest.writeDouble(money_payable);
        dest.writeDouble(money_payabled);
        dest.writeDouble(total_money);
        dest.writeDouble(total_price);
        dest.writeDouble(mayuse_money);
        dest.writeDouble(other_money);
        dest.writeDouble(ticket_money);
        dest.writeDouble(redpacket_money);
        dest.writeInt(free_integral);
        dest.writeInt(left_days);
        dest.writeString(memo);
        dest.writeString(staff_account);
        dest.writeString(staff_name);
        dest.writeString(trustee);
        // writeList stores the size and then each element with its class name, so every element is
        // rebuilt by Recharges.Item.CREATOR; a null Items comes back null and an empty one comes
        // back empty.
        dest.writeList(Items);
    }

    public static final Parcelable.Creator<Recharges> CREATOR = new Parcelable.Creator<Recharges>() {

        @Override
        public Recharges createFromParcel(Parcel in) {
            // The nested Creator sets the private fields directly, since all but rcorder_id lack
            // setters.
            Recharges data = new Recharges();
            data.rcorder_id = in.readString();
            data.store_id = in.readLong();
            data.store_name = in.readString();
            data.vip_id = in.readLong();
            data.member_id = in.readLong();
            data.member_name = in.readString();
            data.member_phone = in.readString();
            data.package_name = in.readString();
            data.package_names = in.readString();
            data.pay_name = in.readString();
            data.type = in.readString();
            data.status = in.readInt();
            data.add_time = in.readInt();
            data.money_payable = in.readDouble();
            data.money_payabled = in.readDouble();
            data.total_money = in.readDouble();
            data.total_price = in.readDouble();
            data.mayuse_money = in.readDouble();
            data.other_money = in.readDouble();
            data.ticket_money = in.readDouble();
            data.redpacket_money = in.readDouble();
            data.free_integral = in.readInt();
            data.left_days = in.readInt();
            data.memo = in.readString();
            data.staff_account = in.readString();
            data.staff_name = in.readString();
            data.trustee = in.readString();
            // Item here resolves to the nested Recharges.Item, and its class loader is used to
            // find the element class named in the parcel.
            data.Items = in.readArrayList(Item.class.getClassLoader());
            return data;
        }

        @Override
        public Recharges[] newArray(int size) {
            return new Recharges[size];
        }
    };

    /**
     * 充值订单中的一个套餐项目(商品)
     */
    public static class Item implements Parcelable {

        /**
         * One package line of a recharge order; gson fills it by field name from each element of
         * the Items list.
         */
        private long package_id;
        private String package_name;
        private long store_id;
        private String goods_name;
        private String type; // 同 Recharges.type
        private double price;
        private double origin_price;
        private int qty;
        private int mayuse_qty; // 剩余可用数量
        private double extra_money; // 加送金额
        /**
         * Gson reads the reply key named exactly like this field, so renaming the field would
         * leave the value null after parsing.
         */
        private String extra_reson; // 加送原因
        private double package_give; // 套餐赠送金额

        public long getPackage_id() {
            return package_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public long getStore_id() {
            return store_id;
        }

        /**
         * This is the only setter on a line, so store_id can be changed after parsing while every
         * other field keeps what gson or the parcel gave it.
         */
        public void setStore_id(long store_id) {
            this.store_id = store_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public double getOrigin_price() {
            return origin_price;
        }

        public int getQty() {
            return qty;
        }

        public int getMayuse_qty() {
            return mayuse_qty;
        }

        public double getExtra_money() {
            return extra_money;
        }

        public String getExtra_reson() {
            return extra_reson;
        }

        public double getPackage_give() {
            return package_give;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // doubles and ints alternate here: an int takes four bytes in the Parcel and a double
            // eight, so reading qty with readDouble would consume eight bytes and shift mayuse_qty
            // and every later value.
            dest.writeLong(package_id);
            dest.writeString(package_name);
            dest.writeLong(store_id);
            dest.writeString(goods_name);
            dest.writeString(type);
            dest.writeDouble(price);
            dest.writeDouble(origin_price);
            dest.writeInt(qty);
            dest.writeInt(mayuse_qty);
            dest.writeDouble(extra_money);
            dest.writeString(extra_reson);
            dest.writeDouble(package_give);
        }

        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

            @Override
            public Item createFromParcel(Parcel in) {
                // A missing extra_reson or goods_name is written as null and read back as null,
                // and missing numbers come back as 0.
                Item data = new Item();
                data.package_id = in.readLong();
                data.package_name = in.readString();
                data.store_id = in.readLong();
                data.goods_name = in.readString();
                data.type = in.readString();
                data.price = in.readDouble();
                data.origin_price = in.readDouble();
                data.qty = in.readInt();
                data.mayuse_qty = in.readInt();
                data.extra_money = in.readDouble();
                data.extra_reson = in.readString();
                data.package_give = in.readDouble();
                return data;
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
