package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Local meme asset under "RECORDS".
 */
data class EmotsModel(
    @SerializedName("RECORDS") val RECORDS: List<ERECORDS>
)
