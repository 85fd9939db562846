/*
 * Shows trending video wallpapers in a three-column grid, reusing the static wallpaper layout and
 * binding. lazyLoadData starts an auto refresh, onRefresh asks the view model for data and keeps
 * the refresh layout, and the observer on newestVideos fills the adapter and finishes the refresh.
 * Load-more ends immediately, so no further pages are fetched. A tap passes the URL, cover and id
 * of every item to VideoBrowseActivity together with the tapped position.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentHotRecommendStaticWallpaperBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.adapter.HotRecommendTrendsWallpaperAdapter
import com.jallenia.wallpaper.ui.viewmodel.HotRecommendTrendsWallpaperFragmentViewModel
import com.prisanex.theme.R
import unnamed.DensityUtil
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout

class HotRecommendTransWallpaperFragment : BaseLazyFragment<HotRecommendTrendsWallpaperFragmentViewModel, FragmentHotRecommendStaticWallpaperBinding>(),
    EventRegistrable,
    OnRefreshLoadMoreListener {

    /**
     * Holds the adapter also set on the RecyclerView in initView; the click handler reads its data
     * list.
     */
    var adapter : HotRecommendTrendsWallpaperAdapter?=null
        private set
    var refreshLayout:RefreshLayout?=null
        private set

    override fun getLayoutId(): Int  = R.layout.fragment_hot_recommend_static_wallpaper


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getData()
        // Stored for the observer's finishRefresh call; null before the first refresh.
        this.refreshLayout = refreshLayout
    }

    override fun initDataObserver() {
        viewModel.newestVideos.observe(this){
            if (it.isEmpty()){
                binding.emptyView.visibility = View.VISIBLE
            }
            adapter?.setList(it)
            refreshLayout?.finishRefresh()
        }
    }

    override fun initView() {
        with(binding.recyclerView){
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(
                GridDividerItemDecoration(
                    3,
                    DensityUtil.dp2px(9), DensityUtil.dp2px(10)
                )
            )
            adapter = HotRecommendTrendsWallpaperAdapter().apply {
                this@HotRecommendTransWallpaperFragment.adapter = this
            }


            // Builds three parallel arrays in adapter order, so index i in links, coverUrls and
            // ids all describe the same item; with four items and a tap on the last, every array
            // has size 4 and position 3 points at that item in each.
            this@HotRecommendTransWallpaperFragment.adapter?.setOnItemClickListener { adapter, view, position ->
                val data = this@HotRecommendTransWallpaperFragment.adapter?.data
                val links = ArrayList<String>()
                data?.forEach {
                    links.add(it.url)
                }
                // When the adapter has no data list, nothing is launched.
                if (data != null) {
                    val coverUrls = Array(data.size) {  it->
                        data[it].cover
                    }
                    val ids = Array(data.size) {  it->
                        data[it].id.toString()
                    }

                    VideoBrowseActivity
                        .launcher
                        .start(
                            this@HotRecommendTransWallpaperFragment.requireActivity() as AppCompatActivity,
                            links.toTypedArray(),
                            coverUrls,
                            ids,
                            position
                        )
                }
            }
        }
        with(binding.smartRefreshLayout){
            setEnableAutoLoadMore(true)
            setOnRefreshListener(this@HotRecommendTransWallpaperFragment)
            setOnLoadMoreListener(this@HotRecommendTransWallpaperFragment)
        }
    }

    override fun lazyLoadData() {
        with(binding.smartRefreshLayout){
            autoRefresh()
        }
    }

}
