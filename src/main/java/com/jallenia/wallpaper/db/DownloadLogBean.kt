/*
 * Room entity stored in the download_log table and keyed by id, whose fields BaseDbBean copies
 * into its shared form.
 */
package com.jallenia.wallpaper.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download_log")
data class DownloadLogBean(
    @PrimaryKey
    var id: Long? = null,
    var type: Int,
    var coverUrl: String,
    var url: String,
    var update: Long = 0L,
    var name: String = "",
    var idType: String,
    var isV2: Boolean = false
)
