/*
 * Read-only record of one store staff member that gson fills and that travels between components
 * inside a Parcel. writeToParcel and CREATOR must keep the same field order and types, or every
 * later value shifts.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店员工(托管人). Filled by gson from the "Staffs" list of StaffsEntity, and parceled inside Goods.
 */
public class Staff implements Parcelable {

    private long id;
    private long store_id;
    private String staff_name;
    private String role_name;
    private String thumb;
    /**
     * Any other value, e.g. 0, means this staff member is not the current one.
     */
    private int selected; // 1 为当前托管人

    public long getId() {
        return id;
    }

    public long getStore_id() {
        return store_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written is two longs, three strings, then one int; createFromParcel reads exactly
        // this sequence.
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeString(staff_name);
        dest.writeString(role_name);
        dest.writeString(thumb);
        dest.writeInt(selected);
    }

    public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {

        @Override
        public Staff createFromParcel(Parcel in) {
            // Fields are assigned directly because the class has no setters; a null string written
            // above comes back as null.
            Staff data = new Staff();
            data.id = in.readLong();
            data.store_id = in.readLong();
            data.staff_name = in.readString();
            data.role_name = in.readString();
            data.thumb = in.readString();
            data.selected = in.readInt();
            return data;
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };
}
