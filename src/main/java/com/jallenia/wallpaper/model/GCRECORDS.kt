package com.jallenia.wallpaper.model

/**
 * Photo-group category row of the local asset.
 */
data class GCRECORDS(
    val id: String = "",
    val name: String = ""
)
