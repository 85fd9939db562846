package com.jallenia.wallpaper.model

/** A page of themes under "records". */
data class ThemeWallPaperModel(val records: List<ThemeListRecords> = emptyList())
