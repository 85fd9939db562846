package com.jallenia.wallpaper.model

/**
 * A copywriting text of a category; [position] is its index in the list that shows it.
 */
data class CopyWritingListRecord(val id: Int = 0, val classId: Int = 0, val content: String = "", var position: Int = 0)
