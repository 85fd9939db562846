package com.jallenia.wallpaper.model

/**
 * A meme or avatar class: id and name.
 */
data class MRecord(
    val id: Int = 0,
    val name: String = ""
)
