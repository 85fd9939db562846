/*
 * Shows static wallpapers in a three-column grid with pull-to-refresh. Loading starts when
 * lazyLoadData calls autoRefresh. The refresh listener set in initView then asks the view model
 * for data and keeps the refresh layout. The LiveData observer fills the adapter and ends the
 * refresh. Load-more ends at once, so the grid holds only what one getData call delivers, and
 * tapping a cell hands the whole current list to the image preview screen at the tapped index.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentHotRecommendStaticWallpaperBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.HotRecommendStaticWallpaperAdapter
import com.jallenia.wallpaper.ui.viewmodel.HotRecommendStaticWallpaperFragmentViewModel
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import unnamed.DensityUtil
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout

class HotRecommendStaticWallpaperFragment : BaseLazyFragment<HotRecommendStaticWallpaperFragmentViewModel, FragmentHotRecommendStaticWallpaperBinding>(),
    EventRegistrable,
    OnRefreshLoadMoreListener {
    /**
     * Same instance as the RecyclerView's adapter, kept here so the click handler and the observer
     * can reach it; null until initView runs.
     */
    var adapter:HotRecommendStaticWallpaperAdapter?=null
        private set
    var refreshLayout:RefreshLayout?=null
        private set

    override fun getLayoutId(): Int  = R.layout.fragment_hot_recommend_static_wallpaper


    /**
     * Ends the load-more state at once without requesting more data, so the layout does not stay
     * in its loading state.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getData()
        // Kept so the observer can call finishRefresh when data arrives; it stays null until the
        // first refresh, so data delivered before that has no refresh to finish.
        this.refreshLayout = refreshLayout
    }

    override fun initDataObserver() {
        viewModel.wallpapersLiveData.observe(this){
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
            // Inside this with block the bare name is the RecyclerView's adapter; the apply block
            // stores the same instance in the fragment property.
            adapter = HotRecommendStaticWallpaperAdapter().apply {
                this@HotRecommendStaticWallpaperFragment.adapter = this
            }


            this@HotRecommendStaticWallpaperFragment.adapter?.setOnItemClickListener { adapter, view, position ->
                val data = this@HotRecommendStaticWallpaperFragment.adapter?.data
                val previewImageList = ArrayList<PreviewImageModel>()
                data?.forEach {
                    previewImageList.add(
                        PreviewImageModel(
                            it.id.toInt(),
                            2,
                            it.url
                        )
                    )
                }

                // position indexes the list built above, which mirrors the adapter data one to
                // one; tapping the third cell gives position 2 and opens the preview at that item.
                CommonUtil.toImageViewPreviewActivity(
                    requireActivity(),
                    previewImageList,
                    position = position,
                    type = 2,
                    isAd = false)

            }
        }
        with(binding.smartRefreshLayout){
            setEnableAutoLoadMore(true)
            setOnRefreshListener(this@HotRecommendStaticWallpaperFragment)
            setOnLoadMoreListener(this@HotRecommendStaticWallpaperFragment)
        }
    }

    override fun lazyLoadData() {
        with(binding.smartRefreshLayout){
            autoRefresh()
        }
    }

}
