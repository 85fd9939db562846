package com.jallenia.wallpaper.model

/**
 * The meme or avatar classes under "records".
 */
data class MemeClassModel(
    val records: ArrayList<MRecord> = ArrayList()
)
