/*
 * Carries one push message's fields from one component to another through a Parcel. writeToParcel
 * writes the five strings and then the int in a fixed order, and CREATOR reads them back in that
 * same order into a new instance. Outside the parcel path the fields have getters only.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息的内容 (the custom content of a push message), handed to PushActivity as a Parcelable
 * and kept by AppVarManager.
 */
public class BindInfo implements Parcelable {

    private String title;
    private String description;
    private String type; // 消息类型，同 Messages.type
    private String billid; // 对应单据的id
    private String userid; // 接收消息的会员id
    /**
     * Only 21 marks a notification-bar click; any other value, including the 0 left when the key
     * is absent, means the message arrived some other way.
     */
    private int isClick; // 21 表示通知栏点击进入

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getBillid() {
        return billid;
    }

    public String getUserid() {
        return userid;
    }

    public int getIsClick() {
        return isClick;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in createFromParcel at the same
        // position with the matching type, or every later value is read into the wrong field.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(billid);
        dest.writeString(userid);
        dest.writeInt(isClick);
    }

    public static final Parcelable.Creator<BindInfo> CREATOR = new Parcelable.Creator<BindInfo>() {

        @Override
        public BindInfo createFromParcel(Parcel in) {
            // The Creator is nested in the class, so it can set the private fields directly even
            // though BindInfo has no setters.
            BindInfo data = new BindInfo();
            data.title = in.readString();
            data.description = in.readString();
            data.type = in.readString();
            data.billid = in.readString();
            data.userid = in.readString();
            data.isClick = in.readInt();
            return data;
        }

        @Override
        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };
}
