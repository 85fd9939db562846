package com.jallenia.wallpaper.model

/**
 * Picture of a photo group.
 */
data class GroupsWallpaperModel(
    val groupId: String = "",
    val url: String = ""
)
