/*
 * Image record with an id, full and thumbnail URLs and a collected flag. It is stored through
 * LitePal and passed between Android components as a Parcelable.
 */
package com.prisanex.theme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class ImgBean extends LitePalSupport implements Parcelable {
    public String imgId;
    public String url;
    public String url_thumb;
    public boolean isCollect;

    /**
     * isCollect starts false here; only the parcel constructor or a direct write sets it.
     */
    public ImgBean(String imgId, String url, String url_thumb) {
        this.imgId = imgId;
        this.url = url;
        this.url_thumb = url_thumb;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other would put values in the wrong fields.
     */
    protected ImgBean(Parcel in) {
        imgId = in.readString();
        url = in.readString();
        url_thumb = in.readString();
        // The boolean travels as one byte, and any nonzero value means collected.
        isCollect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeString(url);
        dest.writeString(url_thumb);
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
        @Override
        public ImgBean createFromParcel(Parcel in) {
            return new ImgBean(in);
        }

        @Override
        public ImgBean[] newArray(int size) {
            return new ImgBean[size];
        }
    };
}
