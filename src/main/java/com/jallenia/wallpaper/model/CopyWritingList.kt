package com.jallenia.wallpaper.model

/**
 * The copywriting texts of one class under "records".
 */
data class CopyWritingList(
    val records: ArrayList<CopyWritingListRecord> = ArrayList()
)
