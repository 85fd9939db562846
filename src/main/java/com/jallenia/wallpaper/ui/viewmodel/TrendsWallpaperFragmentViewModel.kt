/*
 * Publishes a fixed list of six wallpaper categories through the pages LiveData. getData launches
 * on viewModelScope, builds the list with listOf and assigns it in one step, so observers never
 * see it partly filled. Each entry pairs a category label with a bundled mipmap image. Named
 * arguments set hot to false and home to true, unlike the static categories, which pass false for
 * both flags.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.tools.R
import com.jallenia.wallpaper.model.BaseWallpaperModel
import kotlinx.coroutines.launch
import unnamed.BaseRepository

class TrendsWallpaperFragmentViewModel : BaseViewModel<BaseRepository<*>>() {
    /**
     * Null until getData first runs; each later call replaces it with a new list of equal
     * contents.
     */
    val pages = MutableLiveData<List<BaseWallpaperModel>>()

    fun getData() {
        viewModelScope.launch {
            // The order here is the order observers receive, from "动漫" first to "汽车" last; the
            // remaining arguments are identical across all six entries.
            val list = listOf(
                BaseWallpaperModel(
                    "",null,
                    "动漫", null, null,R.mipmap.wallpaper_comic,
                    hot = false,
                    home = true,
                    null, 0, "0"
                ),
                BaseWallpaperModel(
                    "",null,
                    "风景",  null,null,R.mipmap.wallpaper_scenery,
                    hot = false,
                    home = true,
                    null, 0, "0"
                ),
                BaseWallpaperModel(
                    "",null,
                    "明星", null, null,R.mipmap.wallpaper_star,
                    hot = false,
                    home = true,
                    null, 0, "0"
                ),
                BaseWallpaperModel(
                    "",null,
                    "影视", null,null,R.mipmap.wallpaper_movies,
                    hot = false,
                    home = true,
                    null, 0, "0"
                ),
                BaseWallpaperModel(
                    "",null,
                    "宠物",null, null, R.mipmap.wallpaper_pet,
                    hot = false,
                    home = true,
                    null, 0, "0"
                ),
                BaseWallpaperModel(
                    "",null,
                    "汽车", null, null,R.mipmap.wallpaper_automobile,
                    hot = false,
                    home = true,
                    null, 0, "0"
                )
            )
            // This runs on viewModelScope's main dispatcher, which setting value directly needs.
            pages.value = list
        }
    }
}
