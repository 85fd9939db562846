/*
 * Supplies the two lists of a live wallpaper category screen: a fixed top row of eight category
 * entries built locally, and a paged list of wallpaper groups fetched from the API. getBtmListData
 * shares the page counter and the records list between calls. A refresh resets both, while a
 * load-more appends. After each successful response the whole bottom list is rebuilt from every
 * record loaded so far, with an ad entry inserted at a fixed interval, and published to
 * itemsLiveData.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.tools.R
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.GroupLiveRecord
import com.jallenia.wallpaper.ui.adapter.GroupLiveWallpaperAdapter
import kotlinx.coroutines.launch
import unnamed.LiveWallpaperGroupItem
import unnamed.Repository
import unnamed.apiCall
import unnamed.apiService
import unnamed.handleResult
import unnamed.onSuccess

/**
 * @Description 分类-动态壁纸
 */
class ClassifyLiveWallpaperViewModel : BaseViewModel<Repository<*>>() {

    val topListLiveData = MutableLiveData<List<BaseWallpaperModel>>()

    val itemsLiveData = MutableLiveData<List<LiveWallpaperGroupItem>>()

    /**
     * Holds the records of every page loaded since the last refresh, so each rebuild of
     * itemsLiveData covers all pages and not just the newest one.
     */
    private val records = mutableListOf<GroupLiveRecord>()

    /**
     * Builds the eight entries from bundled images only, without any network call, and posts them
     * to topListLiveData.
     */
    fun getTopListData() {
        viewModelScope.launch {
            val datas = ArrayList<BaseWallpaperModel>().apply {
                add(BaseWallpaperModel("", name = "风景", thumbRes = R.mipmap.wallpaper_static_scenery, tag = "0"))
                add(BaseWallpaperModel("", name = "动漫", thumbRes = R.mipmap.wallpaper_static_comic, tag = "0"))
                add(BaseWallpaperModel("", name = "游戏", thumbRes = R.mipmap.wallpaper_static_game, tag = "0"))
                add(BaseWallpaperModel("", name = "明星", thumbRes = R.mipmap.wallpaper_static_star, tag = "0"))
                add(BaseWallpaperModel("", name = "情侣", thumbRes = R.mipmap.wallpaper_static_lovers, tag = "0"))
                add(BaseWallpaperModel("", name = "宠物", thumbRes = R.mipmap.wallpaper_static_pet, tag = "0"))
                add(BaseWallpaperModel("", name = "汽车体育", thumbRes = R.mipmap.wallpaper_static_automobile, tag = "0"))
                add(BaseWallpaperModel("", name = "生活", thumbRes = R.mipmap.wallpaper_static_life, tag = "0"))
            }
            topListLiveData.value = datas
        }
    }


    private val adInterval = 2
    /**
     * The page number of the next request. It only advances after a successful response, so a
     * failed load-more requests the same page again.
     */
    var page = 1

    fun getBtmListData(loadMore: Boolean) {
        // A refresh starts again from the first page.
        if (!loadMore) page = 1
        viewModelScope.launch {
            apiCall {
                apiService().getLiveWallpaperGroups(hashMapOf<String, String>().apply {
                    put("classId", "1")
                    put("childNum", "3")
                    put("pageNo", page.toString())
                })
            }.onSuccess {
                // The page counter advances on every success, so the next load-more asks for the
                // page after this one.
                page++
                if (!loadMore) {
                    // A refresh discards the earlier pages before adding the first page's records.
                    records.clear()
                    records.addAll(it.records)
                } else {
                    records.addAll(it.records)
                }

                // Each record becomes a type 1 item; after every adInterval records a type 2 item is added as well
                val data = mutableListOf<LiveWallpaperGroupItem>()
                records.forEachIndexed { index, item ->
                    data.add(LiveWallpaperGroupItem(item, GroupLiveWallpaperAdapter.GROUP_TYPE))
                    // With adInterval 2 and five records, indexes 1 and 3 match, giving group,
                    // group, ad, group, group, ad, group: seven items in all. Each ad item carries
                    // the record just before it.
                    if ((index + 1) % adInterval == 0) {
                        data.add(LiveWallpaperGroupItem(item, GroupLiveWallpaperAdapter.AD_TOP_TYPE))
                    }
                }

                itemsLiveData.value = data
            }.handleResult()
        }
    }
}
