/*
 * Shows a two-column grid of discover records fetched when lazyLoadData runs. The page type from
 * newInstance decides which of two discover endpoints is called. The records go into a
 * GuessLikeAdAdapter held in a field so the request coroutine can reach it. Clicking a record
 * opens either an image preview or a video browser over the adapter's whole current list, starting
 * at the clicked position.
 */
package com.jallenia.wallpaper.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentGuessLickBinding
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabType
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.adapter.GuessLikeAdAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.apiService

class GuessLikeFragment : BaseLazyFragment<BaseViewModel<*>, FragmentGuessLickBinding>() {
    // 页面类型，0 时请求 getDiscoverTabList，否则请求 getDiscoverTabListMore
    private var pageType = 0

    private var adapter: GuessLikeAdAdapter? = null

    companion object {
        fun  newInstance(pageType: Int): GuessLikeFragment {
            val fragment = GuessLikeFragment()
            val bundle = Bundle()
            bundle.putInt("PAGE_TYPE", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // 从 Bundle 中获取 PAGE_TYPE 参数
        pageType = arguments?.getInt("PAGE_TYPE") ?: 0
        binding.run {
            val adapter = GuessLikeAdAdapter(requireActivity())
            // Kept in the field because requestWallPaper runs later and needs this same adapter
            // instance.
            this@GuessLikeFragment.adapter = adapter
            adapter.setItemClickListener { item, pos ->

                val dataList = adapter.data?: arrayListOf()

                // The clicked item's videoUrl picks the viewer for the whole list. An empty or
                // null value opens image preview, and any other value opens the video browser,
                // even if other records lack a video.
                if (TextUtils.isEmpty(item.videoUrl)) {
                    val list = arrayListOf<PreviewImageModel>()
                    dataList.forEach {
                        list.add(PreviewImageModel(it.id, 2,it.url))
                    }
                    CommonUtil.toImageViewPreviewActivity(
                        context as BaseActivity<*, *>,
                        list, position = pos, type = 2,
                        isAd = false)
                }else {
                    // The three arrays are parallel to dataList, so index i holds record i's video
                    // url, thumbnail url and id, with null urls turned into empty strings. For
                    // example, three records and pos 1 give arrays of length 3 and start on the
                    // second record.
                    val videoUrl = Array(dataList.size) { "" }
                    dataList.forEachIndexed { index: Int, record: FreewallpaperDiscoverTabRecord ->
                        videoUrl[index] = record.videoUrl.orEmpty()
                    }

                    val videoThumbUrl = Array(dataList.size) { "" }
                    dataList.forEachIndexed { index: Int, record: FreewallpaperDiscoverTabRecord ->
                        videoThumbUrl[index] = record.url.orEmpty()
                    }

                    val videoId = Array(dataList.size) { "" }
                    dataList.forEachIndexed { index: Int, record: FreewallpaperDiscoverTabRecord ->
                        videoId[index] = record.id.toString()
                    }

                    VideoBrowseActivity.launcher.start(
                        context as BaseActivity<*, *>,
                        videoUrl,
                        videoThumbUrl,
                        videoId,
                        pos
                    )

                }

            }
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {

                        // Items of view type 1 take both of the two spans, so they sit alone on a
                        // row, and every other type takes one span.
                        return if (adapter?.getItemViewType(position) == 1) 2 else 1
                    }
                }
            }
            recyclerView.adapter = adapter

        }


    }

    override fun lazyLoadData() {
        requestWallPaper()
    }

    private fun requestWallPaper() {

        launch {

            val map = hashMapOf<String, String>()
            // Calling async and then await right away runs the single request and suspends until
            // it finishes. The unqualified launch needs the fragment to act as a CoroutineScope.
            val data = async {
                if (pageType == 0) {
                    apiService.getDiscoverTabList(map)
                } else {
                    apiService.getDiscoverTabListMore(map)
                }
            }
            val response = data.await()
            // response.data.records is passed on as it is, with the GUESS_LIKE type. Nothing is
            // updated if adapter is still null.
            adapter?.updateData(
                response.data.records,
                FreewallpaperDiscoverTabType.GUESS_LIKE
            )

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guess_lick
    }

    override fun initDataObserver() {

    }
}
