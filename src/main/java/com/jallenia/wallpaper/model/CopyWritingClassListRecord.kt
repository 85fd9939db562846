package com.jallenia.wallpaper.model

/**
 * A copywriting category: its id (the classId of its texts) and name.
 */
data class CopyWritingClassListRecord(val id: Int = 0, val name: String = "")
