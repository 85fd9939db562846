package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local photo group asset under "RECORDS".
 */
data class GroupModel(
    @SerializedName("RECORDS") val RECORDS: List<GSRECORDS>
)
