/*
 * Holds one activity, coupon or recharge-card record as a flat bean, with a nested Item type for
 * per-entry rows such as claimed coupons or prizes. Both types can be passed between Android
 * components as Parcelables. Data goes in through setters, including the setters that CREATOR
 * calls while reading a Parcel. It comes out through getters, toString and writeToParcel. The
 * money getters pass stored amounts through Util.saveDataDecimal with 2 as the second argument,
 * while parcelling uses the raw fields, so a parcel round trip keeps the unprocessed values.
 * writeToParcel and createFromParcel must handle the same fields in the same order, because a
 * Parcel carries no field names.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.solvemex.cardclientnew.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable bean with a public no-argument constructor; every field starts at its Java default (0,
 * 0.0 or null) until a setter or CREATOR fills it.
 */
public class ActiveCommon implements Parcelable {

    /**
     * Identifier fields are long and are parcelled with writeLong/readLong; changing one to int on
     * only one side would shift every later slot in the parcel.
     */
    private long id;
    private long vip_id;
    private long store_id;
    private String thumb; // 消费券的发券门店的封面
    private String activity_thumb; // 消费券的发券门店的封面
    private String title; //消费券名称
    private int start_time;//消费券开始时间
    private int end_time;//消费券结束时间
    private int redpacket_num; // 消费券发放数量
    private int out_num; //消费券领取数量
    private double redpacket_amount; //消费券发放总额
    private double out_amount; //消费券领取总额
    private String type; // 0表示传统消费券；1表示在线消费券
    private int status; //0未领取；1已领取
    private int add_time; // 领取时间
    private String add_user; // 领取人

    // 以下是充值卡新增字段
    private double in_money;//入金，充值金额
    private double out_money;//已出金
    private double end_money;//期末钱包余额
    private double mayuse_money;//可使用余额

    private String member_name;// 会员姓名
    private String nick_name;// 呢称
    private String member_phone;// 电话
    private String default_bg;// 背景图存储路径
    private String activity_desc;
    private String store_name;

    private String activity_name;
    private String activity_type;// 活动类型（1.积分兑换 ; 2.幸运大抽奖 ; 3.充值活动;4，免费领取；5，积分抵ma；6，新客立减；7，老客回馈（赠消费券）;8,一码付不赠送 ;）9，发红包 10，好友排行榜 11，好评返现，12，联系店铺送红包 ）
    private int close_time;   //记录结束时间
    private String bill_id;//单据号（自动生成）
    private String last_user;// 最后更新人
    /**
     * Separate from the String activity_type above: this one is an int and is parcelled with
     * writeInt directly after last_user.
     */
    private int active_type; //活动类型 1是商家活动，2是商家发过来的平台活动
    private int is_play; //1表示跳转到红包拆开额界面(只针对红包) 0正常
    private String link_urlV2;//12，联系店铺送红包的跳转页面

    /**
     * A single String kept apart from the vipLists list below; the two are parcelled
     * independently, and nothing in this class keeps them consistent.
     */
    private String vip_ids;
    private int begin_time;
    private long default_vip_id;
    private int remain_secound;
    private String card_type;
    private String content;
    private String link_url;

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    /**
     * Declared after its accessors, which Java allows; parcel position depends only on
     * writeToParcel, where is_edit follows remain_secound.
     */
    private int is_edit;
    private double percent;//手续费

    /**
     * These lists may be null; Parcel.writeList records a null list as null, so CREATOR's
     * readArrayList gives back null rather than an empty list.
     */
    private ArrayList<String> vipLists;
    private ArrayList<Image> Images;
    private ArrayList<CardType> cardTypes;
    private ArrayList<Item> Items;
    private String result;

    public void setLink_urlV2(String link_urlV2) {
        this.link_urlV2 = link_urlV2;
    }
    public String getLink_urlV2() {
        return link_urlV2;
    }

    /**
     * Needed by CREATOR, which builds an empty instance and then fills it field by field through
     * the setters.
     */
    public ActiveCommon() {
    }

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

    public String getActivity_thumb() {
        return activity_thumb;
    }

