package com.jallenia.wallpaper.model

/**
 * Video row of the local asset.
 */
data class VRECORDS(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val coverUrl: String = "",
    val videoClassId: String = ""
)
