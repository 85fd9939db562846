/*
 * Fetches live wallpaper data through apiCall and publishes the results on LiveData for observers.
 * Paged video lists go from getData into listLiveData, which gathers every loaded page. They are
 * then rebuilt into wallpaperListLiveData, where a type-2 entry follows every sixth item.
 * currentPage is shared state: onRefresh resets it to 1, each successful page load increments it,
 * and loadMore requests whatever page it then holds. Tab categories and a hot list of up to ten
 * random videos are fetched on their own.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.bean.VideoItemBean
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.LiveWallpaperMultilItem
import com.jallenia.wallpaper.model.NewestVideoModel
import com.jallenia.wallpaper.model.Records
import kotlinx.coroutines.launch
import unnamed.BaseRepository
import unnamed.apiCall
import unnamed.apiService
import unnamed.handleFailure
import unnamed.handleSuccess

class LiveWallpaperViewModel : BaseViewModel<BaseRepository<*>>() {
    val hotListLiveData = MutableLiveData<List<NewestVideoModel>>()
    val tabListLiveData = MutableLiveData<List<Records>>()
    /**
     * Holds every page loaded so far, in order. A page after the first is appended to this same
     * list in place, then set again so observers are notified.
     */
    val listLiveData = MutableLiveData<MutableList<VideoItemBean>>()

    val wallpaperListLiveData = MutableLiveData<List<LiveWallpaperMultilItem>>()

    private var adInterval = 6
    private val pageSize = 21 // 设置每页加载数量
    private var currentPage = 1

    // 动态壁纸列表
    private fun getData(pageNo:Int,classId:Int) {
        viewModelScope.launch {
            val result = apiCall {
                val map = hashMapOf<String, String>()
                map["classId"] = classId.toString()
                map["pageNo"] = pageNo.toString()
                map["pageSize"] = pageSize.toString()
                apiService.getVideoList(map)
            }
            result.handleSuccess {
                // The page only advances on success, so after a failure the next loadMore asks for
                // the same page again.
                currentPage++
                var records = ArrayList<VideoItemBean>()
                if (pageNo == 1) {
                    records = ArrayList(it.records.map { r -> r.toVideoItem() })
                    listLiveData.value = records
                } else {
                    records = ArrayList(it.records.map { r -> r.toVideoItem() })
                    // If no first page was ever stored, this is null and the new page is dropped.
                    val value = listLiveData.value
                    value?.addAll(records)
                    if (value != null) {
                        listLiveData.value = value
                    }
                }

                val list = mutableListOf<LiveWallpaperMultilItem>()
                // For example, 13 items give type-2 entries after indices 5 and 11, so the result
                // has 15 entries. Each type-2 entry repeats the video just before it.
                listLiveData.value?.forEachIndexed { index, item ->
                    list.add(LiveWallpaperMultilItem(item, 1))
                    // 每 adInterval 条数据后追加一个类型为 2 的条目
                    if ((index + 1) % adInterval == 0) {
                        list.add(LiveWallpaperMultilItem(item, 2))
                    }
                }
                wallpaperListLiveData.value = list
            }.handleFailure()
        }
    }

    fun getTabList() {
        viewModelScope.launch {
            val result = apiCall {
                val map = hashMapOf<String, String>()
                apiService.getVideoTypeList(map)
            }
            result.handleSuccess { item ->
                val durationTypeModels = item.records.map {
                    // The record id fills both the first and the last argument.
                    Records(it.id, it.name, it.url, it.id)
                }
                tabListLiveData.value = durationTypeModels
            }.handleFailure()
        }
    }

    // 加载更多数据
    fun loadMore(classId:Int) {
         // Before any refresh, currentPage is already 1, so this loads the first page.
         getData(currentPage,classId)
    }

    // 初始刷新或重置列表
    fun onRefresh(classId:Int) {
        currentPage = 1 // 重置页面到第一页
        getData(currentPage,classId) // 请求数据
    }

    private fun FreewallpaperDiscoverTabRecord.toVideoItem() =
        VideoItemBean(id, name, coverUrl, videoUrl, collectNum.toString(), videoClassId)

    fun getHotList() {
        viewModelScope.launch {
            val result = apiCall {
                val map = hashMapOf<String, String>()
                apiService.getNewestVideoList(map)
            }
            result.handleSuccess {
                hotListLiveData.value =
                    it.records.shuffled().take(10).map {
                        NewestVideoModel(
                            it.videoClassId,
                            it.coverUrl,
                            it.videoUrl,
                            if (it.name.contains("_"))
                                it.name.split("_").last()
                            else it.name, it.id.toString(), it.collectNum
                        )
                    }
            }.handleFailure()
        }
    }

}
