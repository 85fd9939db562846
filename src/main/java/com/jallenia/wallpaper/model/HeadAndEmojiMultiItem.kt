package com.jallenia.wallpaper.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the avatar / meme grid: 1 a picture, 2 an ad row.
 */
data class HeadAndEmojiMultiItem(
    val baseWallpaperModel: BaseWallpaperModel,
    override val itemType: Int
) : MultiItemEntity
