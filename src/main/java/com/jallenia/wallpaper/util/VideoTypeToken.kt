package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.VideoModel
import unnamed.JsonTypeHolder

/**
 * 解析视频所需泛型类
 */
class VideoTypeToken : JsonTypeHolder<VideoModel>()
