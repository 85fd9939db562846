package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Local meme asset under "RECORDS".
 */
data class EmotsModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<ERECORDS>
)
