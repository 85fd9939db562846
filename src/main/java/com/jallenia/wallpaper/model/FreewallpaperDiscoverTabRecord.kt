package com.jallenia.wallpaper.model

/**
 * Wallpaper or video row of the discover and list pages.
 */
data class FreewallpaperDiscoverTabRecord(
    val createTime: Long = 0,
    val id: Int = 0,
    val name: String = "",
    val sort: Int = 0,
    val updateTime: Long = 0,
    val url: String = "",
    val wallpaperClassId: Int = 0,
    val wallpaperType: Int = 0,
    val collectNum: Int = 0,
    val videoClassId: Int = 0,
    val coverUrl: String = "",
    val downloadNum: Int = 0,
    val videoUrl: String = "",
    val emotsClassId: Int = 0,
    val avatarClassId: Int = 0
) : java.io.Serializable
