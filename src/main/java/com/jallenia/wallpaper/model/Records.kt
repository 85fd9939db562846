package com.jallenia.wallpaper.model

/**
 * A category tab: id, name, picture url, the class id it lists and its English name.
 */
data class Records(
    val id: Int = 0,
    val name: String = "",
    val url: String = "",
    val classId: Int = 0,
    val enName: String = ""
)
