package com.jallenia.wallpaper.bean

/**
 * A video wallpaper of the video lists; position is its index among the videos of a mixed list.
 */
data class VideoItemBean(
    val id: Int = 0,
    val name: String = "",
    val coverUrl: String = "",
    val videoUrl: String = "",
    val collectNum: String = "",
    val videoClassId: Int = 0,
    var position: Int = 0
)
