package com.jallenia.wallpaper.model

/**
 * Meme category row of the local asset.
 */
data class EMRECORDS(
    val id: String = "",
    val name: String = ""
)
