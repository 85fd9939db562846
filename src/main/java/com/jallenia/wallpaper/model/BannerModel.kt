/*
 * Pairs a url with its group id and name, without SerializedName annotations.
 */
package com.jallenia.wallpaper.model

data class BannerModel(
    val url: String,
    val groupId: String,
    val groupName: String,
)
