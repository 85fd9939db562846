/*
 * Event data class carrying one musicId string, compared by value.
 */
package com.jallenia.wallpaper.event

data class RingUpdateEvent(val musicId: String)
