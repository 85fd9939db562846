package com.jallenia.wallpaper.model

/** A page of memes: the discover page rows (id, name, url). */
typealias MemeModel = FreewallpaperDiscoverTabModel
