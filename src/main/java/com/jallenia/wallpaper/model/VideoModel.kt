package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local video asset under "RECORDS".
 */
data class VideoModel(
    @SerializedName("RECORDS") val RECORDS: List<VRECORDS>
)