    public void setActivity_thumb(String activity_thumb) {
        this.activity_thumb = activity_thumb;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getRedpacket_num() {
        return redpacket_num;
    }

    public void setRedpacket_num(int redpacket_num) {
        this.redpacket_num = redpacket_num;
    }

    public int getOut_num() {
        return out_num;
    }

    public void setOut_num(int out_num) {
        this.out_num = out_num;
    }

    /**
     * Returns the stored amount passed through Util.saveDataDecimal(…, 2) rather than the raw
     * field; toString and writeToParcel read the field directly, so they can show more digits than
     * this getter does.
     */
    public double getRedpacket_amount() {

        return Util.saveDataDecimal(redpacket_amount, 2);
    }

    /**
     * Stores the value unchanged; any processing happens only on read.
     */
    public void setRedpacket_amount(double redpacket_amount) {
        this.redpacket_amount = redpacket_amount;
    }

    /**
     * Same read-side processing as getRedpacket_amount.
     */
    public double getOut_amount() {
        return Util.saveDataDecimal(out_amount, 2);
    }

    public void setOut_amount(double out_amount) {
        this.out_amount = out_amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    /**
     * Exposes the list as List, while setItems accepts only an ArrayList, which is what
     * Parcel.readArrayList supplies in CREATOR.
     */
    public List<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    public long getVip_id() {
        return vip_id;
    }

    public void setVip_id(long vip_id) {
        this.vip_id = vip_id;
    }

    /**
     * in_money, out_money, end_money and mayuse_money follow one pattern: the setter stores the
     * raw double and the getter returns it through Util.saveDataDecimal with 2.
     */
    public double getIn_money() {
        return Util.saveDataDecimal(in_money, 2);
    }

    public void setIn_money(double in_money) {
        this.in_money = in_money;
    }

    public double getOut_money() {
        return Util.saveDataDecimal(out_money, 2);
    }

    public void setOut_money(double out_money) {
        this.out_money = out_money;
    }

    public double getEnd_money() {
        return Util.saveDataDecimal(end_money, 2);
    }

    public void setEnd_money(double end_money) {
        this.end_money = end_money;
    }

    public double getMayuse_money() {
        return Util.saveDataDecimal(mayuse_money, 2);
    }

    public void setMayuse_money(double mayuse_money) {
        this.mayuse_money = mayuse_money;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getDefault_bg() {
        return default_bg;
    }

    public void setDefault_bg(String default_bg) {
        this.default_bg = default_bg;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getRemain_secound() {
        return remain_secound;
    }

    public void setRemain_secound(int remain_secound) {
        this.remain_secound = remain_secound;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made by the caller appear in
     * this object and in any later parcel.
     */
    public ArrayList<String> getVipLists() {
        return vipLists;
    }

    public void setVipLists(ArrayList<String> vipLists) {
        this.vipLists = vipLists;
    }

    public ArrayList<Image> getImages() {
        return Images;
    }

    public void setImages(ArrayList<Image> images) {
        Images = images;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getLimit_unit() {
        return limit_unit;
    }

    public void setLimit_unit(int limit_unit) {
        this.limit_unit = limit_unit;
    }

    public int getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(int limit_time) {
        this.limit_time = limit_time;
    }

    /**
     * Unlike Item.getPercent, this returns the raw value with no Util.saveDataDecimal step.
     */
    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public ArrayList<CardType> getCardTypes() {
        return cardTypes;
    }

    public void setCardTypes(ArrayList<CardType> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVip_ids() {
        return vip_ids;
    }

    public void setVip_ids(String vip_ids) {
        this.vip_ids = vip_ids;
    }

    public long getDefault_vip_id() {
        return default_vip_id;
    }

    public void setDefault_vip_id(long default_vip_id) {
        this.default_vip_id = default_vip_id;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Builds a multi-line debug dump with one "name = value" line per field, covering only some
     * fields: bill_id, activity_name, content, the lists, the limit settings and others are left
     * out. Amounts appear as raw doubles, not as the getters return them. A null String prints as
     * the text null, because StringBuffer.append does so.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("id         = ").append(id).append("\n");
        sb.append("vip_id         = ").append(vip_id).append("\n");
        sb.append("store_id         = ").append(store_id).append("\n");
        sb.append("activity_thumb         = ").append(activity_thumb).append("\n");
        sb.append("title         = ").append(title).append("\n");
        sb.append("start_time         = ").append(start_time).append("\n");
        sb.append("end_time       = ").append(end_time).append("\n");
        sb.append("redpacket_num  = ").append(redpacket_num).append("\n");
        sb.append("out_num    = ").append(out_num).append("\n");
        sb.append("redpacket_amount   = ").append(redpacket_amount).append("\n");
        sb.append("out_amount  = ").append(out_amount).append("\n");
        sb.append("type    = ").append(type).append("\n");
        sb.append("status   = ").append(status).append("\n");
        sb.append("add_time   = ").append(add_time).append("\n");
        sb.append("add_user   = ").append(add_user).append("\n");
        sb.append("in_money   = ").append(in_money).append("\n");
        sb.append("out_money   = ").append(out_money).append("\n");
        sb.append("end_money   = ").append(end_money).append("\n");
        sb.append("mayuse_money   = ").append(mayuse_money).append("\n");
        sb.append("member_name   = ").append(member_name).append("\n");
        sb.append("nick_name   = ").append(nick_name).append("\n");
        sb.append("member_phone   = ").append(member_phone).append("\n");
        // link_url appears under the label url rather than under its field name.
        sb.append("url   = ").append(link_url).append("\n");
        sb.append("store_name   = ").append(store_name).append("\n");
        sb.append("link_urlV2  =").append(link_urlV2).append("\n");
        return sb.toString();
    }

    /**
     * 0 means the parcelled contents hold no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them. Each
     * read consumes the next typed slot, so adding, removing or reordering a field on one side
     * only misaligns every later value. For example, after the three longs id, vip_id and
     * store_id, the fourth slot must be read as bill_id with readString, then close_time with
     * readInt.
     */
    public static Parcelable.Creator<ActiveCommon> CREATOR = new Parcelable.Creator<ActiveCommon>() {
        public ActiveCommon createFromParcel(Parcel in) {
            ActiveCommon data = new ActiveCommon();
            data.setId(in.readLong());
            data.setVip_id(in.readLong());
            data.setStore_id(in.readLong());
            data.setBill_id(in.readString());
            data.setClose_time(in.readInt());
            data.setLast_user(in.readString());
            data.setActive_type(in.readInt());
            data.setActivity_thumb(in.readString());
            data.setActivity_name(in.readString());
            data.setTitle(in.readString());
            data.setContent(in.readString());
            data.setActivity_desc(in.readString());
            data.setType(in.readString());
            data.setActivity_type(in.readString());
            data.setStatus(in.readInt());
            data.setCard_type(in.readString());
            data.setVip_ids(in.readString());
            data.setBegin_time(in.readInt());
            data.setStart_time(in.readInt());
            data.setEnd_time(in.readInt());
            data.setRedpacket_num(in.readInt());
            data.setOut_num(in.readInt());
            // Amounts are read straight into the setters, so the raw doubles written by
            // writeToParcel are restored unchanged.
            data.setRedpacket_amount(in.readDouble());
            data.setOut_amount(in.readDouble());
            data.setAdd_time(in.readInt());
            data.setAdd_user(in.readString());
            data.setIn_money(in.readDouble());
            data.setOut_money(in.readDouble());
            data.setEnd_money(in.readDouble());
            data.setMayuse_money(in.readDouble());
            data.setMember_name(in.readString());
            data.setNick_name(in.readString());
            data.setMember_phone(in.readString());
            data.setLink_url(in.readString());
            data.setStore_name(in.readString());
            data.setRemain_secound(in.readInt());
            data.setIs_edit(in.readInt());
            // Each list is read with the class loader of its element type so the Parcel can
            // resolve the element classes when rebuilding String, CardType, Image and Item
            // entries.
            data.setVipLists(in.readArrayList(String.class.getClassLoader()));
            data.setCardTypes(in.readArrayList(CardType.class.getClassLoader()));
            data.setImages(in.readArrayList(Image.class.getClassLoader()));
            data.setResult(in.readString());
            data.setDefault_bg(in.readString());
            // Items sits between default_bg and limit_unit in the sequence; readArrayList returns
            // an untyped ArrayList, which setItems accepts without checking the element types.
            data.setItems(in.readArrayList(Item.class.getClassLoader()));
            data.setLimit_unit(in.readInt());
            data.setLimit_time(in.readInt());
            data.setPercent(in.readDouble());
            data.setThumb(in.readString());
            data.setDefault_vip_id(in.readLong());
            // is_play and link_urlV2 are the last two slots and must stay last unless
            // writeToParcel changes in step.
            data.setIs_play(in.readInt());
            data.setLink_urlV2(in.readString());

            return data;
        }

        // Required by the Parcelable.Creator contract for parcelling arrays; the returned array
        // holds only nulls.
        public ActiveCommon[] newArray(int size) {
            return new ActiveCommon[size];
        }
    };

    /**
     * Writes every parcelled field as a fixed sequence of typed values with no names or tags;
     * CREATOR reads them back in the same order. A new field needs a matching write here and a
     * read at the same position in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(vip_id);
        dest.writeLong(store_id);
        dest.writeString(bill_id);
        dest.writeInt(close_time);
        dest.writeString(last_user);
        dest.writeInt(active_type);
        dest.writeString(activity_thumb);
        dest.writeString(activity_name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(activity_desc);
        dest.writeString(type);
        dest.writeString(activity_type);
        dest.writeInt(status);
        dest.writeString(card_type);
        dest.writeString(vip_ids);
        dest.writeInt(begin_time);
        dest.writeInt(start_time);
        dest.writeInt(end_time);
        dest.writeInt(redpacket_num);
        dest.writeInt(out_num);
        // Amounts are written from the raw fields, not through the processed getters, so the
        // receiver gets the stored doubles as they are.
        dest.writeDouble(redpacket_amount);
        dest.writeDouble(out_amount);
        dest.writeInt(add_time);
        dest.writeString(add_user);
        dest.writeDouble(in_money);
        dest.writeDouble(out_money);
        dest.writeDouble(end_money);
        dest.writeDouble(mayuse_money);
        dest.writeString(member_name);
        dest.writeString(nick_name);
        dest.writeString(member_phone);
        dest.writeString(link_url);
        dest.writeString(store_name);
        dest.writeInt(remain_secound);
        dest.writeInt(is_edit);
        // writeList records each element's type along with its value so readArrayList can recreate
        // it; Item elements are written through Item.writeToParcel.
        dest.writeList(vipLists);
        dest.writeList(cardTypes);
        dest.writeList(Images);
        dest.writeString(result);
        dest.writeString(default_bg);
        dest.writeList(Items);
        dest.writeInt(limit_unit);
        dest.writeInt(limit_time);
        dest.writeDouble(percent);
        dest.writeString(thumb);
        dest.writeLong(default_vip_id);
        dest.writeInt(is_play);
        // The final slot, matching the last read in CREATOR.
        dest.writeString(link_urlV2);
    }

    //limit_unit 按时间积分上限单位，0表示小时，1表示天
    private int limit_unit;
    //limit_time 按时间积分上限天数，0表示不限，大于0代表最近limit_time天内的积分上限数是limit_num
    private int limit_time;


    /**
     * Per-entry row held in the outer Items list. It carries both issued-coupon fields and gift or
     * lottery fields in one shape, and has its own Parcel layout independent of the outer class's
     * layout. Because it is static, it holds no reference to an enclosing ActiveCommon.
     */
    public static class Item implements Parcelable {
        private long id;
        private long redpacket_id; //消费券ID
        private long store_id;
        private long vip_id;
        private double redpacket_money;
        private int add_time;
        private String add_user;
        private String member_name;
        private String nick_name;
        private String member_phone;
        private String activity_name;
        //积分换购
        private int qty;
        private int status;
        private long gift_id; //礼品id
        private String gift_code; //礼品编号
        private long lottery_id; // 抽奖id
        private String gift_name; // 抽奖名称
        private String gift_thumb; // 抽奖图片
        private String gift_thumb_base; // 抽奖图片
        private double percent; // 中奖率
        private int lottery_qty; // 抽奖数
        private int remain_qty; // 剩余数量
        private int out_qty; // 领取数量
        private String bill_id;//单据号
        private String type;//抽奖类型
        private String memo;//备注
        private double money;//金额
        private String grab_time;//领取时间
        private int award_endtime;//到期时间
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getRedpacket_id() {
            return redpacket_id;
        }

        public void setRedpacket_id(long redpacket_id) {
            this.redpacket_id = redpacket_id;
        }

        public long getStore_id() {
            return store_id;
        }

        public void setStore_id(long store_id) {
            this.store_id = store_id;
        }

        public long getVip_id() {
            return vip_id;
        }

        public void setVip_id(long vip_id) {
            this.vip_id = vip_id;
        }

        /**
         * Processed through Util.saveDataDecimal(…, 2) like the outer amount getters; getMoney
         * below returns its field raw.
         */
        public double getRedpacket_money() {
            return Util.saveDataDecimal(redpacket_money, 2);
        }

        public void setRedpacket_money(double redpacket_money) {
            this.redpacket_money = redpacket_money;
        }

        public int getAdd_time() {
            return add_time;
        }

        public void setAdd_time(int add_time) {
            this.add_time = add_time;
        }

        public String getAdd_user() {
            return add_user;
        }

        public void setAdd_user(String add_user) {
            this.add_user = add_user;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getMember_phone() {
            return member_phone;
        }

        public void setMember_phone(String member_phone) {
            this.member_phone = member_phone;
        }

        public long getLottery_id() {
            return lottery_id;
        }

        public void setLottery_id(long lottery_id) {
            this.lottery_id = lottery_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getGift_thumb() {
            return gift_thumb;
        }

        public void setGift_thumb(String gift_thumb) {
            this.gift_thumb = gift_thumb;
        }

        public String getGift_thumb_base() {
            return gift_thumb_base;
        }

        public void setGift_thumb_base(String gift_thumb_base) {
            this.gift_thumb_base = gift_thumb_base;
        }

        /**
         * Unlike the outer getPercent, this applies Util.saveDataDecimal with 2 before returning.
         */
        public double getPercent() {
            return Util.saveDataDecimal(percent, 2);
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public int getLottery_qty() {
            return lottery_qty;
        }

        public void setLottery_qty(int lottery_qty) {
            this.lottery_qty = lottery_qty;
        }

        public int getRemain_qty() {
            return remain_qty;
        }

        public void setRemain_qty(int remain_qty) {
            this.remain_qty = remain_qty;
        }

        public int getOut_qty() {
            return out_qty;
        }

        public void setOut_qty(int out_qty) {
            this.out_qty = out_qty;
        }

        public String getBill_id() {
            return bill_id;
        }

        public void setBill_id(String bill_id) {
            this.bill_id = bill_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getGift_code() {
            return gift_code;
        }

        public void setGift_code(String gift_code) {
            this.gift_code = gift_code;
        }

        public long getGift_id() {
            return gift_id;
        }

        public void setGift_id(long gift_id) {
            this.gift_id = gift_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getGrab_time() {
            return grab_time;
        }

        public void setGrab_time(String grab_time) {
            this.grab_time = grab_time;
        }

        public void setAward_endtime(int award_endtime) {
            this.award_endtime = award_endtime;
        }

        public int getAward_endtime() {
            return award_endtime;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_name() {
            return activity_name;
        }

        /**
         * Serialises only some fields to a JSON object string using Gson's JsonObject; the
         * lottery, gift and money fields other than redpacket_money are left out. addProperty
         * stores a null String as JSON null, so a missing name appears as null rather than being
         * dropped. If any step throws, the stack trace is printed and the properties already added
         * are still returned.
         */
        @Override
        public String toString() {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("id", this.id);
                jsonObject.addProperty("redpacket_id", this.redpacket_id);
                jsonObject.addProperty("store_id", this.store_id);
                jsonObject.addProperty("vip_id", this.vip_id);
                // Uses the raw field rather than getRedpacket_money, so the JSON can carry more
                // decimal places than the getter returns.
                jsonObject.addProperty("redpacket_money", this.redpacket_money);
                jsonObject.addProperty("add_time", this.add_time);
                jsonObject.addProperty("add_user", this.add_user);
                jsonObject.addProperty("member_name", this.member_name);
                jsonObject.addProperty("nick_name", this.nick_name);
                jsonObject.addProperty("member_phone", this.member_phone);
                jsonObject.addProperty("award_endtime", this.award_endtime);
                jsonObject.addProperty("activity_name", this.activity_name);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the Item layout in the same sequence writeToParcel writes it: first ten core
         * fields, from id to member_phone, then the lottery and gift fields, from lottery_id to
         * activity_name.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            public Item createFromParcel(Parcel in) {
                Item data = new Item();
                data.setId(in.readLong());
                data.setRedpacket_id(in.readLong());
                data.setStore_id(in.readLong());
                data.setVip_id(in.readLong());
                data.setRedpacket_money(in.readDouble());
                data.setAdd_time(in.readInt());
                data.setAdd_user(in.readString());
                data.setMember_name(in.readString());
                data.setNick_name(in.readString());
                data.setMember_phone(in.readString());

                data.setLottery_id(in.readLong());
                data.setGift_name(in.readString());
                data.setGift_code(in.readString());
                data.setGift_thumb(in.readString());
                data.setGift_thumb_base(in.readString());
                data.setPercent(in.readDouble());
                data.setLottery_qty(in.readInt());
                data.setRemain_qty(in.readInt());
                data.setOut_qty(in.readInt());
                data.setBill_id(in.readString());
                data.setType(in.readString());
                data.setMemo(in.readString());
                data.setMoney(in.readDouble());
                // gift_id and status come late in the sequence even though they are declared
                // earlier; only the write order decides where they sit.
                data.setGift_id(in.readLong());
                data.setStatus(in.readInt());
                data.setQty(in.readInt());
                data.setGrab_time(in.readString());
                data.setAward_endtime(in.readInt());
                data.setActivity_name(in.readString());

                return data;

            }

            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        /**
         * Mirror of Item.CREATOR; any change to one must be made the same way in the other. When
         * an Item is inside an ActiveCommon's Items list, this method runs as part of the outer
         * writeList call.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(redpacket_id);
            dest.writeLong(store_id);
            dest.writeLong(vip_id);
            dest.writeDouble(redpacket_money);
            dest.writeInt(add_time);
            dest.writeString(add_user);
            dest.writeString(member_name);
            dest.writeString(nick_name);
            dest.writeString(member_phone);

            dest.writeLong(lottery_id);
            dest.writeString(gift_name);
            dest.writeString(gift_code);
            dest.writeString(gift_thumb);
            dest.writeString(gift_thumb_base);
            dest.writeDouble(percent);
            dest.writeInt(lottery_qty);
            dest.writeInt(remain_qty);
            dest.writeInt(out_qty);
            dest.writeString(bill_id);
            dest.writeString(type);
            dest.writeString(memo);
            dest.writeDouble(money);
            dest.writeLong(gift_id);
            dest.writeInt(status);
            dest.writeInt(qty);
            dest.writeString(grab_time);
            dest.writeInt(award_endtime);
            dest.writeString(activity_name);

        }
    }

    /**
     * Accessors for bill_id, close_time, last_user, active_type and is_play come after the nested
     * class; their parcel positions are fixed only by writeToParcel and CREATOR.
     */
    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public int getClose_time() {
        return close_time;
    }

    public void setClose_time(int close_time) {
        this.close_time = close_time;
    }

    public String getLast_user() {
        return last_user;
    }

    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }

    public int getActive_type() {
        return active_type;
    }

    public void setActive_type(int active_type) {
        this.active_type = active_type;
    }

    public int getIs_play() {
        return is_play;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }



}
