package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local group picture asset under "RECORDS".
 */
data class GroupPicsModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<GRECORDS>
)
