package com.jallenia.base.base

import android.view.View
import androidx.lifecycle.ViewModel
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.net.ApiService

/**
 * ViewModel of the base screens; concrete, so a screen may use it as it is.
 */
open class BaseViewModel<R> : ViewModel() {
    /**
     * Lives as long as the ViewModel, so these views survive a rotation and go only when it does.
     */
    private val feedViews = mutableMapOf<String, View>()

    /** Ad views already shown in lists, by item key, so a row scrolled back shows the same one. */
    fun feedViews(): MutableMap<String, View> = feedViews

    fun apiService(): ApiService = com.jallenia.wallpaper.net.apiService()

    suspend fun <T> apiCall(block: suspend () -> BaseResponse<T>): Result<T> = com.jallenia.base.data.net.apiCall(block)

    /** Shows the failure message of a request, if any. */
    fun <T> Result<T>.onFailure(): Result<T> = onFailure { unnamed.ToastUtils.show(it.message) }
}
