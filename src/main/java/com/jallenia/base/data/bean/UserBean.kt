/*
 * Mutable profile fields, each defaulting to an empty string.
 */
package com.jallenia.base.data.bean

data class UserBean(
    var nickname: String = "",
    var descr: String = "",
    var headimgurl: String = ""
)
