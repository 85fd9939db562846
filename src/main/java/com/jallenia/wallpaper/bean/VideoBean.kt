package com.jallenia.wallpaper.bean

/**
 * 描述 视频壁纸列表：一页视频
 */
data class VideoBean(val records: ArrayList<VideoItemBean> = ArrayList())
