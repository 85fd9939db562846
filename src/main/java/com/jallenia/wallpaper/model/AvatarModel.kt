package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Same shape as AvatarClassModel: a list of ASRECORDS under the uppercase "RECORDS" key.
 */
data class AvatarModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<ASRECORDS>
)
