package com.jallenia.wallpaper.model

/**
 * A page of wallpaper categories under "records".
 */
data class WallpaperListModel(
    val records: List<WallpaperListRecord> = emptyList()
)
