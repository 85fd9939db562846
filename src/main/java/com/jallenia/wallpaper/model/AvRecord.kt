/*
 * Gson fills each property from the JSON key named in its SerializedName, and url alone is var, so
 * it can be reassigned after parsing.
 */
package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

data class AvRecord(
    @SerializedName("avatarClassId") val avatarClassId: Int,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("url") var url: String,
    @SerializedName("classId") val classId: Int,
    @SerializedName("collectNum") val collectNum: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("urls") val urls: String
)
