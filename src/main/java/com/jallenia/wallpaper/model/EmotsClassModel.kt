package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local meme category asset under "RECORDS".
 */
data class EmotsClassModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<EMRECORDS>
)
