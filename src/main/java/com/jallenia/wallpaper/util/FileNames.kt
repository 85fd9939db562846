package com.jallenia.wallpaper.util

import android.app.Activity
import unnamed.WallpaperSetter
import unnamed.WallpaperTarget

/** File names from URLs, and setting a URL's picture as wallpaper. */
object FileNames {
    /** Last path segment without query and extension. */
    fun baseName(url: String): String = url.substringBefore('?').substringAfterLast('/').substringBeforeLast('.').ifEmpty { "image" }
    fun getFileName(url: String) = baseName(url)
    fun nameFromUrl(url: String) = baseName(url)
    /**
     * Keeps the extension ("b.jpg" from the URL above) and can return an empty string.
     */
    fun fileNameFromUrl(url: String): String = url.substringBefore('?').substringAfterLast('/')

    /**
     * Here the URL is passed to WallpaperSetter as it stands.
     */
    fun setWallpaper(act: Activity, url: String, target: WallpaperTarget, cb: (String) -> Unit) = WallpaperSetter.set(act, url, target, cb)

    /** A picture the user made: [url] is a local path. */
    fun setCustomWallpaper(act: Activity, url: String, target: WallpaperTarget, cb: (String) -> Unit) =
        WallpaperSetter.set(act, if (url.startsWith("/")) "file://$url" else url, target, cb)
}
