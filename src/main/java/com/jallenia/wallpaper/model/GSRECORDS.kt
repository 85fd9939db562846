package com.jallenia.wallpaper.model

/**
 * Photo group row of the local asset.
 */
data class GSRECORDS(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val picNum: Int = 0,
    val groupClassId: String = ""
)
