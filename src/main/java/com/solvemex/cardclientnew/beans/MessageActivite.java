/*
 * Extends a ticket activity with a title and a text and keeps both through parceling.
 * writeToParcel lets the parent write its part first and then appends title and content. CREATOR
 * rebuilds the parent part itself through six setters before reading the two new strings.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页运营活动 ("Activity" of MainAppInfoEntity): a TicketActivite with a title and a text.
 */
public class MessageActivite extends TicketActivite {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The six TicketActivite strings first, exactly as TicketActivite writes them, then title and
     * content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
    }

    /**
     * Declared here so that unparceling yields a MessageActivite rather than the parent type. Its
     * six setter reads must follow the order of the parent's writeToParcel, or each value after
     * the first mismatch lands in the wrong field.
     */
    public static Parcelable.Creator<MessageActivite> CREATOR = new Parcelable.Creator<MessageActivite>() {

        @Override
        public MessageActivite createFromParcel(Parcel in) {
            MessageActivite mdata = new MessageActivite();
            mdata.setId(in.readString());
            mdata.setStore_id(in.readString());
            mdata.setThumb(in.readString());
            mdata.setTicket_name(in.readString());
            mdata.setLink_url(in.readString());
            mdata.setLink_urlV2(in.readString());
            // title and content are read last because they were written after super.writeToParcel.
            mdata.title = in.readString();
            mdata.content = in.readString();
            return mdata;
        }

        @Override
        public MessageActivite[] newArray(int size) {
            return new MessageActivite[size];
        }
    };
}
