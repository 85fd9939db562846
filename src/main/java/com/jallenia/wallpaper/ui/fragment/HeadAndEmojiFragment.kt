/*
 * Shows a vertical category list beside a two-column grid of items for the chosen category, with
 * pull-to-refresh and load-more. Loading starts lazily: categories are requested for the tab, and
 * the refresh view is asked to refresh. The refresh and load-more callbacks send the tab type and
 * the selected category id to the view model, and remember the refresh layout. The view model's
 * LiveData then fills both adapters and closes the refresh indicators. Tapping a category switches
 * selectedTypeId and reloads. Tapping an image opens a browser over every image now in the grid.
 */
package com.jallenia.wallpaper.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentHeadAndEmojiBinding
import com.jallenia.wallpaper.model.HeadAndEmojiMultiItem
import com.jallenia.wallpaper.model.MRecord
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.adapter.HeadAndEmojiListAdapter
import com.jallenia.wallpaper.ui.adapter.HeadAndEmojiTypeAdapter
import com.jallenia.wallpaper.ui.viewmodel.HeadAndEmojiViewModel
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ColorUtils
import unnamed.DensityUtil
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout

class HeadAndEmojiFragment : BaseLazyFragment<HeadAndEmojiViewModel, FragmentHeadAndEmojiBinding>(), EventRegistrable, OnRefreshLoadMoreListener {

    companion object {
        /**
         * initView reads the tab back from the "TYPE" key; a fragment made without this bundle
         * falls back to TOUXIANG.
         */
        fun newInstance(type: CommonTabVPEnum) : HeadAndEmojiFragment {
            val args = Bundle()
            args.putParcelable("TYPE", type)
            val fragment = HeadAndEmojiFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sent with every load request and passed as the browse activity's type, so it must be set
     * before lazyLoadData runs.
     */
    private var tabType = CommonTabVPEnum.TOUXIANG

    private var typeAdapter: HeadAndEmojiTypeAdapter? = null
    private var listAdapter: HeadAndEmojiListAdapter? = null

    override fun initDataObserver() {
        // Observers use the fragment as owner, and each emission replaces the whole category list.
        getViewModel().classLiveData.observe(this) {
            typeAdapter?.setList(it.records)
        }
        getViewModel().multiItemLiveData.observe(this) {
            // An empty list clears the rows too, so no other category's items stay beside the
            // empty view.
            listAdapter?.setList(it)
            if (it.isEmpty()) {
                getDataBinding().emptyView.visibility = View.VISIBLE
            } else {
                getDataBinding().emptyView.visibility = View.GONE
            }
            // Both are finished whichever one started. refreshLayout stays null until onRefresh or
            // onLoadMore first runs, so until then these calls do nothing.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_head_and_emoji
    }

    override fun initView() {
        tabType = arguments?.getParcelable<CommonTabVPEnum>("TYPE") ?: CommonTabVPEnum.TOUXIANG

        getDataBinding().apply {
            typeRecyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context)
                        .size(DensityUtil.dp2px(1))
                        .color(ColorUtils.parseColor("#F5F5F5"))
                        .build()
                )
                typeAdapter = HeadAndEmojiTypeAdapter()
                adapter = typeAdapter
            }

            listRecyclerView.apply {
                // Two spans per row. Each row holds two type-1 items or one full-width type-2
                // item.
                val gridLayoutManager = GridLayoutManager(requireContext(), 2)
                // items of view type 2 take the whole row
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Before an adapter is attached, every position gets span 1. For example,
                        // with spanCount 2, a type-2 row returns 2 and fills the row, while a
                        // type-1 item returns 1.
                        return adapter?.let {
                            when (it.getItemViewType(position)) {
                                1 -> 1
                                2 -> gridLayoutManager.spanCount
                                else -> 1
                            }
                        } ?: 1
                    }
                }
                layoutManager = gridLayoutManager
                listAdapter = HeadAndEmojiListAdapter(this@HeadAndEmojiFragment)
                adapter = listAdapter
            }
            // This is registered after typeAdapter is created above; placed earlier, the safe call
            // would skip it.
            typeAdapter?.setOnItemClickListener { _, _, position ->
                val typeAdapter = typeAdapter ?: return@setOnItemClickListener
                // The full rebind redraws the highlight on both the old and the new selected row.
                typeAdapter.setSelectedPosition(position)
                typeAdapter.notifyDataSetChanged()
                val type = typeAdapter.data[position] as MRecord
                val typeId = type.id
                // Stored before the refresh so later load-more pages stay in the same category.
                selectedTypeId = typeId
                getViewModel().refresh(tabType, selectedTypeId)

                // Returns the grid to the top, since the new category's items replace the old
                // ones.
                getDataBinding().listRecyclerView.scrollToPosition(0)
            }

            listAdapter?.setOnItemClickListener { _, _, position ->
                val data = listAdapter?.data ?: return@setOnItemClickListener
                // Only type-1 entries open the browser; taps on type-2 rows are ignored.
                val item = data.getOrNull(position) as HeadAndEmojiMultiItem?
                if (item != null && item.itemType == 1) {
                    val currentId = item.baseWallpaperModel.id
                    // Type-2 rows are dropped, so the browse index counts images only and can
                    // differ from the adapter position.
                    val images = data
                        .map { it as HeadAndEmojiMultiItem }
                        .filter { it.itemType != 2 }

                    // Keeps the last index whose id matches, or 0 if none does. For example, with
                    // rows [header, A, B, header, C], tapping C gives images [A, B, C] and index
                    // 2.
                    val index = images.foldIndexed(0) { i, acc, it ->
                        if (it.baseWallpaperModel.id == currentId) i else acc
                    }
                    val imagesUrl = images.map { it.baseWallpaperModel }.map { it.url }.toTypedArray()
                    val imagesId = images.map { it.baseWallpaperModel }.map { it.id }.toTypedArray()
                    // The URL and id arrays are parallel and built from the same filtered list, so
                    // they share one index.
                    HeadImageBrowseActivity.LAUNCHER.start(requireActivity(), imagesUrl, imagesId, index, tabType.type, false, false)
                }
            }
            refreshView.setEnableLoadMore(true)
            refreshView.setOnRefreshListener(this@HeadAndEmojiFragment)
            refreshView.setOnLoadMoreListener(this@HeadAndEmojiFragment)
        }
    }

    override fun lazyLoadData() {
        // Categories load first; the list itself comes from the refresh requested next.
        getViewModel().loadClasses(tabType)
        getDataBinding().apply {
            refreshView.autoRefresh()
        }
    }

    /**
     * Kept from the latest callback so the list observer can end that layout's refresh or
     * load-more state.
     */
    var refreshLayout: RefreshLayout? = null
        private set
    /**
     * Category 1 is used for loads until a category is tapped.
     */
    private var selectedTypeId = 1
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page uses the current tab and the selected category, the same values a refresh
        // would use.
        getViewModel().loadNextPage(tabType, selectedTypeId)
        this.refreshLayout = refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getViewModel().refresh(tabType, selectedTypeId)
        this.refreshLayout = refreshLayout
    }
}
