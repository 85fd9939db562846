package com.jallenia.wallpaper.model

/**
 * Whether an item is in the user's collection: 1 yes, 0 no.
 */
data class CollectState(val collected: Int = 0)
