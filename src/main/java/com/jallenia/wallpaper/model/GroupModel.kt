package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local photo group asset under "RECORDS".
 */
data class GroupModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<GSRECORDS>
)
