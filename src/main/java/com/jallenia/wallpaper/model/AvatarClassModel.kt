/*
 * Wraps a JSON object whose uppercase RECORDS key lists ASRECORDS entries.
 */
package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

data class AvatarClassModel(
    @SerializedName("RECORDS") val RECORDS: List<ASRECORDS>
)
