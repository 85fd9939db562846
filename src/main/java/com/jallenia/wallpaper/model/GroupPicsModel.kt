package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local group picture asset under "RECORDS".
 */
data class GroupPicsModel(
    @SerializedName("RECORDS") val RECORDS: List<GRECORDS>
)
