/*
 * Holds one product category with its goods list and lets Android pass it between components as a
 * Parcelable. writeToParcel writes ten fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order into a new instance built through the setters. Both sides must
 * therefore change together whenever a field is added or moved. The goods list travels as a plain
 * List whose elements are read back with the GoodGets class loader.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sort implements Parcelable {
	/**
	 * id : 分类id; sort_num : 第几个分类; child_nodes : 子分类; class_name : 分类名称;
	 * class_desc : 分类描述; class_path : 分类路径; store_id : 所属店铺;
	 * selected : 是否选择; add_time : 添加时间
	 */

	
	public static Parcelable.Creator<Sort> CREATOR = new Parcelable.Creator<Sort>() {

		// Rebuilds a Sort from a Parcel; each read must match the type and position of the
		// matching write in writeToParcel, otherwise every later field receives the wrong bytes.
		@Override
		public Sort createFromParcel(Parcel in) {
			Sort data = new Sort();
			data.setId(in.readLong());
			data.setStore_id(in.readLong());
			data.setClass_name(in.readString());
			data.setClass_desc(in.readString());
			data.setSelected(in.readInt());
			data.setClass_path(in.readString());
			data.setChild_nodes(in.readString());
			data.setSort_num(in.readString());
			data.setAdd_time(in.readInt());
			// readArrayList returns a raw ArrayList, so this assumes the writer stored GoodGets
			// items; the class loader lets the Parcel recreate them, and a list written as null
			// comes back as null.
			data.setGoodsList(in.readArrayList(GoodGets.class.getClassLoader()));
			return data;
		}

		@Override
		public Sort[] newArray(int size) {
			return new Sort[size];
		}
	};
	private String child_nodes;
	private long id;
	private long store_id;
	private String class_name;
	private String class_desc;
	private int selected;
	private String class_path;
	private String sort_num;
	private int add_time;
	/**
	 * Only set through setGoodsList or the Parcel read, so it stays null until one of them runs.
	 */
	private List<GoodGets> GoodsList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_desc() {
		return class_desc;
	}

	public void setClass_desc(String class_desc) {
		this.class_desc = class_desc;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public long getStore_id() {
		return store_id;
	}

	public void setStore_id(long store_id) {
		this.store_id = store_id;
	}

	public String getClass_path() {
		return class_path;
	}

	public void setClass_path(String class_path) {
		this.class_path = class_path;
	}

	public String getChild_nodes() {
		return child_nodes;
	}

	public void setChild_nodes(String child_nodes) {
		this.child_nodes = child_nodes;
	}

	public String getSort_num() {
		return sort_num;
	}

	public void setSort_num(String sort_num) {
		this.sort_num = sort_num;
	}

	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	/**
	 * Prints only id, store_id, class_name, class_desc and selected, one per line; the other five
	 * fields are left out.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id         = ").append(id).append("\n");
		sb.append("store_id         = ").append(store_id).append("\n");
		sb.append("class_name         = ").append(class_name).append("\n");
		sb.append("class_desc         = ").append(class_desc).append("\n");
		sb.append("selected         = ").append(selected).append("\n");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(this.store_id);
		dest.writeString(this.class_name);
		dest.writeString(this.class_desc);
		dest.writeInt(this.selected);
		dest.writeString(this.class_path);
		dest.writeString(this.child_nodes);
		dest.writeString(this.sort_num);
		dest.writeInt(this.add_time);
		// Written last so it is read last; writeList records a null list as a null marker rather
		// than failing.
		dest.writeList(this.GoodsList);
	}

	public List<GoodGets> getGoodsList() {
		return GoodsList;
	}

	public void setGoodsList(List<GoodGets> goodsList) {
		GoodsList = goodsList;
	}

	
}
