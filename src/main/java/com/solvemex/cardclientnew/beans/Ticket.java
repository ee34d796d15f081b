/*
 * Holds one ticket record as plain fields with getters and setters, plus a nested Item type for
 * the goods linked to it, and lets both travel through an Android Parcel. writeToParcel writes the
 * fields in a fixed sequence, and CREATOR.createFromParcel builds a fresh Ticket by reading that
 * same sequence back through the setters, so the two methods share one implicit layout. Item
 * follows the same pattern for its three fields and is carried inside the Ticket parcel as the
 * elements of the Items list. The two money getters return values passed through
 * Util.saveDataDecimal with 2, while toString and the parcel code use the stored raw values.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Ticket implements Parcelable {

    private long id;
    private long store_id;
    private long ticket_id;
    private String ticket_name;
    private double ticket_money;
    private double condition_money;
    private String obtain_way;
    private String card_type;
    private int begin_time;
    private int end_time;
    private int publish_num;
    private int out_num;
    private int avg_num;
    private int is_boundle;
    private int status;
    private double probability;
    private String memo;
    private String type;
    private String add_user;
    private int add_time;
    private String last_user;
    /**
     * List of strings carried through the parcel with writeList and readArrayList; in the parcel
     * it sits between card_type and begin_time, not where it is declared here.
     */
    private ArrayList<String> vipLists;
    private int use_num;
    /**
     * Goods entries of the ticket, each an Item, which is why createFromParcel reads the list with
     * Item's class loader; the field name starts with a capital letter, so setItems can assign it
     * without this.
     */
    private List<Item> Items;
    private int selected;
    private String link_url;
    /*默认卡号*/
    private long default_vip_id;
    /*小图  */
    private String thumb;
    /*分享文字 */
    private String share_point;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStore_id() {
        return store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    /**
     * Returns Util.saveDataDecimal(ticket_money, 2) rather than the field itself; the setter
     * stores the value unchanged, and writeToParcel and toString both use that stored value.
     */
    public double getTicket_money() {
        return Util.saveDataDecimal(ticket_money,2);
    }

    public void setTicket_money(double ticket_money) {
        this.ticket_money = ticket_money;
    }

    /**
     * Same treatment as getTicket_money: the stored condition_money is passed through
     * Util.saveDataDecimal with 2 on every read.
     */
    public double getCondition_money() {
        return Util.saveDataDecimal(condition_money,2);
    }

    public void setCondition_money(double condition_money) {
        this.condition_money = condition_money;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getOut_num() {
        return out_num;
    }

    public void setOut_num(int out_num) {
        this.out_num = out_num;
    }

    public int getAvg_num() {
        return avg_num;
    }

    public void setAvg_num(int avg_num) {
        this.avg_num = avg_num;
    }

    public int getIs_boundle() {
        return is_boundle;
    }

    public void setIs_boundle(int is_boundle) {
        this.is_boundle = is_boundle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getObtain_way() {
        return obtain_way;
    }

    public void setObtain_way(String obtain_way) {
        this.obtain_way = obtain_way;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdd_user() {
        return add_user;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getLast_user() {
        return last_user;
    }

    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }

    public int getPublish_num() {
        return publish_num;
    }

    public void setPublish_num(int publish_num) {
        this.publish_num = publish_num;
    }

    public int getUse_num() {
        return use_num;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public ArrayList<String> getVipLists() {
        return vipLists;
    }

    public void setVipLists(ArrayList<String> vipLists) {
        this.vipLists = vipLists;
    }

    public List<Item> getItems() {
        return Items;
    }

    /**
     * Keeps the given list reference itself, so later changes made through the caller's list also
     * show through getItems.
     */
    public void setItems(List<Item> items) {
        Items = items;
    }

    public long getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(long ticket_id) {
        this.ticket_id = ticket_id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public long getDefault_vip_id() {
        return default_vip_id;
    }

    public void setDefault_vip_id(long default_vip_id) {
        this.default_vip_id = default_vip_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setShare_point(String share_point) {
        this.share_point = share_point;
    }

    public String getShare_point() {
        return share_point;
    }

    /**
     * Goods entry attached to a ticket; it can be parcelled on its own through its CREATOR and is
     * also written as an element of the enclosing Ticket's Items list.
     */
    public static class Item implements Parcelable {
        private long id;
        private long goods_id;
        private String goods_name;

        /**
         * Reads id, goods_id and goods_name in exactly the order writeToParcel writes them;
         * changing one side without the other shifts every later read onto the wrong bytes.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

            @Override
            public Item createFromParcel(Parcel in) {
                // Item has only the implicit no-argument constructor, so the object starts empty
                // and is filled through its setters.
                Item data = new Item();
                data.setId(in.readLong());
                data.setGoods_id(in.readLong());
                data.setGoods_name(in.readString());
                return data;
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(long goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        /**
         * Renders the three fields as a Gson JsonObject and returns its JSON text; for example id
         * 5, goods_id 12 and goods_name "Tea" give {"id":5,"goods_id":12,"goods_name":"Tea"}.
         */
        @Override
        public String toString() {
            JsonObject jsonObject = new JsonObject();

            try {
                jsonObject.addProperty("id", id);
                jsonObject.addProperty("goods_id", goods_id);
                jsonObject.addProperty("goods_name", goods_name);
            } catch (Exception e) {
                e.printStackTrace();
                return jsonObject.toString();
            }

            return jsonObject.toString();
        }

        /**
         * 0 reports that no field holds a file descriptor, so no special content flags apply.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(goods_id);
            dest.writeString(goods_name);
        }
    }

    /**
     * Produces one "name = value" line per field, using the raw money values rather than the
     * getters; the two lists, selected, link_url and default_vip_id are not printed.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("id         = ").append(id).append("\n");
        sb.append("store_id         = ").append(store_id).append("\n");
        sb.append("ticket_id         = ").append(ticket_id).append("\n");
        sb.append("ticket_name         = ").append(ticket_name).append("\n");
        sb.append("ticket_money         = ").append(ticket_money).append("\n");
        sb.append("condition_money         = ").append(condition_money).append("\n");
        sb.append("obtain_way         = ").append(obtain_way).append("\n");
        sb.append("card_type       = ").append(card_type).append("\n");
        sb.append("begin_time  = ").append(begin_time).append("\n");
        sb.append("end_time         = ").append(end_time).append("\n");
        sb.append("publish_num       = ").append(publish_num).append("\n");
        sb.append("out_num       = ").append(out_num).append("\n");
        sb.append("use_num       = ").append(use_num).append("\n");
        sb.append("avg_num    = ").append(avg_num).append("\n");
        sb.append("is_boundle   = ").append(is_boundle).append("\n");
        sb.append("status     = ").append(status).append("\n");
        sb.append("probability    = ").append(probability).append("\n");
        sb.append("memo    = ").append(memo).append("\n");
        sb.append("type    = ").append(type).append("\n");
        sb.append("add_user    = ").append(add_user).append("\n");
        sb.append("add_time    = ").append(add_time).append("\n");
        sb.append("last_user    = ").append(last_user).append("\n");
        sb.append("thumb        =").append(thumb).append("\n");
        sb.append("share_point  =").append(share_point).append("\n");
        return sb.toString();
    }

    /**
     * Rebuilds a Ticket by reading in the exact order writeToParcel writes: three longs, the name,
     * two money doubles, two strings, the string list, eight ints, and so on to share_point. A
     * field added, removed or moved must be changed in both methods together, otherwise each later
     * read picks up another field's bytes.
     */
    public static Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {

        @Override
        public Ticket createFromParcel(Parcel in) {
            Ticket data = new Ticket();
            data.setId(in.readLong());
            data.setStore_id(in.readLong());
            data.setTicket_id(in.readLong());
            data.setTicket_name(in.readString());
            data.setTicket_money(in.readDouble());
            data.setCondition_money(in.readDouble());
            data.setObtain_way(in.readString());
            data.setCard_type(in.readString());
            // readArrayList needs a class loader for the list elements; String's is passed because
            // the elements are plain strings, and a new ArrayList is returned.
            data.setVipLists(in.readArrayList(String.class.getClassLoader()));
            data.setBegin_time(in.readInt());
            data.setEnd_time(in.readInt());
            data.setPublish_num(in.readInt());
            data.setOut_num(in.readInt());
            data.setUse_num(in.readInt());
            data.setAvg_num(in.readInt());
            data.setIs_boundle(in.readInt());
            data.setStatus(in.readInt());
            data.setProbability(in.readDouble());
            data.setMemo(in.readString());
            data.setType(in.readString());
            data.setAdd_user(in.readString());
            data.setAdd_time(in.readInt());
            data.setLast_user(in.readString());
            // Item's class loader lets the parcel find Item's CREATOR for each element that
            // writeList stored; the raw ArrayList returned is handed to setItems as a List of
            // Item.
            data.setItems(in.readArrayList(Item.class.getClassLoader()));
            data.setSelected(in.readInt());
            data.setLink_url(in.readString());
            data.setDefault_vip_id(in.readLong());
            data.setThumb(in.readString());
            data.setShare_point(in.readString());
            return data;
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order CREATOR reads them; flags is not consulted. Both lists go through
     * writeList, which flattens each element in turn, so every Item element is written through
     * Item.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeLong(ticket_id);
        dest.writeString(ticket_name);
        // The stored raw doubles are written, not the results of getTicket_money and
        // getCondition_money.
        dest.writeDouble(ticket_money);
        dest.writeDouble(condition_money);
        dest.writeString(obtain_way);
        dest.writeString(card_type);
        // vipLists is written here, right after card_type, to match its read position in
        // createFromParcel rather than the declaration order.
        dest.writeList(vipLists);
        dest.writeInt(begin_time);
        dest.writeInt(end_time);
        dest.writeInt(publish_num);
        dest.writeInt(out_num);
        dest.writeInt(use_num);
        dest.writeInt(avg_num);
        dest.writeInt(is_boundle);
        dest.writeInt(status);
        dest.writeDouble(probability);
        dest.writeString(memo);
        dest.writeString(type);
        dest.writeString(add_user);
        dest.writeInt(add_time);
        dest.writeString(last_user);
        // Items is written after last_user and read back at the same position with Item's class
        // loader.
        dest.writeList(Items);
        dest.writeInt(selected);
        dest.writeString(link_url);
        dest.writeLong(default_vip_id);
        dest.writeString(thumb);
        dest.writeString(share_point);
    }
}
