/*
 * Shows static wallpapers in a two-column grid and opens a search for the tapped item. initView
 * builds the grid, attaches the adapter and asks the view model to fetch data, and
 * initDataObserver pushes each emitted pages list into that adapter. A tap first shows an
 * interstitial ad through the host activity, and the search starts only when the ad callback runs.
 */
package com.jallenia.wallpaper.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentStaticWallpaperBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.ui.adapter.StaticWallpaperAdapter
import com.jallenia.wallpaper.ui.viewmodel.StaticWallpaperFragmentViewModel
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import unnamed.DensityUtil

class StaticWallpaperFragment : BaseLazyFragment<StaticWallpaperFragmentViewModel, FragmentStaticWallpaperBinding>() {
    /**
     * If pages emits while this is still null, the ?. call drops that list.
     */
    var adapter: StaticWallpaperAdapter? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_static_wallpaper

    override fun initDataObserver() {
        getViewModel().pages.observe(this) {
            adapter?.setList(it)
        }
    }

    override fun initView() {
        getDataBinding().run {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            recyclerView.addItemDecoration(
                GridDividerItemDecoration(
                    2,
                    DensityUtil.dp(9),
                    DensityUtil.dp(10)

                )
            )
            adapter = StaticWallpaperAdapter()
            recyclerView.adapter = adapter
            // The fetch starts here when initView runs, because lazyLoadData is empty.
            getViewModel().getData()

            adapter?.setOnItemClickListener { _, _, position ->
                val list = adapter?.data
                list?.let {
                    (requireActivity() as BaseActivity<*, *>).showInterstitialAd {
                        // position indexes the adapter's current data list, and that item's name
                        // and home become the search arguments.
                        CommonUtil.toSearchActivityWithQueryText(requireContext(), it[position].name, it[position].home)
                    }

                }
            }
        }
    }

    override fun lazyLoadData() {

    }

}
