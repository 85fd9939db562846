package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.GroupPicsModel
import unnamed.JsonTypeHolder

/**
 * 解析群组图片所需泛型类
 */
class GroupPicsTypeToken : JsonTypeHolder<GroupPicsModel>()
