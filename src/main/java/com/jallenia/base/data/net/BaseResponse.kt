package com.jallenia.base.data.net

/**
 * The envelope of every API answer: code "200" means success, msg is shown to the user otherwise.
 */
data class BaseResponse<T>(val code: String, val msg: String, val data: T)
