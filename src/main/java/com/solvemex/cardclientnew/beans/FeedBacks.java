/*
 * Holds one feedback from a member and the store's reply, and moves it between screens by writing
 * its five fields to a Parcel and reading them back in the same order. If the reply keys are
 * absent from the reply, reply_content stays null and reply_time stays 0.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员对门店的反馈及门店的回复. Filled by gson from the "FeedBacks" list of FeedBacksEntity, and
 * passed to the detail screen as a Parcelable.
 */
public class FeedBacks implements Parcelable {

    private String content;
    private String thumb; // 反馈图片
    /**
     * add_time and reply_time are 32-bit ints, written with writeInt and read with readInt, so
     * they must fit in an int.
     */
    private int add_time;
    private String reply_content;
    private int reply_time;

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }

    public int getAdd_time() {
        return add_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public int getReply_time() {
        return reply_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names: swapping two lines here without swapping them in
        // createFromParcel would, for example, put the thumb path into content.
        dest.writeString(content);
        dest.writeString(thumb);
        dest.writeInt(add_time);
        dest.writeString(reply_content);
        dest.writeInt(reply_time);
    }

    public static final Parcelable.Creator<FeedBacks> CREATOR = new Parcelable.Creator<FeedBacks>() {

        @Override
        public FeedBacks createFromParcel(Parcel in) {
            // writeString and readString carry null as null, so a feedback without a picture or
            // reply keeps its nulls after the round trip.
            FeedBacks data = new FeedBacks();
            data.content = in.readString();
            data.thumb = in.readString();
            data.add_time = in.readInt();
            data.reply_content = in.readString();
            data.reply_time = in.readInt();
            return data;
        }

        @Override
        public FeedBacks[] newArray(int size) {
            return new FeedBacks[size];
        }
    };
}
