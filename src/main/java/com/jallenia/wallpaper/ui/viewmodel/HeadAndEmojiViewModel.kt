/*
 * Fetches category lists and paged item lists for two tab kinds, meme and avatar, and turns each
 * page of records into BaseWallpaperModel entries. refresh sets the page counter back to 1 and
 * loads page 1, while loadNextPage requests whatever page the counter holds. Each successful item
 * load increments the counter. listLiveData holds the content gathered so far, and
 * multiItemLiveData is rebuilt from all of it after each successful load, with ad rows inserted
 * among the content rows.
 */
package com.jallenia.wallpaper.ui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.AvartsModel
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.HeadAndEmojiMultiItem
import com.jallenia.wallpaper.model.MemeClassModel
import com.jallenia.wallpaper.model.MemeModel
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import kotlinx.coroutines.launch
import unnamed.BaseRepository
import unnamed.apiCall
import unnamed.apiService
import unnamed.handleFailure
import unnamed.onSuccess

class HeadAndEmojiViewModel : BaseViewModel<BaseRepository<Any>>() {

    /**
     * Set only by loadClasses; each result replaces the previous value.
     */
    val classLiveData = MutableLiveData<MemeClassModel>()
    val listLiveData = MutableLiveData<MutableList<BaseWallpaperModel>>()
    val multiItemLiveData = MutableLiveData<MutableList<HeadAndEmojiMultiItem>>()

    // an ad item follows every adInterval content items
    private var adInterval: Int = 4
    /**
     * Sent as the pageSize parameter of every item request.
     */
    private val pageSize = 20
    /**
     * Next page to request; starts at 1, reset by refresh, and incremented only inside the
     * onSuccess block of loadItems.
     */
    private var pageNo = 1

    fun refresh(type : CommonTabVPEnum,classID: Int) {
        // Page 1 is passed explicitly; once it succeeds, pageNo becomes 2, so the next
        // loadNextPage asks for page 2.
        pageNo = 1
        loadItems(1,type,classID)
    }

    fun loadNextPage(type : CommonTabVPEnum,classID: Int) {
        // Uses the counter as the last successful load left it.
        loadItems(pageNo,type,classID)
    }

    fun loadClasses(type : CommonTabVPEnum) {
        viewModelScope.launch {
            apiCall {
                // The class requests send an empty parameter map.
                val map = HashMap<String, String>()
                // The when is the block's value, so the chosen call's response is what onSuccess
                // receives.
                when(type){
                    CommonTabVPEnum.BIAOQINGBAO->apiService().getMemeClassList(map)
                    CommonTabVPEnum.TOUXIANG->apiService().getAvatarClassList(map)
                }
            }.onSuccess {
                // viewModelScope runs on the main dispatcher, so value can be set directly here.
                classLiveData.value = it
            }.handleFailure()
        }
    }

    private fun loadItems(page: Int,type: CommonTabVPEnum,classID: Int) {
        viewModelScope.launch {
            apiCall {
                val hashmap = HashMap<String, String>()
                // classId, pageNo and pageSize are sent as strings.
                hashmap["classId"] = classID.toString()
                hashmap["pageNo"] = page.toString()
                hashmap["pageSize"] = pageSize.toString()
                when(type){
                    CommonTabVPEnum.BIAOQINGBAO->apiService().getMemeList(hashmap)
                    CommonTabVPEnum.TOUXIANG->apiService().getAvatarList(hashmap)
                }
            }.onSuccess {
                // Advances even when the page holds no usable records.
                pageNo++

                when(type){
                    CommonTabVPEnum.BIAOQINGBAO->{
                        // In this branch the response is cast to MemeModel.
                        val memeModel = it as MemeModel
                        val data = mutableListOf<BaseWallpaperModel>()
                        // Page 1 replaces the whole list; any later page is appended to it.
                        if (page == 1) {
                            if (memeModel.records.isNotEmpty()){
                                for (record in memeModel.records){
                                    // Null records and records with an empty url are dropped, so a
                                    // page can add fewer than pageSize items.
                                    if (record != null && !TextUtils.isEmpty(record.url)){
                                        data.add(
                                            BaseWallpaperModel(
                                                url = record.url,
                                                id = record.id.toString()
                                            )
                                        )
                                    }
                                }
                            }
                            // Set even when empty, which clears earlier content on refresh.
                            listLiveData.value = data
                        } else {
                            for (record in memeModel.records){
                                if (record != null  && !TextUtils.isEmpty(record.url)){
                                    data.add(
                                        BaseWallpaperModel(
                                            url = record.url,
                                            id = record.id.toString()
                                        )
                                    )

                                }
                            }

                            // The new items are added to the existing list instance, which is then
                            // set again so that observers are notified. If no list has been stored
                            // yet, the page is not kept.
                            val currentList = listLiveData.value
                            currentList?.addAll(data)
                            currentList?.let { listLiveData.value = it }
                        }

                        val multiModelList = mutableListOf<HeadAndEmojiMultiItem>()
                        // Worked example with adInterval 4 and 9 items: ad rows follow indexes 3
                        // and 7, which gives 11 rows in total. Each ad row carries the same item
                        // as the content row before it, with type 2 instead of 1.
                        listLiveData.value?.forEachIndexed { index, item ->
                            multiModelList.add(HeadAndEmojiMultiItem(item,1))
                            val shouldShowAd = (index + 1) % adInterval == 0
                            if (shouldShowAd) {
                                multiModelList.add(HeadAndEmojiMultiItem(item,2))
                            }
                        }
                        // The full list is published again, not only the rows for the new page.
                        multiItemLiveData.value = multiModelList
                    }
                    CommonTabVPEnum.TOUXIANG->{
                        // Same steps as the meme branch, applied to an AvartsModel response.
                        val avatarModel = it as AvartsModel
                        val data = mutableListOf<BaseWallpaperModel>()
                        // As with memes, page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            if (avatarModel.records.isNotEmpty()){
                                for (record in avatarModel.records){
                                    if (record != null && !TextUtils.isEmpty(record.url)){
                                        data.add(
                                            BaseWallpaperModel(
                                                url = record.url,
                                                id = record.id.toString()
                                            )
                                        )
                                    }
                                }
                            }
                            listLiveData.value = data
                        } else {
                            for (record in avatarModel.records){
                                if (record != null  && !TextUtils.isEmpty(record.url)){
                                    data.add(
                                        BaseWallpaperModel(
                                            url = record.url,
                                            id = record.id.toString()
                                        )
                                    )

                                }
                            }

                            val currentList = listLiveData.value
                            currentList?.addAll(data)
                            currentList?.let { listLiveData.value = it }
                        }

                        // Ad rows are inserted with the same adInterval rule as in the meme
                        // branch.
                        val multiModelList = mutableListOf<HeadAndEmojiMultiItem>()
                        listLiveData.value?.forEachIndexed { index, item ->
                            multiModelList.add(HeadAndEmojiMultiItem(item,1))
                            val shouldShowAd = (index + 1) % adInterval == 0
                            if (shouldShowAd) {
                                multiModelList.add(HeadAndEmojiMultiItem(item,2))
                            }
                        }
                        multiItemLiveData.value = multiModelList
                    }
                }
            }.handleFailure()
        }
    }

}
