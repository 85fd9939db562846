package com.jallenia.wallpaper.model

/**
 * A search hit of any type (1 wallpaper, 2 video, 3 group, 4 avatar).
 */
data class BaseRecords(
    val id: Int = 0,
    val type: Int = 0,
    val name: String = "",
    val url: String = "",
    val coverUrl: String = "",
    val videoUrl: String = "",
    val picNum: Int = -1,
    val wallpaperClassId: Int = 0,
    val videoClassId: Int = 0,
    val groupClassId: Int = 0,
    val emotsClassId: Int = 0,
    val avatarClassId: Int = 0
)
