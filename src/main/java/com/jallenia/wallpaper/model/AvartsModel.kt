/*
 * Gson wrapper whose lowercase "records" key holds the AvRecord list.
 */
package com.jallenia.wallpaper.model

import com.google.gson.annotations.SerializedName

data class AvartsModel(
    @SerializedName("records")  val records: List<AvRecord>
)
