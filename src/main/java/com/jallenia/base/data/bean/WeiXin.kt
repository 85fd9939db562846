package com.jallenia.base.data.bean

/** WeChat callback result posted on EventBus. */
data class WeiXin(val type: Int, val errCode: Int, val code: String, val state: String)
