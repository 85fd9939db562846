package com.jallenia.wallpaper.model

/**
 * The copywriting categories under "records".
 */
data class CopyWritingClassList(val records: ArrayList<CopyWritingClassListRecord> = ArrayList())
