package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.AvatarClassModel
import unnamed.JsonTypeHolder

/**
 * 解析头像分类所需泛型类
 */
class AvatarClassTypeToken : JsonTypeHolder<AvatarClassModel>()
