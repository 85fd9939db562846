package com.jallenia.wallpaper.model

/**
 * A page of rows under "records", with the number of rows in all pages.
 */
data class RecordsModel<T>(val records: ArrayList<T> = ArrayList(), val total: Int = 0)
