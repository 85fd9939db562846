package com.jallenia.wallpaper.model

/** A page of meme (or avatar) categories: the class list page. */
typealias MemeClassModel = RecordsModel<BaseWallpaperListModel>
