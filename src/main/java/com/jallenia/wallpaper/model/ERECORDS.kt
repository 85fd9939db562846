package com.jallenia.wallpaper.model

/**
 * Meme row of the local asset.
 */
data class ERECORDS(
    val id: String = "",
    val url: String = "",
    val emotsClassId: String = ""
)
