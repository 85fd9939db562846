package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local video category asset under "RECORDS".
 */
data class VideoClassModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<VCRECORDS>
)
