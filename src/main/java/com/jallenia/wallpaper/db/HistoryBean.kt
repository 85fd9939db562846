package com.jallenia.wallpaper.db

/**
 * A browse-history row: same shape as [DownloadLogBean] (type, cover, url, time, name, id of the item).
 */
data class HistoryBean(
    var id: Long? = null,
    var type: Int,
    var url: String = "",
    var coverUrl: String = "",
    var update: Long = 0L,
    var name: String = "",
    var idType: String = "",
    var isV2: Boolean = false
)
