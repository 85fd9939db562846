package com.jallenia.wallpaper.model

/**
 * Photo group of the group list.
 */
data class GRecord(
    val id: Int = 0,
    val name: String = "",
    val url: String = "",
    val picNum: Int = 0,
    val classId: Int = 0
)
