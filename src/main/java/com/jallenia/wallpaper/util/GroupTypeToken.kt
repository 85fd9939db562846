package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.GroupModel
import unnamed.JsonTypeHolder

/**
 *  解析群组所需泛型类
 */
class GroupTypeToken : JsonTypeHolder<GroupModel>()
