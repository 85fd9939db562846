package com.jallenia.wallpaper.model

/**
 * Picture of a photo group: its id and url.
 */
data class GroupsWallpaperModel(
    val id: Int = 0,
    val url: String = ""
)
