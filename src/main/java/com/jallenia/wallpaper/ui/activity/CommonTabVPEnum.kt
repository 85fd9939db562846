/*
 * Lists two tab kinds, each with an int type, and makes them Parcelable by writing only the
 * constant's name and restoring it with valueOf.
 */
package com.jallenia.wallpaper.ui.activity

import android.os.Parcel
import android.os.Parcelable

enum class CommonTabVPEnum(val type: Int):Parcelable {
    BIAOQINGBAO(5),
    TOUXIANG(4),
    ;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonTabVPEnum> = object : Parcelable.Creator<CommonTabVPEnum> {
            override fun createFromParcel(source: Parcel): CommonTabVPEnum {
                // Throws if the string is null or names no constant; the type value comes from the
                // constant, not the parcel.
                return CommonTabVPEnum.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<CommonTabVPEnum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
