package com.jallenia.wallpaper.model

/**
 * A category: id and name.
 */
data class BaseWallpaperListModel(
    val id: String = "",
    val name: String = ""
)
