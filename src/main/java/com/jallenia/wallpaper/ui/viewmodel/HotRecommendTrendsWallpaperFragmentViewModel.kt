/*
 * Loads the newest wallpaper videos and publishes them through newestVideos. getData calls
 * fetchNewestVideos with an empty parameter map in viewModelScope. It turns each record into a
 * NewestVideoModel with a string id and isSelected false, then sets the list on the LiveData; a
 * thrown error shows a toast instead.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import unnamed.apiService
import com.jallenia.wallpaper.model.NewestVideoModel
import com.didichuxing.doraemonkit.util.ToastUtils
import kotlinx.coroutines.launch

class HotRecommendTrendsWallpaperFragmentViewModel : BaseViewModel<BaseRepository<*>>() {

    val newestVideos = MutableLiveData<List<NewestVideoModel>>()

    fun getData() {
        viewModelScope.launch {
            runCatching {
                apiService.fetchNewestVideos(hashMapOf())
            }.onSuccess {
                val videos = mutableListOf<NewestVideoModel>()
                // Any code other than "200" skips the mapping, but the empty list is still
                // published below, so observers receive zero items.
                if (it.code == "200") {
                    it.data.records.forEach { model ->
                        videos.add(
                            NewestVideoModel(
                                id = model.id.toString(),
                                cover = model.coverUrl,
                                url = model.videoUrl,
                                collectNum = model.collectNum,
                                isSelected = false,
                            )
                        )
                    }

                }
                newestVideos.value = videos
            }.onFailure {
                // A thrown request leaves newestVideos unchanged and only shows a short toast.
                ToastUtils.showShort("网络请求失败，请重试")
            }
        }
    }
}
