package com.jallenia.wallpaper.model

/**
 * The sections of the discover page, with their titles.
 */
enum class FreewallpaperDiscoverTabType(val title: String) {
    /**
     * Sections follow this declaration order.
     */
    GUESS_LIKE("猜你喜欢"), DAILY_SELECTED("每日精选"), HOT_VIDEO("精品视频"), HOT_AVATAR("推荐头像"), HOT_EMOTICON("流行表情")
}
