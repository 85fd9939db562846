package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local meme category asset under "RECORDS".
 */
data class EmotsClassModel(
    @SerializedName("RECORDS") val RECORDS: List<EMRECORDS>
)
