package com.jallenia.wallpaper.model

/**
 * A tab: its title and the type it stands for.
 */
data class TabItemModel(
    val title: String,
    val type: Int
)
