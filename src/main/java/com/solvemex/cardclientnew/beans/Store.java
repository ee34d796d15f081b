/*
 * Holds one store's profile, including contact details, location, opening hours, category and
 * region names, and moves it between Android components as a Parcelable. writeToParcel writes all
 * 38 fields in one fixed order, and CREATOR.createFromParcel reads them back in exactly that order
 * into a fresh instance through the setters. The field declaration order does not matter; only the
 * Parcel order does. getShopDetialsArea and getBusinessHours build display strings from the stored
 * names and times, and toString prints a debug listing.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Store implements Parcelable {

	/**
	 * Parcel reads are positional: each call consumes the next value, so this sequence must mirror
	 * writeToParcel item by item, with the same type (long, String, int or double) at each
	 * position.
	 */
	public static Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {

		@Override
		public Store createFromParcel(Parcel in) {
			Store data = new Store();
			data.setId(in.readLong());
			data.setStore_sn(in.readString());
			data.setStore_name(in.readString());
			data.setStore_desc(in.readString());
			data.setStaff_num(in.readInt());
			data.setStatus(in.readString());
			// Latitude and longitude travel as doubles, and reading them here, between the status
			// string and the logo string, keeps the later reads aligned.
			data.setLocation_lat(in.readDouble());
			data.setLocation_lng(in.readDouble());
			data.setLogo_img(in.readString());
			data.setAddress(in.readString());
			data.setPhone(in.readString());
			data.setTel(in.readString());
			data.setArea_id(in.readString());
			// class_id is a long both here and in writeToParcel; reading it as an int would shift
			// every field after it.
			data.setClass_id(in.readLong());
			data.setStore_tag(in.readString());
			data.setAvgpay(in.readString());
			data.setCard_desc(in.readString());
			data.setBrand_desc(in.readString());
			data.setStore_url(in.readString());
			data.setOpen_time(in.readString());
			data.setClose_time(in.readString());
			// close_day sits between close_time and last_user in the Parcel, even though it is
			// declared near the top of the class.
			data.setClose_day(in.readInt());
			data.setLast_user(in.readString());
			// disabled and status are strings, not numbers, so they use readString.
			data.setDisabled(in.readString());
			data.setAdd_time(in.readInt());
			data.setIs_vipupdate(in.readInt());
			data.setClass_name(in.readString());
			// The three region ids come after class_name in the Parcel, not after logo_img, where
			// they appear in the field list and in toString.
			data.setProvince_id(in.readInt());
			data.setCity_id(in.readInt());
			data.setDistrict_id(in.readInt());
			data.setProvince_name(in.readString());
			data.setCity_name(in.readString());
			data.setDistrict_name(in.readString());
			// start_time, end_time, is_try, pri and point_rule close the Parcel, matching the last
			// five writes.
			data.setStart_time(in.readInt());
			data.setEnd_time(in.readInt());
			data.setIs_try(in.readInt());
			data.setPri(in.readInt());
			data.setPoint_rule(in.readString());
			return data;
		}

		@Override
		public Store[] newArray(int size) {
			return new Store[size];
		}
	};
	/**
	 * Fields are declared in a different order from the Parcel layout and from toString; only
	 * CREATOR and writeToParcel define the wire order.
	 */
	private String point_rule;
	private int start_time;
	private int end_time;
	private int is_try;
	private int pri;
	/**
	 * Stored as an int, unlike open_time and close_time, which are strings.
	 */
	private int close_day;
	private long id;
	private String store_sn;
	private String store_name;
	private String store_desc;
	private int staff_num;
	private String status;
	/**
	 * Coordinates are kept as doubles with no range check; the setters store any value given.
	 */
	private double location_lat;
	private double location_lng;
	private String logo_img;
	private int province_id;
	private int city_id;
	private int district_id;
	private String address;
	private String phone;
	private String tel;
	private String area_id;
	private long class_id;
	private String store_tag;
	private String avgpay;
	private String card_desc;
	private String brand_desc;
	private String store_url;
	private String open_time;
	private String close_time;
	private String last_user;
	private String disabled;
	private int add_time;
	private int is_vipupdate;
	private String class_name;
	//扩充
	private String province_name;
	/**
	 * city_name and district_name, like province_name under the note above, feed
	 * getShopDetialsArea along with it.
	 */
	private String city_name;
	private String district_name;
	
	
	public String getPoint_rule() {
		return point_rule;
	}

	public void setPoint_rule(String point_rule) {
		this.point_rule = point_rule;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public int getIs_try() {
		return is_try;
	}

	public void setIs_try(int is_try) {
		this.is_try = is_try;
	}

	public int getPri() {
		return pri;
	}

	public void setPri(int pri) {
		this.pri = pri;
	}

	public long getId() {
		return id;
	}

	public void setId( long id ) {
		this.id = id;
	}

	public String getStore_sn() {
		return store_sn;
	}

	public void setStore_sn(String store_sn) {
		this.store_sn = store_sn;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_desc() {
		return store_desc;
	}

	public void setStore_desc(String store_desc) {
		this.store_desc = store_desc;
	}

	public int getStaff_num() {
		return staff_num;
	}

	public void setStaff_num(int staff_num) {
		this.staff_num = staff_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getLocation_lat() {
		return location_lat;
	}

	public void setLocation_lat(double location_lat) {
		this.location_lat = location_lat;
	}

	public double getLocation_lng() {
		return location_lng;
	}

	public void setLocation_lng(double location_lng) {
		this.location_lng = location_lng;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id( int province_id ) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id( int city_id ) {
		this.city_id = city_id;
	}

	public int getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id( int district_id ) {
		this.district_id = district_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public long getClass_id() {
		return class_id;
	}

	public void setClass_id( long class_id ) {
		this.class_id = class_id;
	}

	public String getStore_tag() {
		return store_tag;
	}

	public void setStore_tag(String store_tag) {
		this.store_tag = store_tag;
	}

	public String getAvgpay() {
		return avgpay;
	}

	public void setAvgpay(String avgpay) {
		this.avgpay = avgpay;
	}

	public String getCard_desc() {
		return card_desc;
	}

	public void setCard_desc(String card_desc) {
		this.card_desc = card_desc;
	}

	public String getBrand_desc() {
		return brand_desc;
	}

	public void setBrand_desc(String brand_desc) {
		this.brand_desc = brand_desc;
	}

	public String getStore_url() {
		return store_url;
	}

	public void setStore_url(String store_url) {
		this.store_url = store_url;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getLast_user() {
		return last_user;
	}

	public void setLast_user(String last_user) {
		this.last_user = last_user;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public int getIs_vipupdate() {
		return is_vipupdate;
	}

	public void setIs_vipupdate(int is_vipupdate) {
		this.is_vipupdate = is_vipupdate;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	/**
	 * 获取当前店铺所在地区：省/市/区
	 * @return 省/市/区
	 */
	public String getShopDetialsArea() {
		// Joins the three names with slashes in province, city, district order, e.g. A, B, C gives
		// A/B/C; a null name is appended as the text null, so an unset city gives A/null/C.
		return province_name + "/" + city_name + "/" + district_name ;
	}
	
	/**
	 * 获取店铺营业时间
	 * @return 开门时间 - 关门时间
	 */
	public String getBusinessHours() {
		// Joins the two time strings with a spaced dash, e.g. 09:00 and 21:30 give 09:00 - 21:30;
		// no parsing or checks are done, and a null part shows as null.
		return open_time + " - " + close_time ;
	}

	/**
	 * Debug listing of most fields, one name = value pair per line; close_day, start_time,
	 * end_time, is_try, pri and point_rule are not included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id         = ").append(id).append("\n");
		sb.append("store_sn         = ").append(store_sn).append("\n");
		sb.append("store_name         = ").append(store_name).append("\n");
		sb.append("store_desc         = ").append(store_desc).append("\n");
		sb.append("staff_num       = ").append(staff_num).append("\n");
		sb.append("status  = ").append(status).append("\n");
		sb.append("location_lat         = ").append(location_lat).append("\n");
		sb.append("location_lng       = ").append(location_lng).append("\n");
		sb.append("logo_img    = ").append(logo_img).append("\n");
		sb.append("province_id   = ").append(province_id).append("\n");
		sb.append("city_id     = ").append(city_id).append("\n");
		sb.append("district_id    = ").append(district_id).append("\n");
		sb.append("address     = ").append(address).append("\n");
		sb.append("phone     = ").append(phone).append("\n");
		sb.append("tel     = ").append(tel).append("\n");
		sb.append("area_id     = ").append(area_id).append("\n");
		sb.append("class_id     = ").append(class_id).append("\n");
		sb.append("store_tag     = ").append(store_tag).append("\n");
		sb.append("avgpay     = ").append(avgpay).append("\n");
		sb.append("card_desc     = ").append(card_desc).append("\n");
		sb.append("brand_desc    = ").append(brand_desc).append("\n");
		sb.append("store_url     = ").append(store_url).append("\n");
		sb.append("open_time     = ").append(open_time).append("\n");
		sb.append("close_time     = ").append(close_time).append("\n");
		sb.append("last_user     = ").append(last_user).append("\n");
		sb.append("disabled     = ").append(disabled).append("\n");
		sb.append("add_time     = ").append(add_time).append("\n");
		sb.append("is_vipupdate     = ").append(is_vipupdate).append("\n");
		sb.append("class_name     = ").append(class_name).append("\n");
		sb.append("province_name     = ").append(province_name).append("\n");
		sb.append("city_name     = ").append(city_name).append("\n");
		sb.append("district_name     = ").append(district_name).append("\n");
		return sb.toString();
	}

	/**
	 * Returns 0 because none of the written values are file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in the order CREATOR reads them; adding a field means adding a write here
	 * and a read at the same position there, or all later values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.store_sn);
		dest.writeString(this.store_name);
		dest.writeString(this.store_desc);
		dest.writeInt(this.staff_num);
		dest.writeString(this.status);
		// Two doubles are written back to back; createFromParcel must read them with readDouble at
		// this same point.
		dest.writeDouble(this.location_lat);
		dest.writeDouble(this.location_lng);
		dest.writeString(this.logo_img);
		dest.writeString(this.address);
		dest.writeString(this.phone);
		dest.writeString(this.tel);
		dest.writeString(this.area_id);
		dest.writeLong(this.class_id);
		dest.writeString(this.store_tag);
		dest.writeString(this.avgpay);
		dest.writeString(this.card_desc);
		dest.writeString(this.brand_desc);
		dest.writeString(this.store_url);
		dest.writeString(this.open_time);
		dest.writeString(this.close_time);
		// close_day is written right after close_time, matching setClose_day in the reader.
		dest.writeInt(this.close_day);
		dest.writeString(this.last_user);
		dest.writeString(this.disabled);
		dest.writeInt(this.add_time);
		dest.writeInt(this.is_vipupdate);
		dest.writeString(this.class_name);
		// Region ids and then region names follow class_name, the order the reader expects.
		dest.writeInt(this.province_id);
		dest.writeInt(this.city_id);
		dest.writeInt(this.district_id);
		dest.writeString(this.province_name);
		dest.writeString(this.city_name);
		dest.writeString(this.district_name);
		dest.writeInt(this.start_time);
		dest.writeInt(this.end_time);
		dest.writeInt(this.is_try);
		dest.writeInt(this.pri);
		// point_rule is the final value and the reader stops after it, so anything appended must
		// also be read in the same final position.
		dest.writeString(this.point_rule);
	}

	/**
	 * These accessors are declared after the Parcel methods; close_day is still carried by both of
	 * them.
	 */
	public int getClose_day() {
		return close_day;
	}

	public void setClose_day(int close_day) {
		this.close_day = close_day;
	}
}
