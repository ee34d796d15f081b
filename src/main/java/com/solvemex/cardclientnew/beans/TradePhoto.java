/*
 * Record of one trade photo with store, member, staff and custodian names, status, add time, a
 * note and its images. Gson fills it from the replies, and it travels between screens as a
 * Parcelable. Only the id and status have setters, so a screen can change them in place while the
 * rest stays as loaded.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 交易拍照(拍照留存的交易凭证). Filled by gson from the "TradePhotos" list of TradPhotosEntity and
 * the "TradePhoto" of TradPhotoEntity, and passed between screens as a Parcelable.
 */
public class TradePhoto implements Parcelable {

    private String tradephoto_id;
    private String store_name;
    private long member_id;
    private int status; // 1、3 待确认，2 已确认，4 已取消
    private int add_time;
    private String content;
    private String staff_account;
    private String staff_name;
    private String trustee;
    /**
     * Capitalised to match the reply's "Images" key, which gson maps by field name; renaming the
     * field would leave the list null after parsing.
     */
    private ArrayList<Image> Images;

    public String getTradephoto_id() {
        return tradephoto_id;
    }

    public void setTradephoto_id(String tradephoto_id) {
        this.tradephoto_id = tradephoto_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public long getMember_id() {
        return member_id;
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

    public String getContent() {
        return content;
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

    public ArrayList<Image> getImages() {
        return Images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator reads the values back in this order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradephoto_id);
        dest.writeString(store_name);
        dest.writeLong(member_id);
        dest.writeInt(status);
        dest.writeInt(add_time);
        dest.writeString(content);
        dest.writeString(staff_account);
        dest.writeString(staff_name);
        dest.writeString(trustee);
        // writeList stores a null list as a null marker and each element with its own type, so the
        // reader must be able to rebuild Image elements.
        dest.writeList(Images);
    }

    public static final Parcelable.Creator<TradePhoto> CREATOR = new Parcelable.Creator<TradePhoto>() {

        @Override
        public TradePhoto createFromParcel(Parcel in) {
            TradePhoto data = new TradePhoto();
            data.tradephoto_id = in.readString();
            data.store_name = in.readString();
            data.member_id = in.readLong();
            data.status = in.readInt();
            data.add_time = in.readInt();
            data.content = in.readString();
            data.staff_account = in.readString();
            data.staff_name = in.readString();
            data.trustee = in.readString();
            // Image's class loader lets the reader rebuild the elements; a null list comes back
            // null, an empty one as an empty list.
            data.Images = in.readArrayList(Image.class.getClassLoader());
            return data;
        }

        @Override
        public TradePhoto[] newArray(int size) {
            return new TradePhoto[size];
        }
    };
}
