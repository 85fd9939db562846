package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.AvatarModel
import unnamed.JsonTypeHolder

/**
 * 解析头像所需泛型类
 */
class AvatarTypeToken : JsonTypeHolder<AvatarModel>()
