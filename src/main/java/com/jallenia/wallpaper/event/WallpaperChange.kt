package com.jallenia.wallpaper.event

/**
 * wallpaper 壁纸更换
 */
data class WallpaperChange(val path:String)
