/*
 * Holds one mutable isShowAd string.
 */
package com.jallenia.base.data.bean

data class AdBean(var isShowAd:String)
