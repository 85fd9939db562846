package com.jallenia.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A picture for the full-screen preview: its id, type (2 wallpaper, 3 group picture, -1 history, 4/5 full crop) and url.
 */
data class PreviewImageModel(val id: Int = 0, val type: Int = 2, val url: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must stay in the same order as createFromParcel reads: id, type, url.
        dest.writeInt(id)
        dest.writeInt(type)
        dest.writeString(url)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PreviewImageModel> {
        /**
         * A null url is read back as "".
         */
        override fun createFromParcel(source: Parcel) = PreviewImageModel(source.readInt(), source.readInt(), source.readString() ?: "")
        override fun newArray(size: Int) = arrayOfNulls<PreviewImageModel>(size)
    }
}
