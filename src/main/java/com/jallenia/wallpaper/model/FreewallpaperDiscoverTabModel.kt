package com.jallenia.wallpaper.model

/**
 * A page of discover rows under "records".
 */
data class FreewallpaperDiscoverTabModel(
    val records: ArrayList<FreewallpaperDiscoverTabRecord> = ArrayList()
)
