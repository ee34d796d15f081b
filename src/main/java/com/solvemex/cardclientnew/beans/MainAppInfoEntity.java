/*
 * Holds a home-screen response, made of a member id, two link URLs, a message activity, a ticket
 * activity and an error code, and moves it between Android components as a Parcelable.
 * writeToParcel writes the six fields in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order. Any new field must be written and read at the same position on both
 * sides. The two nested activities are written with writeParcelable and read back with their own
 * class loaders.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用首页信息与运营活动实体类
 */
public class MainAppInfoEntity implements Parcelable{
	
	private String vip_id;
	private String link_url;
	private String link_urlV2;
	private MessageActivite Activity;
	private TicketActivite Ticket;
	private String ErrorCode;
	public void setLink_urlV2(String link_urlV2) {
		this.link_urlV2 = link_urlV2;
	}
	public String getLink_urlV2() {
		return link_urlV2;
	}
	public String getVip_id() {
		return vip_id;
	}
	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public MessageActivite getActivity() {
		return Activity;
	}
	public void setActivity(MessageActivite activity) {
		Activity = activity;
	}
	public void setTicket(TicketActivite Ticket) {
		this.Ticket = Ticket;
	}
	public TicketActivite getTicket() {
		return this.Ticket;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vip_id);
		dest.writeString(link_url);
		dest.writeString(link_urlV2);
		// writeParcelable records the nested object's class along with its contents, so
		// readParcelable can rebuild it. A null activity or ticket is written as null and comes
		// back as null.
		dest.writeParcelable(Activity, flags);
		dest.writeParcelable(Ticket, flags);
		dest.writeString(ErrorCode);
	}

    public static Parcelable.Creator<MainAppInfoEntity> CREATOR = new Creator<MainAppInfoEntity>() {
		
		@Override
		public MainAppInfoEntity[] newArray(int size) {
			return new MainAppInfoEntity[size];
		}

		@Override
		public MainAppInfoEntity createFromParcel(Parcel in) {
			// Reads must follow the exact order of writeToParcel: three strings, two parcelables,
			// then the error code string. A mismatch shifts every later value into the wrong
			// field.
			MainAppInfoEntity mdata = new MainAppInfoEntity();
			mdata.setVip_id(in.readString());
			mdata.setLink_url(in.readString());
			mdata.setLink_urlV2(in.readString());
			// The class loader passed here lets the Parcel find the nested class when rebuilding
			// it.
			MessageActivite mActiveCommon = in.readParcelable(MessageActivite.class.getClassLoader());
			mdata.setActivity(mActiveCommon);
			TicketActivite mTicket = in.readParcelable(TicketActivite.class.getClassLoader());
			mdata.setTicket(mTicket);
			mdata.setErrorCode(in.readString());
			return mdata;
		}
	};
}
