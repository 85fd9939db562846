/*
 * Fetches the hot wallpaper list on each getData call and maps every record to a
 * BaseWallpaperModel with its url and a string id, then posts the list to wallpapersLiveData. The
 * request runs inside runCatching, so an exception from the service call skips onSuccess and shows
 * a failure toast instead, leaving the LiveData value unchanged.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabModel
import com.didichuxing.doraemonkit.util.ToastUtils
import kotlinx.coroutines.launch

class HotRecommendStaticWallpaperFragmentViewModel  :  BaseViewModel<BaseRepository<*>>() {

    val wallpapersLiveData = MutableLiveData<List<BaseWallpaperModel>>()

    fun getData() {
        viewModelScope.launch {
            runCatching {
                val service = apiService()
                val params = HashMap<String, String>()
                service.getWallpaperHotList(params = params)
            }.onSuccess {
                val list = ArrayList<BaseWallpaperModel>()
                // Any code other than "200" still posts a list, but an empty one, which clears
                // wallpapers shown earlier.
                if("200" == it.code){
                    // This cast assumes data holds a FreewallpaperDiscoverTabModel; any other type
                    // throws and reaches onFailure.
                    for (item in (it.data as FreewallpaperDiscoverTabModel).records){
                        list.add(BaseWallpaperModel(url=item.url,id=item.id.toString()))
                    }
                }
                wallpapersLiveData.value = list
            }.onFailure {
                ToastUtils.showShort("网络请求失败，请重试")
            }
        }


    }

}
