/*
 * Shows a two-column grid of wallpaper entries from TrendsWallpaperFragmentViewModel. initView
 * builds the grid, stores the adapter, requests data at once and wires item clicks, so
 * lazyLoadData has nothing to do. Each list published through pages goes to the adapter. Tapping
 * an entry shows an interstitial ad through the host activity before opening search with that
 * entry's name and home.
 */
package com.jallenia.wallpaper.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentStaticWallpaperBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.ui.adapter.TrendsWallpaperAdapter
import com.jallenia.wallpaper.ui.viewmodel.TrendsWallpaperFragmentViewModel
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import unnamed.DensityUtil

class TransWallpaperFragment :
    BaseLazyFragment<TrendsWallpaperFragmentViewModel, FragmentStaticWallpaperBinding>() {

    var adapter: TrendsWallpaperAdapter? = null
        private set

    override fun getLayoutId() = R.layout.fragment_static_wallpaper

    override fun initView() {
        // The span count of 2 here matches the first argument of GridDividerItemDecoration, so
        // change both together to keep the spacing aligned with the columns.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        with(binding.recyclerView) {
            this.layoutManager = layoutManager
            addItemDecoration(
                GridDividerItemDecoration(
                    2,
                    DensityUtil.dp2px(9),
                    DensityUtil.dp2px(10)
                )
            )
            // Inside with, a bare adapter is the RecyclerView's own property, and also copies the
            // same instance into the fragment's field so the click listener and observer can reach
            // it.
            adapter = TrendsWallpaperAdapter().also {
                this@TransWallpaperFragment.adapter = it
            }
        }

        viewModel.getData()
        adapter?.setOnItemClickListener { _, _, position ->
            val list = adapter?.data
            if (list != null) {
                (requireActivity() as BaseActivity<*, *>).showInterstitialAd {
                    CommonUtil.toSearchActivityWithQueryText(
                        requireContext(),
                        list[position].name,
                        list[position].home
                    )
                }
            }
        }
    }

    override fun lazyLoadData() {
    }

    override fun initDataObserver() {
        viewModel.pages.observe(this) { bean ->
            adapter?.setList(bean)
        }
    }
}
