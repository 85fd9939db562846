package com.jallenia.wallpaper.model

/**
 * One copywriting text of a class.
 */
data class CopyWritingListRecord(
    val id: Int = 0,
    val content: String = "",
    val classId: Int = 0
)
