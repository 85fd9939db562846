/*
 * Mutable id, name and url entry stored in CollectBean.picList.
 */
package com.jallenia.base.data.bean

data class CollectGroupBean(
    var id: String,
    var name: String,
    var url: String
)
