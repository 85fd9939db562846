package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.VideoClassModel
import unnamed.JsonTypeHolder

/**
 * 解析视频分类所需泛型类
 */
class VideoClassTypeToken : JsonTypeHolder<VideoClassModel>()
