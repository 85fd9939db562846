package com.jallenia.wallpaper.model

/**
 * A tile of the wallpaper, avatar, group and category lists; each list fills the fields it shows.
 */
data class BaseWallpaperModel(
    val url: String = "",
    val videoUrl: String? = null,
    val name: String = "",
    val title: String? = null,
    val tag: String? = null,
    val thumbRes: Int = 0,
    val hot: Boolean = false,
    val home: Boolean = false,
    val vipId: String? = null,
    val likeCount: Int = 0,
    val localItemId: String = "0",
    val picType: String = "",
    val groupTitle: String = "",
    val picNum: Int = 0,
    val classifyId: String = "",
    val resId: Int = 0,
    val isVideo: Boolean = false,
    val type: Int = 0,
    val id: String = ""
) {
    /** Index of the tile in the page it came with (set by the ad-mixing list adapters). */
    var position: Int = 0
}
