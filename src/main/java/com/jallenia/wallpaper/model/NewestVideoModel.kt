package com.jallenia.wallpaper.model

/**
 * A video tile of the newest/hot video lists.
 */
data class NewestVideoModel(
    val videoClassId: Int = 0,
    val cover: String = "",
    val url: String = "",
    val name: String = "",
    val id: String = "",
    val collectNum: Int = 0,
    val isSelected: Boolean = false
) {
    /** Set on tiles shown on the home page: they show the like row. */
    var isFromHomePage: Boolean = false
}
