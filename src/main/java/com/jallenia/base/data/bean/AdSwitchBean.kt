/*
 * Gson-mapped holder whose isShowAd field defaults to an empty string.
 */
package com.jallenia.base.data.bean

import com.google.gson.annotations.SerializedName

class AdSwitchBean {
    @SerializedName("isShowAd")
    var isShowAd: String = ""
}
