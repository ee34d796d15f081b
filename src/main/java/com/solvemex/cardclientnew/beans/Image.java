/*
 * Holds an image record whose three URL getters fall back on one another. getThumb_url uses
 * thumb_url unless StringUtil.isEmpty reports it empty, and then calls getImg_url, which likewise
 * falls back to image_url; getImage_url falls back to img_url. The parcel code writes and reads
 * the raw fields, so the fallbacks apply only when the getters are called.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvemex.cardclientnew.util.StringUtil;

public class Image implements Parcelable
{
    private long id;
    private long store_id;
    private String thumb_url;
    private String img_url;
    private int add_time;
    private String image_url;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * store_id has a setter and is parcelled, but no getter is defined here.
     */
    public void setStore_id(long store_id)
    {
        this.store_id = store_id;
    }

    public String getThumb_url()
    {
        // Example: with thumb_url and img_url empty and image_url set to "a.jpg", the result is
        // "a.jpg" via getImg_url.
        return StringUtil.isEmpty(thumb_url) ? getImg_url() : thumb_url;
    }

    public void setThumb_url(String thumb_url)
    {
        this.thumb_url = thumb_url;
    }

    public String getImg_url()
    {
        return StringUtil.isEmpty(img_url) ? image_url : img_url;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public int getAdd_time()
    {
        return add_time;
    }

    public void setAdd_time(int add_time)
    {
        this.add_time = add_time;
    }

    public String getImage_url()
    {
        // When both count as empty, the stored img_url is returned as it is.
        return StringUtil.isEmpty(image_url) ? img_url : image_url;
    }

    public void setImage_url(String image_url)
    {
        this.image_url = image_url;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Six values written and read in this order; the URL fields go out raw, not through the
        // getter fallbacks.
        dest.writeLong(id);
        dest.writeLong(store_id);
        dest.writeString(thumb_url);
        dest.writeString(img_url);
        dest.writeInt(add_time);
        dest.writeString(image_url);
    }

    public static Parcelable.Creator<Image> CREATOR = new Creator<Image>()
    {
        @Override
        public Image createFromParcel(Parcel in)
        {
            Image data = new Image();
            data.setId(in.readLong());
            data.setStore_id(in.readLong());
            data.setThumb_url(in.readString());
            data.setImg_url(in.readString());
            data.setAdd_time(in.readInt());
            data.setImage_url(in.readString());
            return data;
        }

        @Override
        public Image[] newArray(int size)
        {
            return new Image[size];
        }
    };
}
