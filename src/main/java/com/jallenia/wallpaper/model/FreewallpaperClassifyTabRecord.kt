package com.jallenia.wallpaper.model

/**
 * Row of a category / ranking page (wallpaper, video, group, avatar or meme).
 */
data class FreewallpaperClassifyTabRecord(
    val id: Int = 0,
    val name: String = "",
    val url: String = "",
    val coverUrl: String = "",
    val videoUrl: String = "",
    val wallpaperType: Int = 1,
    val picNum: Int = 0,
    val collectNum: Int = 0,
    val classId: Int = 0, var isShown: Boolean = false
)
