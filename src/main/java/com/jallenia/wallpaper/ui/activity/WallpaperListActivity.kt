/*
 * Shows a two-column grid of wallpapers in one of three modes, chosen by the "type" intent extra:
 * browse history read from HistoryStore, or a paged static or dynamic list fetched from
 * WallpaperRepository for a class id. initView reads the extras, sets up the grid and tap
 * handling, then calls loadWallpapers. Pull-to-refresh resets pageNo to 1 and load-more raises it
 * before calling that same method, which is the only place rows reach the adapter. pageNo is
 * shared by these listeners and the request callbacks, and is taken back when a later page fails.
 * Ad-feed events change StartFeedAdState and start a refresh.
 */
package com.jallenia.wallpaper.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityWallpaperListBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.WallpaperListAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.HistoryStore
import unnamed.StartFeedAdState
import unnamed.WallpaperRepository
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import unnamed.switchEmptyView
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 *  壁纸列表页
 */
class WallpaperListActivity : BaseAdActivity<BaseViewModel<*>, ActivityWallpaperListBinding>(),
    OnRefreshLoadMoreListener, OnLoadMoreListener {

    /**
     * Nullable because it is created in initView; the span lookup reads it through ?. so a lookup
     * before that falls back to a single column.
     */
    private var adapter: WallpaperListAdapter? = null
    private var title: String = ""
    /**
     * Sent as the classId request parameter; 8 is used when the "id" extra is absent.
     */
    private var classId: Int = 8
    private var listType: Int = 0 // 0 最近浏览 1 静态壁纸 2 动态壁纸
    /**
     * Page to request next in the network modes; 1 means the first page, which replaces the rows
     * instead of adding to them.
     */
    private var pageNo: Int = 1
    private val pageSize: Int = 20

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_list

    override fun initDataObserver() {
    }

    override fun initView() {
        setupBaseView {}
        // Read before any view setup, since listType decides below whether refresh is enabled and
        // how the adapter is built.
        title = intent.getStringExtra("title").toString()
        classId = intent.getIntExtra("id", 8)
        listType = intent.getIntExtra("type", 0)

        // 设置状态栏高度
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mDataBinding.titleBar)
            .init()

        mDataBinding.tvTitle.text = title

        // 返回按钮点击
        mDataBinding.ivBack.setOnClickListener {
            finish()
        }
        //设置layoutmanager
        val layoutManager = GridLayoutManager(this, 2)
        // viewType 为 1 的条目横跨两列
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter?.getItemViewType(position) == 1) 2 else 1
            }
        }
        // History mode has no paging, so pull-to-refresh and load-more are switched off for it;
        // only the static and dynamic lists page.
        mDataBinding.refreshLayout.setEnabled(listType != 0)
        mDataBinding.recycleView.layoutManager = layoutManager
        adapter = WallpaperListAdapter(this, listType != 2)
        mDataBinding.recycleView.adapter = adapter
        // The listener gets the tapped position, and every branch hands on the whole adapter list
        // with that position so the next screen can page through all loaded items.
        adapter?.setListener { data, position ->
            if (listType == 2) {
                // The three arrays are built from the same list in the same order, so index i in
                // each describes the same wallpaper and position indexes all of them.
                VideoBrowseActivity.start(
                    this,
                    adapter!!.data.map { it.videoUrl }.toTypedArray(),
                    adapter!!.data.map { it.coverUrl }.toTypedArray(),
                    adapter!!.data.map { it.id.toString() }.toTypedArray(), position
                )
            } else {
                // Falls back to an empty list only if the adapter is gone; each record then
                // becomes one preview model in the same order as the grid.
                val images = adapter?.data ?: mutableListOf()
                val previewImages = ArrayList<PreviewImageModel>()
                images.forEach {
                    previewImages.add(
                        if (listType == 0) {
                            PreviewImageModel(it.id, -1, it.url)
                        } else if (listType == 2) {
                            PreviewImageModel(it.id, 2, it.coverUrl)
                        } else {
                            PreviewImageModel(it.id, 2, it.url)
                        }
                    )
                }
                // -1 marks history items and 2 the static list, matching the second argument given
                // to each PreviewImageModel above.
                val type = if (listType == 0) -1 else 2
                CommonUtil.toImageViewPreviewActivity(
                    this,
                    previewImages,
                    position = position,
                    type = type,
                    isAd = false,
                    isShowLike = true,
                    isFromHistory = listType == 0)
            }

        }
        // Both listeners are this activity, so onRefresh and onLoadMore below both end in
        // loadWallpapers.
        mDataBinding.refreshLayout.setOnRefreshListener(this)
        mDataBinding.refreshLayout.setOnLoadMoreListener(this)
        loadWallpapers()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Setting pageNo back to 1 makes loadWallpapers replace the rows rather than add to them.
        pageNo = 1
        loadWallpapers()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo goes up before the request is sent, so the request fetches the next page; a
        // failed request takes it back.
        pageNo++
        loadWallpapers()
    }

    /**
     * 加载壁纸数据
     */
    private fun loadWallpapers() {
        // History mode skips pageNo and the network and always loads the full record list from
        // HistoryStore through a callback.
        if (listType == 0) {
            HistoryStore.loadRecords { list ->
                if (list.isEmpty()) {
                    setEmptyVisible(true)
                } else {
                    // Records with a null or empty url are dropped, since the url is the only
                    // image source a history row carries; the other fields are filled with zeros
                    // and empty strings.
                    val newList = mutableListOf<FreewallpaperDiscoverTabRecord>()
                    list.forEach {
                        if (!it.url.isNullOrEmpty()) {
                            newList.add(
                                FreewallpaperDiscoverTabRecord(
                                    0,
                                    it.id,
                                    it.name,
                                    0,
                                    0L,
                                    it.url ?: "",
                                    0,
                                    0,
                                    0,
                                    0,
                                    "",
                                    0,
                                    ""
                                )
                            )
                        }
                    }
                    // The adapter gets false as the second argument, as on a first network page,
                    // so the history list is passed in the same way as a fresh load.
                    setEmptyVisible(false)
                    adapter?.submitData(newList, false)
                    adapter?.notifyDataSetChanged() // 通知Adapter数据发生变化

                }

            }
        } else {
            // The request runs in lifecycleScope, so it is cancelled with the activity;
            // runCatching sends any exception from the repository call to onFailure.
            lifecycleScope.launch {
                runCatching {
                    val params = hashMapOf<String, String>()
                    params["classId"] = classId.toString()
                    params["pageNo"] = pageNo.toString()
                    params["pageSize"] = pageSize.toString()
                    // listType 1 calls the static endpoint, and any other value reaching here (2)
                    // calls the dynamic one; both get the same three string parameters, e.g.
                    // classId "8", pageNo "3", pageSize "20".
                    if (listType == 1) {
                        WallpaperRepository.instance.wallpaperStaticList(params)
                    } else {
                        WallpaperRepository.instance.wallpaperDynamicList(params)
                    }

                }.onSuccess { response ->
                    if (response.code == "200") {
                        // For static rows coverUrl and videoUrl are set to empty, and for dynamic
                        // rows url is, so each row keeps only the fields its type uses.
                        val newList = mutableListOf<FreewallpaperDiscoverTabRecord>()
                        val records =
                            response.data.records
                        if (records.isNotEmpty()) {
                            records.forEach {
                                newList.add(
                                    FreewallpaperDiscoverTabRecord(
                                        0L,
                                        it.id,
                                        it.name,
                                        0,
                                        0L,
                                        if (listType == 2) "" else it.url,
                                        it.wallpaperClassId,
                                        0,
                                        it.collectNum,
                                        0,
                                        if (listType == 1) "" else it.coverUrl,
                                        0,
                                        if (listType == 1) "" else it.videoUrl
                                    )
                                )
                            }
                        }
                        // An empty first page shows the empty view. An empty later page adds nothing
                        // and leaves the current rows in place.
                        setEmptyVisible(pageNo == 1 && newList.isEmpty())
                        mDataBinding.refreshLayout.finishLoadMore()
                        mDataBinding.refreshLayout.finishRefresh()
                        // The flag is false only for page 1; page 2 and later are passed with
                        // true.
                        adapter?.submitData(newList, pageNo != 1)
                        adapter?.notifyDataSetChanged() // 通知Adapter数据发生变化
                    } else {
                        // A response whose code is not the string "200" counts as failed: its
                        // message is shown and the spinners are stopped just as on a network
                        // failure.
                        ToastUtils.showShort(response.msg)
                        // Only a failed first page shows the empty view. On later pages the rows
                        // already loaded stay visible, and the failed page is asked for again on
                        // the next load-more.
                        if (pageNo == 1) {
                            setEmptyVisible(true)
                        } else {
                            pageNo--
                        }
                        mDataBinding.refreshLayout.finishLoadMore()
                        mDataBinding.refreshLayout.finishRefresh()
                    }
                }.onFailure {
                    ToastUtils.showShort("网络请求失败，请重试")
                    // Same rule as the non-200 branch: for example, a failed load-more at pageNo 3
                    // drops it back to 2, so the next load-more asks for 3 again.
                    if (pageNo == 1) {
                        setEmptyVisible(true)
                    } else {
                        pageNo--
                    }
                    mDataBinding.refreshLayout.finishLoadMore()
                    mDataBinding.refreshLayout.finishRefresh()
                }

            }
        }
    }

    /**
     * 设置空页面
     */
    private fun setEmptyVisible(show: Boolean) {
        // Switches between the grid and layoutNullData, so one of them is visible at a time.
        switchEmptyView(mDataBinding.recycleView, mDataBinding.layoutNullData, show)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The removed flag is set before autoRefresh, so the reload that follows runs with the new
        // ad state.
        StartFeedAdState.setRemoved(true)
        mDataBinding.refreshLayout.autoRefresh()
    }

    override fun regEvent(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        StartFeedAdState.setRemoved(false)
        mDataBinding.refreshLayout.autoRefresh()
    }

}
