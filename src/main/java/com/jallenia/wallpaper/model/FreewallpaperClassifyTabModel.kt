package com.jallenia.wallpaper.model

/**
 * A page of category rows under "records".
 */
data class FreewallpaperClassifyTabModel(
    val records: ArrayList<FreewallpaperClassifyTabRecord> = ArrayList()
)
