/*
 * Immutable article record of title, content and path that can travel in a Parcel, for example as
 * an Intent extra.
 */
package com.prisanex.theme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One prose article: title, body and its asset path.
 */
public class BellesLettresModel implements Parcelable {
    private final String title;
    private final String content;
    private final String path;

    public BellesLettresModel(String title, String content, String path) {
        this.title = title;
        this.content = content;
        this.path = path;
    }

    protected BellesLettresModel(Parcel in) {
        // Reads title, content and path in the exact order writeToParcel writes them. Changing one
        // order without the other swaps the fields.
        this(in.readString(), in.readString(), in.readString());
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, because Parcel writes and reads null strings as null.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs a static field named CREATOR. newArray gives the framework a typed array.
     */
    public static final Creator<BellesLettresModel> CREATOR = new Creator<BellesLettresModel>() {
        @Override
        public BellesLettresModel createFromParcel(Parcel in) {
            return new BellesLettresModel(in);
        }

        @Override
        public BellesLettresModel[] newArray(int size) {
            return new BellesLettresModel[size];
        }
    };
}
