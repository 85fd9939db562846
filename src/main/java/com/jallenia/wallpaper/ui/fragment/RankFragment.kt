/*
 * Shows a paged two-column grid of wallpapers for one category id, read from the "Rank_Id"
 * argument. Pull-to-refresh resets to page 1 and load-more moves to the next page. Both go through
 * getData, which calls apiService inside lifecycleScope, keeps only records with a non-empty url,
 * and hands them to the adapter: page 1 replaces the list and later pages append. Request failures
 * and non-"200" codes share one recovery: the empty-state view on page 1, otherwise stepping
 * pageNo back. The ad remove and add events set the flag and then trigger a full refresh.
 */
package com.jallenia.wallpaper.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentRankBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.MainClassifyAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.NetworkUtil
import unnamed.apiService
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 排行榜分类壁纸
 */
class RankFragment : BaseLazyFragment<BaseViewModel<*>, FragmentRankBinding>(),
    OnRefreshLoadMoreListener, OnLoadMoreListener {
    /**
     * Created in initView. The span lookup and the click handler both read it through ?. so they
     * can run before it exists.
     */
    private var adapter: MainClassifyAdapter? = null
    private var rankId = 9
    private val pageSize = 20
    /**
     * The 1-based page last requested. Page 1 means replace the adapter data, and any higher page
     * means append.
     */
    private var pageNo = 1


    override fun getLayoutId(): Int {
        return R.layout.fragment_rank
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        // The fallback to 9 applies only when there is no arguments bundle. A bundle without the
        // key makes getInt return 0.
        rankId = arguments?.getInt("Rank_Id") ?: 9

        mDataBinding.apply {
            //数据
            recyclerView.layoutManager =
                GridLayoutManager(requireContext(), 2).apply {
                    // Items of view type 1 fill both columns, and every other type takes one of
                    // the two. For example, types [0, 0, 1] give one row of two cells, then the
                    // type-1 item alone on the next row.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (adapter?.getItemViewType(position) == 1) {
                                2
                            } else {
                                1
                            }
                        }
                    }
                }
            adapter = MainClassifyAdapter(requireActivity(), true)
            recyclerView.adapter = adapter
            adapter?.setOnItemClickListener { data, position ->
                val list = ArrayList<PreviewImageModel>()
                // Every loaded record becomes a PreviewImageModel in adapter order, so the clicked
                // position points at the same item in the preview list.
                val images: List<FreewallpaperDiscoverTabRecord> = adapter?.data
                    ?: ArrayList()
                for (image in images) {
                    list.add(
                        PreviewImageModel(
                            image.id,
                            2,
                            image.url
                        )
                    )
                }
                // context is cast to BaseActivity, so this needs the fragment to be attached to
                // such an activity.
                CommonUtil.toImageViewPreviewActivity(
                    context as BaseActivity<*, *>,
                    list,
                    position = position, type = 2, isAd = false, isShowLike = true)
            }

            //刷新
            refreshLayout.setOnRefreshListener(this@RankFragment)
            // This fragment handles both callbacks, so refresh and load-more both end up in
            // getData.
            refreshLayout.setOnLoadMoreListener(this@RankFragment)
        }
    }

    override fun lazyLoadData() {
        // autoRefresh fires onRefresh, so the first load takes the same page-1 path as a manual
        // pull.
        mDataBinding.refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 makes getData replace the adapter contents instead of appending.
        pageNo = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is raised before the request; getData lowers it again if that page fails, so the
        // next load-more asks for the failed page again.
        pageNo++
        getData()
    }

    /**
     * 加载数据
     */
    private fun getData() {
        lifecycleScope.launch {
            val params = HashMap<String, String>()
            params["classId"] = rankId.toString()
            params["pageNo"] = pageNo.toString()
            params["pageSize"] = pageSize.toString()
            // runCatching turns exceptions thrown by the call into a failure result, so they reach
            // onFailure instead of escaping the coroutine.
            val result = runCatching {
                apiService.getWallpaperList(params)
            }
            result.onFailure {
                ToastUtils.showShort("网络请求失败，请重试")
                if (pageNo == 1) {
                    nullDataView(true)
                } else {
                    pageNo--
                }
                // Both finish calls run whichever gesture started the request, because one getData
                // serves refresh and load-more.
                mDataBinding.refreshLayout.finishLoadMore()
                mDataBinding.refreshLayout.finishRefresh()
            }

            result.onSuccess {
                // The status code is compared as the string "200".
                if (it.code == "200") {
                    val images = ArrayList<FreewallpaperDiscoverTabRecord>()
                    if (it.data.records.isNotEmpty()) {
                        for (discoverRecord in it.data.records) {
                            // Records with an empty or null url are dropped. A page of 20 records
                            // with 3 missing urls adds 17 items, and a page can add none.
                            if (!TextUtils.isEmpty(discoverRecord.url)) {
                                // Only id, name, url, class id and collect count come from the
                                // response. The other constructor slots are fixed zeros and empty
                                // strings.
                                images.add(
                                    FreewallpaperDiscoverTabRecord(
                                        0L,
                                        discoverRecord.id,
                                        discoverRecord.name,
                                        0,
                                        0L,
                                        discoverRecord.url ?: "",
                                        discoverRecord.wallpaperClassId,
                                        0,
                                        discoverRecord.collectNum,
                                        0,
                                        "",
                                        0,
                                        ""
                                    )
                                )
                            }
                        }
                    }
                    // Success always hides the empty-state view, even when images is empty, which
                    // leaves an empty grid on page 1.
                    nullDataView(false)
                    mDataBinding.refreshLayout.finishLoadMore()
                    mDataBinding.refreshLayout.finishRefresh()
                    // Appends when pageNo is not 1. For example, page 2 adds its 17 items after
                    // page 1's 20.
                    adapter?.updateData(images, pageNo != 1)
                    adapter?.notifyDataSetChanged()
                } else {
                    // This is the server's message; the recovery below matches the onFailure
                    // branch.
                    ToastUtils.showShort(it.msg)
                    if (pageNo == 1) {
                        nullDataView(true)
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
     * 页面空数据显示
     */
    private fun nullDataView(isShow: Boolean) {
        mDataBinding.apply {
            if (isShow) {
                nullDataLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                // The text is chosen by connectivity at the moment it is shown, not by the cause.
                // A server error code while online shows the no-results text.
                if (NetworkUtil.isNetworkConnected(requireContext())) { //有网络，搜索无结果
                    nullDataLayout.findViewById<ImageView>(R.id.null_data_image)
                        .setImageResource(R.mipmap.ic_null_data)
                    nullDataLayout.findViewById<TextView>(R.id.tv_null_data).text =
                        "搜索无结果，换个关键词试试"
                } else {  //无网络
                    nullDataLayout.findViewById<TextView>(R.id.tv_null_data).text =
                        nullDataLayout.context.getText(R.string.null_data_network)
                    nullDataLayout.findViewById<ImageView>(R.id.null_data_image)
                        .setImageResource(R.mipmap.icon_error_network)
                }
            } else {
                nullDataLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    override fun regEvent()= true

    /**
     * 取消广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // Records the flag, then reloads the list from page 1 through onRefresh.
        AdConfig2.setAdRemoved(true)
        mDataBinding.refreshLayout.autoRefresh()
    }

    /**
     * 启用广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // The same full reload as on removal, with the flag cleared.
        AdConfig2.setAdRemoved(false)
        mDataBinding.refreshLayout.autoRefresh()
    }
}
