package com.jallenia.wallpaper.bean

/**
 * 描述 视频分类列表
 */
data class VideoTypeBean(val records: ArrayList<VideoTypeItemBean> = ArrayList())
