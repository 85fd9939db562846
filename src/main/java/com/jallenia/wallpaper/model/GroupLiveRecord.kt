package com.jallenia.wallpaper.model

/** A live-wallpaper group with the first pictures of it. */
data class GroupLiveRecord(val id: Int = 0, val name: String = "", val picList: List<String> = emptyList())
