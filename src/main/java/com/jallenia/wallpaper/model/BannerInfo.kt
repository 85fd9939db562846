package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Only createTime and updateTime are nullable; every other field must be present.
 */
data class BannerInfo(
    @VTImcGHsQZ("id") val id: Int,
    @VTImcGHsQZ("collectNum") val collectNum: Int,
    @VTImcGHsQZ("createTime") val createTime: String?,
    @VTImcGHsQZ("wallpaperClassId") val wallpaperClassId: Int,
    @VTImcGHsQZ("name") val name: String,
    @VTImcGHsQZ("url") val url: String,
    @VTImcGHsQZ("sort") val sort: Int,
    @VTImcGHsQZ("updateTime") val updateTime: String?,

)
