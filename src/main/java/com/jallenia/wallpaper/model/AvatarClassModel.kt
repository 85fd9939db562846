package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * The wire key is uppercase "RECORDS", unlike the lowercase "records" in AvartsModel.
 */
data class AvatarClassModel(
    @VTImcGHsQZ("RECORDS") val RECORDS: List<ASRECORDS>
)
