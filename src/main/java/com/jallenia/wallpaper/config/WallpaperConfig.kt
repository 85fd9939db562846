/*
 * Gives the wallpaper flow the one shared AppConfig for privacy settings.
 */
package com.jallenia.wallpaper.config

object WallpaperConfig {
    fun privacy(): AppConfig = AppConfig.current()
}
