/*
 * Shows a two-column grid of wallpaper entries for one type, taken from the launching intent, and
 * loads them once at startup. initView reads the type, sets up the status bar, the grid and the
 * adapter, then calls getData. getData picks one of two API lists by type, keeps records that have
 * a url, converts them to FreewallpaperDiscoverTabRecord and passes them through ListStateHelper
 * to the adapter. Tapping an entry opens WallpaperListActivity with the same type, and two event
 * handlers set an AdConfig2 flag.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityTypeWallpaperBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.ui.adapter.NewWallpaperTypeListAdapter
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.ListStateHelper
import unnamed.apiService

class TypeWallpaperActivity : BaseAdActivity<BaseViewModel<*>, ActivityTypeWallpaperBinding>() {

    private var type = 0
    private var adapter: NewWallpaperTypeListAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_type_wallpaper


    override fun initView() {
        initStatusBar {}
        // A missing extra falls back to 1, so the screen then shows the first label and calls the
        // class-list endpoint.
        type = intent.getIntExtra("type", 1)
        mDataBinding.apply {
            ImmersionBar.with(this@TypeWallpaperActivity)
                .transparentStatusBar()
                .titleBar(this.statusBarView)
                .init()
            // Type 1 picks the first label and any other value picks the second.
            tvTitle.text = "${if (type == 1) "图片" else "视频"}壁纸"
            ivBack.setOnClickListener { finish() }


            // With two spans, view type 2 fills a whole row and every other item takes half. For
            // example, items of view types 1, 1, 2, 1 give rows of [1,1], [2] and [1].
            val layoutManager = GridLayoutManager(this@TypeWallpaperActivity, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // ad items take the full row
                        return if (adapter?.getItemViewType(position) == 2) 2 else 1
                    }
                }
            }
            rvData.layoutManager = layoutManager
            // The span lookup reads the adapter property each time it runs, so before this
            // assignment it sees null and returns span 1.
            adapter =
                NewWallpaperTypeListAdapter(this@TypeWallpaperActivity, true, mViewModel).apply {
                    rvData.adapter = this
                    bindScrollAndDataObservers()
                }
            // The cast is unchecked, so the clicked item's data must be a
            // FreewallpaperDiscoverTabRecord or this throws.
            adapter?.adItemCallback = { adItemModel,position ->
                val data = adItemModel.data as FreewallpaperDiscoverTabRecord
                startActivity(
                    Intent(
                        this@TypeWallpaperActivity,
                        WallpaperListActivity::class.java
                    ).apply {
                        putExtra("title", data.name)
                        putExtra("id", data.id)
                        // The qualifier is needed because inside Intent.apply a bare type would
                        // resolve to the Intent's own type property.
                        putExtra("type", this@TypeWallpaperActivity.type)
                    })
            }
            // This is the only call to getData, so the list loads once per initView and is not
            // refreshed.
            getData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        AdConfig2.setAdStartFeed(true)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        AdConfig2.setAdStartFeed(false)
    }
    override fun regEvent(): Boolean = true
    private fun getData() {
        lifecycleScope.launch {
            // A network or parsing exception lands in onFailure instead of crashing the coroutine.
            kotlin.runCatching {
                if (type == 1) {
                    // Both endpoints get an empty parameter map, so no paging or filter is sent.
                    apiService().getWallpaperClassList(HashMap<String, String>())
                } else {
                    apiService().getWallpaperList(HashMap<String, String>())
                }
            }.onSuccess { result ->
                if ("200" == result.code) {
                    val list = ArrayList<FreewallpaperDiscoverTabRecord>()
                    val wallpaperListModel = result.data
                    // Only records with a non-empty url are kept. For example, five records with
                    // two empty urls yield three grid items.
                    if (wallpaperListModel.records.isNotEmpty()) {
                        wallpaperListModel.records.forEach { item ->
                            if (!TextUtils.isEmpty(item.url)) {
                                // Only id, name, url and wallpaperClassId come from the record,
                                // and the other fields get zeros or empty strings. The `?: ""`
                                // only satisfies the non-null type, because empty urls are already
                                // filtered out.
                                val icon = FreewallpaperDiscoverTabRecord(
                                    0L,
                                    item.id,
                                    item.name,
                                    0,
                                    0L,
                                    item.url ?: "",
                                    item.wallpaperClassId,
                                    0,
                                    0,
                                    0,
                                    "",
                                    0,
                                    "",
                                )
                                list.add(icon)
                            }
                        }
                    }
                    // This is passed false even when the filtered list is empty.
                    updateEmptyView(false)
                    ListStateHelper.addItems(list) {
                        adapter?.submitList(it)
                    }
                } else {
                    // A code other than "200" shows the server's message and passes true to the
                    // empty-view update.
                    com.didichuxing.doraemonkit.util.ToastUtils.showShort(result.msg)
                    updateEmptyView(true)
                }
            }.onFailure {
                com.didichuxing.doraemonkit.util.ToastUtils.showShort("网络请求失败，请重试")
                updateEmptyView(true)
            }
        }
    }


    // 根据当前状态更新空视图显示
    private fun updateEmptyView(isLoading: Boolean) {
        mDataBinding.apply {
            // ListStateHelper receives the grid, the empty-data layout and the flag, and decides
            // what each one shows.
            ListStateHelper.updateState(
                this@TypeWallpaperActivity,
                rvData,
                layoutNullData,
                isLoading
            )
        }

    }

    override fun initDataObserver() {
    }
}
