package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.EmotsClassModel
import unnamed.JsonTypeHolder

/**
 * 解析表情分类列表所需泛型类
 */
class EmotsClassTypeToken : JsonTypeHolder<EmotsClassModel>()
