package com.jallenia.wallpaper.model

/**
 * Picture row of a photo group as the API sends it.
 */
data class GroupPictureRecord(
    val id: Int = 0,
    val groupId: Int = 0,
    val name: String = "",
    val url: String = ""
)
