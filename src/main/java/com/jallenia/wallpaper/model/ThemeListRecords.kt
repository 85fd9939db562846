package com.jallenia.wallpaper.model

/** A theme: its pictures as one comma-joined "urls" string and as "urlList". */
data class ThemeListRecords(
    val id: Int = 0,
    val name: String? = null,
    val coverUrl: String? = null,
    val classId: Int = 0,
    val urls: String? = null,
    val collectNum: Int = 0,
    val downloadNum: Int = 0,
    val createTime: String? = null,
    val urlList: List<String> = emptyList()
)
