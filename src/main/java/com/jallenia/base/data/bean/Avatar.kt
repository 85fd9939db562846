/*
 * Immutable avatar record kept by @Keep from shrinking and renaming.
 */
package com.jallenia.base.data.bean

import androidx.annotation.Keep

@Keep
data class Avatar(
    val collectNum: Int,
    val id: Int,
    val name: String,
    val url: String
)
