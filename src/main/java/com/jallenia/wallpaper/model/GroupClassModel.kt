package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local photo group category asset under "RECORDS".
 */
data class GroupClassModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<GCRECORDS>
)
