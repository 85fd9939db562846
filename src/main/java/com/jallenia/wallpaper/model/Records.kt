package com.jallenia.wallpaper.model

/** A wallpaper category row of the category tabs: the same record as [WallpaperListRecord]. */
typealias Records = WallpaperListRecord
