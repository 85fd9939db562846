package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local video category asset under "RECORDS".
 */
data class VideoClassModel(
    @SerializedName("RECORDS") val RECORDS: List<VCRECORDS>
)
