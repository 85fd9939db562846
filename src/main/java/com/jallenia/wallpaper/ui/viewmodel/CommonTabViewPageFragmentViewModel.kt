/*
 * Loads paged image lists for one tab and publishes them through listLiveData as
 * BaseWallpaperModel items. reload and loadMore both go through loadPage, which requests one page
 * on viewModelScope, picks the meme or avatar endpoint by type, and advances the shared page
 * counter on a "200" code. Page 1 replaces the list; later pages are appended to the current list,
 * which is then posted again. Call reload before loadMore, because appending only works once a
 * first list has been posted.
 */
package com.jallenia.wallpaper.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.AvartsModel
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.MemeModel
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.didichuxing.doraemonkit.util.ToastUtils
import kotlinx.coroutines.launch
import unnamed.BaseRepository
import unnamed.apiService
import java.util.HashMap

class CommonTabViewPageFragmentViewModel: BaseViewModel<BaseRepository<*>>() {

    /**
     * Holds every item shown so far; later pages are added into this same list instance rather
     * than into a new list.
     */
    val listLiveData = MutableLiveData<MutableList<BaseWallpaperModel?>>()
    private val pageSize = 20
    /**
     * Next page number for loadMore. reload resets it, and it advances only after a "200"
     * response, so a failed page is requested again on the next loadMore.
     */
    private var page = 1

    fun reload(type: CommonTabVPEnum, classId: Int) {
        page = 1
        // Requests page 1 directly; after it succeeds page becomes 2, so the following loadMore
        // calls send pageNo 2, then 3.
        loadPage(1, type, classId)
    }

    fun loadMore(type: CommonTabVPEnum, classId: Int) {
        loadPage(page, type, classId)
    }

    private fun loadPage(nextPage: Int, type: CommonTabVPEnum, classId: Int) {
        viewModelScope.launch {
            runCatching {
                val params = HashMap<String, String>()
                params["classId"] = classId.toString()
                // nextPage is sent here and also decides below whether the result replaces or
                // extends the list.
                params["pageNo"] = nextPage.toString()
                params["pageSize"] = pageSize.toString()

                (when(type) {
                    CommonTabVPEnum.BIAOQINGBAO -> apiService.getMemeList(params)
                    CommonTabVPEnum.TOUXIANG -> {
                        apiService.getAvatarList(params)
                    }
                    else -> {
                        // Other types fall back to the meme list
                        apiService.getMemeList(params)
                    }
                })
            }.onSuccess {
                // Only code "200" counts as success; any other code shows msg in a toast and
                // leaves both page and the list unchanged.
                if (it.code == "200") {
                    // Incremented before the records are read, even when records are empty and for
                    // types in the else branch, which post nothing.
                    page += 1
                    when(type) {
                        CommonTabVPEnum.BIAOQINGBAO -> {
                            // The response data is cast to the model that matches the endpoint
                            // chosen for this type.
                            val oldData = it.data as MemeModel
                            val newData = mutableListOf<BaseWallpaperModel?>()
                            // Records that are null or have an empty url are dropped; each kept
                            // record becomes a BaseWallpaperModel with its id as localItemId.
                            if (nextPage == 1) {
                                if(oldData.records.isNotEmpty()) {
                                    oldData.records.forEach { item ->
                                        if (item != null && !TextUtils.isEmpty(item.url)) {
                                            newData.add(
                                                BaseWallpaperModel(
                                                    item.url,
                                                    localItemId = item.id.toString()
                                                )
                                            )
                                        }
                                    }
                                }
                                // Replacing on page 1 means an empty first page clears whatever
                                // was shown before.
                                listLiveData.value = newData
                            }else {
                                oldData.records.forEach { item ->
                                    if (item != null && !TextUtils.isEmpty(item.url)) {
                                        newData.add(
                                            BaseWallpaperModel(
                                                item.url,
                                                localItemId = item.id.toString()
                                            )
                                        )
                                    }
                                }
                                // Adds to the current list in place and posts the same instance
                                // again so observers are notified; if no list was posted yet,
                                // value is null and this page is discarded.
                                listLiveData.value?.apply {
                                    addAll(newData)
                                }?.let {
                                    listLiveData.value = it
                                }
                            }
                        }
                        // Same flow as the meme branch, with the data cast to AvartsModel instead.
                        CommonTabVPEnum.TOUXIANG -> {
                            val newData = mutableListOf<BaseWallpaperModel?>()
                            val oldData: AvartsModel = it.data as AvartsModel
                            if (nextPage == 1) {
                                if (oldData.records.isNotEmpty()) {
                                    oldData.records.forEach { item ->
                                        if (item != null && !TextUtils.isEmpty(item.url)) {
                                            newData.add(
                                                BaseWallpaperModel(
                                                    item.url,
                                                    localItemId = item.id.toString()
                                                )
                                            )
                                        }
                                    }
                                }
                                listLiveData.value = newData
                            }else {
                                oldData.records.forEach { item ->
                                    if (item != null && !TextUtils.isEmpty(item.url)) {
                                        newData.add(
                                            BaseWallpaperModel(
                                                item.url,
                                                localItemId = item.id.toString()
                                            )
                                        )
                                    }
                                }
                                listLiveData.value?.apply {
                                    addAll(newData)
                                }?.let {
                                    listLiveData.value = it
                                }
                            }
                        }
                        else -> {}
                    }
                }else {
                    ToastUtils.showShort(it.msg.toString())
                }
            }.onFailure {
                // Reached when the request throws, for example on a network error; page is not
                // advanced.
                ToastUtils.showShort("网络请求失败，请重试")
            }
        }
    }

}
