package com.jallenia.wallpaper.model

/**
 * Video category row of the local asset.
 */
data class VCRECORDS(
    val id: String = "",
    val name: String = ""
)
