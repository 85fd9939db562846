package com.jallenia.wallpaper.model

/**
 * A "moments" card: background picture, avatar, nickname and description.
 */
data class MomentsBeanRecord(
    val id: Int = 0,
    val backgroundImage: String = "",
    val headImage: String = "",
    val nickname: String = "",
    val desc: String = ""
)
