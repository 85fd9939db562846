/*
 * Binds a multi-type RecyclerView list in which type 2 items host feed ads, caching each rendered
 * ad view in the view model's feedViews map under its layout position as a string. A plain bind
 * only re-attaches a cached view. A real ad request happens only when loadFeedAds fires
 * notifyItemChanged with the FEED_LOAD payload for the first uncached ad item in the visible
 * range. That happens when scrolling settles, after submitList, and one second after the first
 * full data change. The feedLoading flag keeps to one request at a time, and the scroll-tracked
 * visible range decides whether a late-rendered ad is attached at once.
 */
package com.jallenia.wallpaper.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.prisanex.theme.R
import unnamed.AdLogger
import unnamed.MultiItem

open class BaseAdMultiItemQuickAdapter(
    baseViewModel: BaseViewModel<*>,
) : BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder>(null) {
    /**
     * Set when a FEED_LOAD bind starts and cleared by loadFeed's complete callback, on success or
     * failure; loadFeedAds issues no new request while it is true.
     */
    private var feedLoading = false
    /**
     * Tracks whether the last reported scroll state was idle, so onScrolled only triggers loading
     * for scrolls that happen without a drag or fling.
     */
    private var scrollIdle = false
    /**
     * Updated on every scroll; onRenderSuccess compares the ad's position against this range.
     */
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0
    private val viewModel = baseViewModel

    /** 是否刷新视图的标识 */
    private var pendingDataRefresh = true

    init {
        // Type 2 items use item_main_ad, whose FrameLayout viewAd receives the ad view.
        addItemType(2, R.layout.item_main_ad)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItem) {
        when (holder.itemViewType) {
            2 -> {
                // A normal bind calls loadFeed without showLoading, so it only shows a cached ad
                // and never starts a request.
                val containerView = holder.getView<FrameLayout>(R.id.viewAd)
                val position = holder.layoutPosition
                AdLogger.log("feed_tag", "position:$position")
                loadFeed(
                    context, containerView,
                    position.toString(),
                    viewModel.feedViews()
                )
            }
        }
    }

    /**
     * For staggered grids, this takes the smallest first position and the largest last position
     * over all spans; for example, firsts [4,5] and lasts [9,7] give (4,9). Other layout managers
     * give (-1,-1), which loadFeedAds rejects.
     */
    private fun getVisibleRange(layoutManager: RecyclerView.LayoutManager): Pair<Int, Int> {
        val firstVisiblePosition: Int
        val lastVisiblePosition: Int
        when (layoutManager) {
            is LinearLayoutManager -> {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val firstPositions = IntArray(layoutManager.spanCount)
                val lastPositions = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(firstPositions)
                layoutManager.findLastVisibleItemPositions(lastPositions)
                var firstVisibleItemPosition = firstPositions[0]
                var lastVisibleItemPosition = lastPositions[0]
                for (i in 1 until layoutManager.spanCount) {
                    if (firstVisibleItemPosition > firstPositions[i]) {
                        firstVisibleItemPosition = firstPositions[i]
                    }
                }
                for (i in 1 until layoutManager.spanCount) {
                    if (lastVisibleItemPosition < lastPositions[i]) {
                        lastVisibleItemPosition = lastPositions[i]
                    }
                }
                firstVisiblePosition = firstVisibleItemPosition
                lastVisiblePosition = lastVisibleItemPosition

            }
            else -> {
                firstVisiblePosition = -1
                lastVisiblePosition = -1
            }
        }
        return firstVisiblePosition to lastVisiblePosition
    }

    /** 更新记录position */
    private fun updateVisibleRange() {
        // Without a layout manager, the stored range is left unchanged.
        val layoutManager = recyclerView.layoutManager ?: return
        val (start, end) = getVisibleRange(layoutManager)
        storeVisibleRange(start, end)
    }

    /** 加载可视范围广告 */
    private fun reportVisibleRange() {
        val layoutManager = recyclerView.layoutManager ?: return
        val (start, end) = getVisibleRange(layoutManager)
        loadFeedAds(start, end)
    }

    /** 保存position */
    private fun storeVisibleRange(start: Int, end: Int) {
        firstVisiblePosition = start
        lastVisiblePosition = end
    }

    /** 加载广告 */
    private fun loadFeedAds(start: Int, end: Int) {
        // A negative position can come from an empty list or an unsupported layout manager.
        if (start < 0 || end < 0) return
        if (start >= data.size) return
        if (end >= data.size) return
        // The first ad item in the range that has no cached view is chosen.
        val adPosition = (start..end).firstOrNull { position ->
            val item = getItem(position)
            val feedView = viewModel.feedViews().get(position.toString())
            item.itemType == 2 && feedView == null
        }
        // Position 0 is never requested from here. The payload routes the bind to the payload
        // overload of convert, not a full rebind.
        adPosition?.takeIf { it > 0 && !feedLoading }?.let {
            notifyItemChanged(it, FEED_LOAD)
        }
    }

    companion object {
        private const val FEED_LOAD = 1
    }

    fun bindScrollAndDataObservers() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleRange()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While dragging or flinging, loading waits for onScrollStateChanged to report
                // idle.
                if (scrollIdle) {
                    reportVisibleRange()
                }
                // The range is stored on every scroll so a late ad render sees the current
                // viewport.
                updateVisibleRange()
            }
        })
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // 刷新视图
                if (pendingDataRefresh) {
                    // The delay gives layout time to produce visible positions after the change.
                    // Because the flag is cleared here, this happens once per adapter.
                    recyclerView.postDelayed({
                        reportVisibleRange()
                    }, 1000)
                    // 重置标识
                    pendingDataRefresh = false
                }
            }
        })
    }

    fun submitList(list: MutableList<MultiItem>) {
        super.setList(list)
        // It runs right after setList, so positions outside the new data size are dropped by
        // loadFeedAds' bounds checks.
        reportVisibleRange()
    }

    var adItemCallback: ((MultiItem, Int) -> Unit)? = null
    private fun loadFeed(
        context: Context,
        containerView: FrameLayout,
        id: String,
        feedViews: MutableMap<String, View>,
        showLoading: Boolean = false,
        complete: () -> Unit = {
        },
    ) {
        // The container is cleared and hidden first so a recycled holder does not keep showing
        // another position's ad.
        containerView.removeAllViews()
        containerView.visibility = View.GONE
        AdLogger.log("feed_tag", "====================")
        AdLogger.log("feed_tag", "id:${id}")
        val feedView = feedViews[id]
        if (feedView != null) {
            AdLogger.log("feed_tag", "feedView不是null")
            // 将广告View添加到容器中。
            (feedView.parent as? ViewGroup)?.removeView(feedView)
            containerView.visibility = View.VISIBLE
            containerView.addView(feedView)
            complete()
        } else if (showLoading) {
            AdLogger.log("feed_tag", "请求广告")
            (context as BaseActivity<*, *>).showFeedAd(containerView, "", false, object : FeedAdListener {
                override fun onAdLoadedFail() {
                    super.onAdLoadedFail()
                    // The complete callback runs on failures too, so feedLoading does not stay
                    // stuck as true.
                    complete()
                }

                override fun onRenderSuccess(adView: View, width: Float, height: Float) {
                    super.onRenderSuccess(adView, width, height)
                    // 将广告View添加到容器中。
                    AdLogger.log(
                        "feed_tag",
                        "id:${id},first:${firstVisiblePosition},last:${lastVisiblePosition}"
                    )
                    // The id is the position string; a non-numeric id counts as position 0.
                    val adPosition = id.toIntOrNull() ?: 0
                    /** 查看广告位置是否在当前显示范围 */
                    val isVisibleAd =
                        (firstVisiblePosition <= adPosition && adPosition <= lastVisiblePosition)
                    if (isVisibleAd) {
                        containerView.removeAllViews()
                        containerView.visibility = View.VISIBLE
                        containerView.addView(adView)
                    }
                    // The ad is cached even when off-screen, so a later plain bind can show it.
                    feedViews[id] = adView
                    complete()
                }

                override fun onRenderFail(view: View?) {
                    super.onRenderFail(view)
                    complete()
                }


            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItem, payloads: List<Any>) {
        // With no payloads, a full bind runs through the other convert.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                if (payload == FEED_LOAD) {
                    val containerView = holder.getView<FrameLayout>(R.id.viewAd)
                    val position = holder.layoutPosition
                    AdLogger.log("feed_tag", "position:$position")
                    // This is set before loadFeed. On the cached-view path, complete runs
                    // synchronously and clears it immediately.
                    feedLoading = true
                    loadFeed(
                        context,
                        containerView,
                        position.toString(),
                        viewModel.feedViews(),
                        true,
                    ) {
                        feedLoading = false
                    }
                } else {
                    // Payloads other than FEED_LOAD are left to the base adapter.
                    super.convert(holder, item, payloads)
                }
            }
        } else {
            super.convert(holder, item, payloads)
        }
    }
}
