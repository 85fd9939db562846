/*
 * Shows a paged, pull-to-refresh list of saved image groups. onRefresh resets page to 1 and
 * onLoadMore increments it, and both call loadData, which fetches that page from
 * CollectRepository. loadData wraps each returned item in a BaseDbBean, passes the beans through
 * WallpaperDbHelper.saveItems and submits the callback's result to the adapter. A refresh replaces
 * the list or shows the empty view, while a load more rebuilds the list from the current type-1
 * items plus the new ones. An OK result for CommonUtil.IMAGE_GROUP_BACK_KEY starts a new refresh.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.adapter.NewWallpaperGroupTypeAdapter
import com.jallenia.wallpaper.databinding.FragmentWallpaperVideoBinding
import com.jallenia.wallpaper.db.BaseDbBean
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import unnamed.CollectRepository
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout
import unnamed.WallpaperDbHelper

/**
 * "我的收藏-组图列表"
 */
class MyItemGroupFragment : BaseLazyFragment<BaseViewModel<*>, FragmentWallpaperVideoBinding>(),
    OnRefreshLoadMoreListener, EventRegistrable {

    private var adapter: NewWallpaperGroupTypeAdapter? = null
    private var className: String? = null
    /**
     * A 1-based page number shared by the two listeners and loadData. loadData reads it inside the
     * repository callback, so its value at callback time picks the refresh branch or the load-more
     * branch.
     */
    private var page = 1
    private var type: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_video

    override fun initView() {
        loadView()
    }

    override fun lazyLoadData() {
        // Opens with the refresh path, so the first request always asks for page 1.
        binding.fragmentVideoSmart.autoRefresh()
    }

    override fun initDataObserver() {
    }

    companion object factory {
        fun newInstance(className: String, type: Int) = MyItemGroupFragment().apply {
            arguments = Bundle().apply {
                putString("className_key", className)
                putInt("type_key", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            className = it.getString("className_key")
            type = it.getInt("type_key")
        }
    }

    private fun loadView() {
        binding.fragmentVideoSmart.setEnableRefresh(true)
        binding.fragmentVideoSmart.setOnRefreshListener(this)
        binding.fragmentVideoSmart.setOnLoadMoreListener(this)

        binding.fragmentVideoRecycler.layoutManager = LinearLayoutManager(requireContext())
        adapter = NewWallpaperGroupTypeAdapter(requireActivity(), viewModel = viewModel)
        binding.fragmentVideoRecycler.adapter = adapter
        adapter?.bindScrollAndDataObservers()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        loadData(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData(refreshLayout)
    }

    private fun loadData(refreshLayout: RefreshLayout) {
        // The page number is sent as a string, and the callback receives that page's items as it.
        CollectRepository.getCollectBeans(3, page.toString()) {
            // 加载收藏数据
            if (page == 1){
                // On page 1, an empty result shows the empty view in place of the list, and any
                // items replace whatever the adapter held before.
                if (it.isNotEmpty()) {
                    showNullData(false)
                    val beans = arrayListOf<BaseDbBean>()
                    it.map {
                        val bean = BaseDbBean().setDataType(it)
                        beans.add(bean)
                    }

                    WallpaperDbHelper.saveItems(beans){
                        adapter?.submitList(it)
                    }
                }else{
                    showNullData(true)
                }
            }else{ // 一般加载更多
                if (it.isNotEmpty()){
                    val beans = arrayListOf<BaseDbBean>()
                    //重新加
                    adapter?.data!!.map {
                        if (it.itemType == 1){
                            beans.add(it.getData() as BaseDbBean)
                        }
                    }

                    it.map {
                        val bean = BaseDbBean().setDataType(it)
                        beans.add(bean)
                    }
                    WallpaperDbHelper.saveItems(beans){
                        adapter?.submitList(it)
                    }
                }
            }

            // Closes the gesture that started this request. After one load more, page is 2 and
            // finishLoadMore runs; on page 1 finishRefresh runs.
            if (page>1){
                refreshLayout.finishLoadMore()
            }else{
                refreshLayout.finishRefresh()
            }

        }
    }

    // 无数据时显示空视图，有数据时显示列表
    private fun showNullData(show: Boolean) {
        // The two views are always set to opposite visibility, so exactly one of them shows.
        binding.fragmentVideoSmart.visibility = if (show) View.GONE else View.VISIBLE
        binding.fragmentVideoNullData.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads from page 1 only when the group screen returns RESULT_OK; any other result
        // leaves the list untouched.
        if (requestCode == CommonUtil.IMAGE_GROUP_BACK_KEY && resultCode == Activity.RESULT_OK) {
            // 数据刷新
            binding.fragmentVideoSmart.autoRefresh()

        }

    }

}
