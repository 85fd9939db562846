/*
 * Loads theme wallpaper records page by page from apiService and publishes each page through
 * listLiveData. onRefresh resets the page counter to 1 before fetching, while loadMore fetches
 * with the current counter. The counter only advances after a response whose code is "200". A
 * thrown error or any other code shows a short toast and leaves both the counter and the LiveData
 * unchanged.
 */
package com.jallenia.wallpaper.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.ThemeListRecords
import com.jallenia.wallpaper.model.ThemeWallPaperModel
import com.didichuxing.doraemonkit.util.ToastUtils
import kotlinx.coroutines.launch
import unnamed.BaseRepository
import unnamed.apiService

class ThemeWallpaperViewModel: BaseViewModel<BaseRepository<*>>() {
    private val pageSize = 20
    /**
     * Next page to request, starting at 1 and shared by refresh and load-more.
     */
    private var pageNo = 1

    val listLiveData = MutableLiveData<List<ThemeListRecords>>()

    private fun getData(page:Int,classId:Int) {
        viewModelScope.launch {
            // runCatching sends a thrown request error to the onFailure branch instead of letting
            // it escape the coroutine.
            runCatching {
                val params: HashMap<String, String> = HashMap()
                params["classId"] = "${classId}"
                params["pageNo"] = "$pageNo"
                params["pageSize"] = "${pageSize}"
                params["appClient"] = "100005"
                apiService.getThemeList(params)
            }.onSuccess {
                if (it.code == "200") {
                    // For example, a refresh fetches page 1 and leaves pageNo at 2 for the next
                    // loadMore.
                    pageNo++
                    val pageDataList: List<ThemeListRecords> = ((it.data as ThemeWallPaperModel).let {
                        // 把不能使用的数据去掉
                        it.records.filter {
                            // Drops null records and records whose urls is null or empty.
                            it != null && !TextUtils.isEmpty(it.urls)
                        }.map {
                            // Only id and urlList are carried over; every other field gets null or
                            // 0.
                            ThemeListRecords(it.id,null,null,0,null,0,0,null,
                                it.urlList)

                        }
                    })
                    // Replaces the previous value with this page's records alone, not with the
                    // accumulated list.
                    listLiveData.value = pageDataList

                } else {
                    ToastUtils.showShort(it.msg.toString())
                }
            }.onFailure {
                ToastUtils.showShort("网络请求失败，请重试")
            }
        }
    }

    fun loadMore(classId:Int) {
        getData(pageNo,classId)
    }

    fun onRefresh(classId:Int) {
        pageNo = 1
        getData(pageNo,classId)
    }
}
