package com.jallenia.wallpaper.model

import java.io.Serializable

/**
 * One discover section: its type, its records, and whether its feed ad has shown.
 */
class FreewallpaperDiscoverTabBean(
    val type: FreewallpaperDiscoverTabType,
    val data: ArrayList<FreewallpaperDiscoverTabRecord>
) : Serializable {
    /**
     * Starts false for every section and is serialized with it.
     */
    var isShowAd = false
}
