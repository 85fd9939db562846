package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.EmotsModel
import unnamed.JsonTypeHolder

/**
 * 解析表情所需泛型类
 */
class EmotsTypeToken : JsonTypeHolder<EmotsModel>()
