package com.jallenia.wallpaper.model

/** A recommended wallpaper tile; the like count shows on the home page only. */
data class RecommendWallpaperModel(val url: String = "", val countLike: Int = 0, val isFromHomePage: Boolean = false)
