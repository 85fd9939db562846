package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local photo group category asset under "RECORDS".
 */
data class GroupClassModel(
    @SerializedName("RECORDS") val RECORDS: List<GCRECORDS>
)
