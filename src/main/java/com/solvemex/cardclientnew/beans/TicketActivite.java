/*
 * Carries six string fields of an activity entry and moves them through an Android Parcel.
 * writeToParcel writes id, store_id, thumb, ticket_name, link_url and link_urlV2 in that order,
 * and CREATOR.createFromParcel reads them back in the same order into a new object through its
 * setters, so both sides must change together.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡券列表-->活动列表 ,bean
 */
public class TicketActivite implements Parcelable {
    private String id;
    private String store_id;
    private String thumb;
    private String ticket_name;
    private String link_url;
    /**
     * Second link string kept beside link_url; it is parcelled as its own value and comes last in
     * the layout.
     */
    private String link_urlV2;

    public void setLink_urlV2(String link_urlV2) {
        this.link_urlV2 = link_urlV2;
    }

    public String getLink_urlV2() {
        return link_urlV2;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the store_id
     */
    public String getStore_id() {
        return store_id;
    }

    /**
     * @param store_id The store_id to set.
     */
    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }


    /**
     * @return the thumb
     */
    public String getThumb() {
        return thumb;
    }

    /**
     * @param thumb The thumb to set.
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    /**
     * Each readString call takes the next string written by writeToParcel, so reordering either
     * method silently swaps values, for example thumb landing in ticket_name, without raising any
     * error.
     */
    public static Parcelable.Creator<TicketActivite> CREATOR = new Parcelable.Creator<TicketActivite>() {

        @Override
        public TicketActivite createFromParcel(Parcel in) {
            TicketActivite mdata = new TicketActivite();
            mdata.setId(in.readString());
            mdata.setStore_id(in.readString());
            mdata.setThumb(in.readString());
            mdata.setTicket_name(in.readString());
            mdata.setLink_url(in.readString());
            mdata.setLink_urlV2(in.readString());
            return mdata;
        }

        @Override
        public TicketActivite[] newArray(int size) {
            return new TicketActivite[size];
        }
    };

    /**
     * 0 reports that no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; the six strings go out in the order createFromParcel reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(store_id);
        dest.writeString(thumb);
        dest.writeString(ticket_name);
        dest.writeString(link_url);
        dest.writeString(link_urlV2);
    }

}
