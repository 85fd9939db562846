/*
 * A named group with a link and a collect count.
 */
package com.jallenia.base.data.bean

data class HotGroup(val collectNum: Int, val url: String, val name: String)
