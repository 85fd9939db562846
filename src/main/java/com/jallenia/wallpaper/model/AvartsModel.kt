package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Wraps a page of avatar records under the "records" key.
 */
data class AvartsModel(
    @VTImcGHsQZ("records")  val records: List<AvRecord>
)
