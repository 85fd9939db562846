package com.jallenia.wallpaper.model

/**
 * Avatar row of the local avatar asset.
 */
data class ASRECORDS(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val avatarClassId: String = ""
)
