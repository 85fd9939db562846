/*
 * Same shape as AvatarClassModel: an uppercase RECORDS key listing ASRECORDS entries.
 */
package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

data class AvatarModel(
    @SerializedName("RECORDS") val RECORDS: List<ASRECORDS>
)
