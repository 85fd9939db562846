package com.jallenia.wallpaper.model

/**
 * Picture of a photo group, local asset.
 */
data class GRECORDS(
    val groupId: String = "",
    val url: String = ""
)
