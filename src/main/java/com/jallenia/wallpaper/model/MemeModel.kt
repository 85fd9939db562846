package com.jallenia.wallpaper.model

/**
 * A page of memes: the same rows (id, url, ...) under "records" as a page of avatars.
 */
typealias MemeModel = AvartsModel
