/*
 * Loads the category list for either the meme tab or the avatar tab, chosen by the enum passed in.
 * On a "200" response it maps each record to an id and name pair and posts the list to
 * listLiveData. Any other response code, and any thrown failure, shows a short toast instead and
 * leaves the LiveData unchanged.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.BaseWallpaperListModel
import com.jallenia.wallpaper.model.MemeClassModel
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.didichuxing.doraemonkit.util.ToastUtils
import kotlinx.coroutines.launch
import unnamed.Repository
import unnamed.apiService

class CommonTabViewPageActivityViewModel : BaseViewModel<Repository<*>>() {

    val  listLiveData = MutableLiveData<MutableList<BaseWallpaperListModel>>()

    fun getData(type: CommonTabVPEnum, page: Int) {
        viewModelScope.launch {
            // runCatching turns an exception from either request into a failure result, which the
            // onFailure branch below handles, so the error does not escape the coroutine.
            val result = runCatching {
                when (type) {
                    CommonTabVPEnum.BIAOQINGBAO -> {
                        apiService().getMemeClassList(hashMapOf<String, String>())
                    }
                    CommonTabVPEnum.TOUXIANG -> {
                        apiService().getAvatarClassList(hashMapOf<String, String>())
                    }
                }
            }

            result.onSuccess {
                if (it.code == "200") {
                    val datas = ArrayList<BaseWallpaperListModel>()
                    (it.data as MemeClassModel).records.forEach { item ->
                        datas.add(BaseWallpaperListModel(item.id.toString(), item.name))
                    }
                    // Replaces the whole list, with each record id converted to a string.
                    listLiveData.value = datas
                } else {
                    ToastUtils.showShort(it.msg.toString())
                }
            }

            result.onFailure {
                ToastUtils.showShort("网络请求失败，请重试")
            }
        }
    }
}
