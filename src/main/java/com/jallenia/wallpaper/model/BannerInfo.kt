/*
 * Gson maps banner JSON keys onto these fields; only createTime and updateTime are declared
 * nullable, so those two timestamps may be null while the rest are not.
 */
package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

data class BannerInfo(
    @SerializedName("id") val id: Int,
    @SerializedName("collectNum") val collectNum: Int,
    @SerializedName("createTime") val createTime: String?,
    @SerializedName("wallpaperClassId") val wallpaperClassId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("sort") val sort: Int,
    @SerializedName("updateTime") val updateTime: String?,

)
