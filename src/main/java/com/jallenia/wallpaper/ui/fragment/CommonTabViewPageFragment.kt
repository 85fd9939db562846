/*
 * Shows one page of a tabbed grid of images in three columns. The page supports pull-to-refresh
 * and load-more. newInstance stores a CommonTabVPEnum type and a class id in the arguments, and
 * initView reads them back. These two values go with every reload or loadMore request to the view
 * model. The single listLiveData observer fills the adapter or shows the empty view. It then ends
 * whichever refresh or load-more gesture is running. Tapping an image passes the whole current
 * list to HeadImageBrowseActivity.
 */
package com.jallenia.wallpaper.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentCommonTabViewpageBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.adapter.CommonTabViewPageAdapter
import com.jallenia.wallpaper.ui.viewmodel.CommonTabViewPageFragmentViewModel
import com.prisanex.theme.R
import unnamed.DensityUtil
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout

class CommonTabViewPageFragment : BaseLazyFragment<CommonTabViewPageFragmentViewModel, FragmentCommonTabViewpageBinding>(),
    EventRegistrable,
    OnRefreshLoadMoreListener {
    /**
     * The adapter and refreshLayout can be read from outside but are set only inside this class.
     */
    var adapter: CommonTabViewPageAdapter? = null
        private set
    var refreshLayout: RefreshLayout? = null
        private set
    var type: CommonTabVPEnum = CommonTabVPEnum.BIAOQINGBAO
        private set
    private var classId = 0
    private var isLoadingMore = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_tab_viewpage
    }

    override fun initDataObserver() {
        // An empty list shows the empty view but leaves the adapter alone, so any earlier items
        // stay under it. A non-empty list replaces the adapter contents with its non-null entries.
        mViewModel.listLiveData.observe(this) { list ->
            if (list.size == 0) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
                adapter?.setList(list.filterNotNull())
            }
            // refreshLayout is captured only by onRefresh or onLoadMore, so before either runs,
            // these finish calls do nothing.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * Each load request records the gesture's layout so the observer can end that gesture when the
     * data arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.isLoadingMore = true
        mViewModel.loadMore(this.type, classId)
        this.refreshLayout = refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.isLoadingMore = false
        mViewModel.reload(this.type, classId)
        this.refreshLayout = refreshLayout
    }

    override fun lazyLoadData() {
        // Starts a refresh on the layout. onRefresh is registered in initView as the listener that
        // reloads the list for the current type and classId.
        binding.smartRefresh.autoRefresh()
    }

    override fun initView() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.addItemDecoration(
            GridDividerItemDecoration(
                3,
                DensityUtil.dp2px(9),
                DensityUtil.dp2px(0)
            )
        )
        adapter =
            CommonTabViewPageAdapter(requireActivity())
        binding.recyclerView.adapter = adapter
        // The URLs and local item ids are built from the same list in the same order, so position
        // indexes the clicked item in both arrays.
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val data = this.adapter!!.data
            HeadImageBrowseActivity.LAUNCHER.start(
                requireActivity(),
                data.map { it.url }.toTypedArray(),
                data.map { it.localItemId }.toTypedArray(),
                position,
                type.type,
                false
            )
        }
        val bundle = this.arguments
        // A null bundle or a missing key falls back to BIAOQINGBAO.
        this.type = bundle?.getParcelable<CommonTabVPEnum>("TYPE_KEY") ?: CommonTabVPEnum.BIAOQINGBAO

        // getInt returns 0 for a missing key, and the elvis covers a null bundle, so classId
        // defaults to 0 either way.
        this.classId = bundle?.getInt("classId") ?: 0
        binding.smartRefresh.setEnableRefresh(true)
        binding.smartRefresh.setOnRefreshListener(this)
        binding.smartRefresh.setOnLoadMoreListener(this)
    }

    companion object {
        /**
         * The "TYPE_KEY" and "classId" keys must match the keys initView reads back.
         */
        fun newInstance(type: CommonTabVPEnum, classId: Int): CommonTabViewPageFragment {
            val fragment = CommonTabViewPageFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_KEY", type)
            bundle.putInt("classId", classId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
