package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local video asset under "RECORDS".
 */
data class VideoModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<VRECORDS>
)
