package com.jallenia.wallpaper.model

/**
 * A wallpaper category.
 */
data class WallpaperListRecord(
    val id: Int = 0,
    val name: String = "",
    val url: String? = null,
    val wallpaperClassId: Int = 0,
    val collectNum: Int = 0
)
