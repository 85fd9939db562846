package com.jallenia.wallpaper.util

import com.jallenia.wallpaper.model.GroupClassModel
import unnamed.JsonTypeHolder

/**
 *  解析群组分类所需泛型类
 */
class GroupClassTypeToken : JsonTypeHolder<GroupClassModel>()
