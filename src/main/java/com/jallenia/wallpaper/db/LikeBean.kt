package com.jallenia.wallpaper.db

/** A liked item. */
data class LikeBean(var type: Int, var coverUrl: String = "", var url: String = "", var idType: String = "")
