package com.jallenia.wallpaper.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jallenia.wallpaper.bean.VideoItemBean

/**
 * A row of the video wallpaper grid: 1 a video, 2 an ad row.
 */
data class LiveWallpaperMultilItem(
    val videoItemBean: VideoItemBean,
    override val itemType: Int
) : MultiItemEntity
