/*
 * Shows live wallpapers in three lists: a horizontal strip of hot videos, a horizontal row of
 * category tabs, and a grid of wallpapers for the selected category. Each list is fed by a
 * LiveData stream from the view model. initView creates the adapters. The observers write through
 * nullable adapter fields, so any update that arrives before initView runs is dropped. Refresh and
 * load-more both send the current tabKey to the view model and keep the RefreshLayout, so the
 * wallpaper observer can stop its spinner.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.adapter.NewestVideoAdapter
import com.jallenia.wallpaper.bean.VideoItemBean
import com.jallenia.wallpaper.databinding.FragmentLiveWallpaperBinding
import com.jallenia.wallpaper.model.NewestVideoModel
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.adapter.LiveWallpaperAdapter
import com.jallenia.wallpaper.ui.adapter.LiveWallpaperListAdapter
import com.jallenia.wallpaper.ui.viewmodel.LiveWallpaperViewModel
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import unnamed.DensityUtil
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout

class LiveWallpaperFragment : BaseLazyFragment<LiveWallpaperViewModel, FragmentLiveWallpaperBinding>(), EventRegistrable ,OnRefreshLoadMoreListener{


    private var newestVideoAdapter: NewestVideoAdapter? = null
    /**
     * Holds the same list the hot-video adapter shows, so the click handler builds its arrays in
     * the order the user sees.
     */
    private var newestVideoList: MutableList<NewestVideoModel> = mutableListOf()
    private var wallpaperAdapter: LiveWallpaperAdapter? = null
    private var liveWallpaperAdapter: LiveWallpaperListAdapter? = null
    /**
     * Category id sent with every refresh and load-more. It starts at 1 and changes to the clicked
     * tab's data.id.
     */
    private var tabKey: Int = 1

    /**
     * Set only in onRefresh and onLoadMore. Until one of them has run it is null, and the
     * wallpaper observer finishes nothing.
     */
    var refreshLayout: RefreshLayout? = null
        private set
    override fun getLayoutId(): Int = R.layout.fragment_live_wallpaper

    override fun initDataObserver() {
        getViewModel().hotListLiveData.observe(this) { videoList ->
            newestVideoList = videoList as ArrayList<NewestVideoModel>
            newestVideoAdapter?.setList(videoList)
        }
        getViewModel().tabListLiveData.observe(this) { data ->
            wallpaperAdapter?.setList(data)
        }
        getViewModel().wallpaperListLiveData.observe(this){ list->
            // An empty list clears the rows too, so no other category's items stay beside the
            // empty view.
            liveWallpaperAdapter?.setList(list)
            // Shows the empty view whenever the current category returns no rows.
            if (list.isEmpty()) {
                getDataBinding().emptyView.visibility = View.VISIBLE
            } else {
                getDataBinding().emptyView.visibility = View.GONE
            }
            // Both finish calls run because the observer cannot tell whether a refresh or a
            // load-more produced the list.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    override fun initView() {
        getDataBinding().run {
            rvNewestVideo.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            rvNewestVideo.addItemDecoration(
                VerticalDividerItemDecoration.Builder(
                    rvNewestVideo.context
                )
                    .size(DensityUtil.dp2px(10))
                    .color(0)
                    .build()
            )
            newestVideoAdapter = NewestVideoAdapter(mutableListOf())
            rvNewestVideo.adapter = newestVideoAdapter

            rvCategory.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            wallpaperAdapter = LiveWallpaperAdapter()
            rvCategory.adapter = wallpaperAdapter

            // Every grid row has three cells. The lookup below lets some items span all of them.
            var spanCount = 3
            val layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Returns one cell while no adapter is attached.
                        val viewType = rvLiveWallpaper.adapter?.getItemViewType(position) ?: return 1
                        return when (viewType) {
                            // type 2 items fill the whole row
                            2->{
                                // Example: with spanCount 3, a type 2 item takes all 3 cells, so
                                // the next items start a new row three to a line.
                                spanCount
                            }
                            else -> 1
                        }
                    }
                }
            }
            rvLiveWallpaper.layoutManager = layoutManager
            liveWallpaperAdapter = LiveWallpaperListAdapter(this@LiveWallpaperFragment)
            rvLiveWallpaper.adapter = liveWallpaperAdapter
        }

        initClickEvent()
    }

    private fun initClickEvent() {
        newestVideoAdapter?.apply {
            addChildClickViewIds(com.jallenia.tools.R.id.fl_video_cover)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    com.jallenia.tools.R.id.fl_video_cover -> {
                        // An empty list means there is nothing to open yet.
                        if (newestVideoList.isNullOrEmpty()) return@setOnItemChildClickListener
                        // A first item with id "-1" marks placeholder data, so a toast saying the
                        // request is in progress appears instead of the player.
                        if (newestVideoList.get(0).id == "-1") {
                            ToastUtils.showShort("网络请求中~")
                            return@setOnItemChildClickListener
                        }
                        // The url, cover and id arrays share indices, and the clicked position is
                        // passed unchanged because the strip shows newestVideoList as is.
                        val urlList = Array(newestVideoList.size) { newestVideoList[it].url }
                        val coverList = Array(newestVideoList.size) {newestVideoList[it].cover}
                        val idList = Array(newestVideoList.size){ newestVideoList[it].id }
                        VideoBrowseActivity.start(
                            requireActivity() as AppCompatActivity,
                            urlList,
                            coverList,
                            idList,
                            position)
                    }
                }
            }
        }
        wallpaperAdapter?.setOnItemClickListener { adapter, view, position ->
            wallpaperAdapter?.apply {
                // The tab is marked selected and every tab is redrawn, so the old highlight goes
                // away.
                setSelectedPosition(position)
                notifyDataSetChanged()
                val data = data[position]
                tabKey = data.id
                // Jumps to the top before the new category loads, so the list does not open
                // partway down.
                getDataBinding().rvLiveWallpaper.scrollToPosition(0)
                getViewModel().onRefresh(tabKey)
            }
        }
        liveWallpaperAdapter?.setOnItemClickListener { adapter, view, position ->
            liveWallpaperAdapter?.apply {
               data.getOrNull(position)?.run {
                   // Only type 1 rows open the player. Clicks on other rows do nothing.
                   if (itemType == 1) {
                       val wallpaperId = videoItemBean.id
                       // Drops full-width type 2 rows so indices line up with the player's list.
                       // Example: rows [header, A, B, header, C] with a tap on C at position 4
                       // give videos [A, B, C] and realPosition 2.
                       val videoList = data.filter { it.itemType != 2 }
                       var realPosition = 0
                       val videos = mutableListOf<VideoItemBean>()
                       videoList.forEachIndexed { index, item ->
                           if (item.videoItemBean.id == wallpaperId) {
                               realPosition = index
                           }
                           videos.add(item.videoItemBean)
                       }
                       VideoBrowseActivity.start(
                           requireActivity() as AppCompatActivity,
                           Array(videos.size) { videos[it].videoUrl },
                           Array(videos.size) { videos[it].coverUrl },
                           Array(videos.size) { videos[it].id.toString() },
                           realPosition

                       )
                   }
               }
            }
        }
        // The fragment itself handles both pull-to-refresh and load-more on refreshView.
        getDataBinding().refreshView.setEnableLoadMore(true)
        getDataBinding().refreshView.setOnRefreshListener(this)
        getDataBinding().refreshView.setOnLoadMoreListener(this)
    }

    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).loadIntoContainer(getDataBinding().container,"MainFragment")
        // Hot videos and tabs are requested once here. The wallpaper grid is loaded through the
        // refresh started below.
        getViewModel().getHotList()
        getViewModel().getTabList()
        // Starts a refresh on refreshView, whose refresh listener is this fragment.
        getDataBinding().refreshView.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks the view model for the next page of the current category. The list arrives through
        // the wallpaperListLiveData observer.
        getViewModel().loadMore(tabKey)
        this.refreshLayout = refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reloads the current category from the start, using tabKey as it stands, which is 1 until
        // a tab has been clicked.
        getViewModel().onRefresh(tabKey)
        this.refreshLayout = refreshLayout
    }
}
