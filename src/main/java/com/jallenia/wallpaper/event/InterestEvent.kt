package com.jallenia.wallpaper.event

/** Posted on EventBus to switch the interest pages to the page at [id] (0 to 4). */
data class InterestEvent(val id: Int)
