package com.jallenia.wallpaper.bean

/**
 * 描述 视频分类
 *
 */
data class VideoTypeItemBean(
    var enName: String,
    var id: Int,
    var name: String,
    var url: String
)
