/*
 * Builds a home screen with two three-column grids and two feed ad slots. The first grid shows the
 * newest video wallpapers and the second shows daily recommended wallpapers. initView sets up the
 * status bar, the entry buttons and both adapters. lazyLoadData then shows the ads and starts one
 * network request per grid; each request keeps at most three records and hands them to its adapter
 * on the main thread. Tapping any grid item goes through showPreview, which opens either an image
 * preview or a video browser. The ad-removal and ad-restore event handlers change the ad flag and
 * the visibility of both ad slots, then fetch both grids again.
 */
package com.jallenia.wallpaper.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentMainBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.ClassifyWallPaperActivity
import com.jallenia.wallpaper.ui.activity.HomeMoreWallpapaerActivity
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.adapter.MainWallpaperAdAdapter
import com.jallenia.wallpaper.ui.adapter.NewVideoWallpaperAdAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.apiService
import unnamed.onDelaySelfClick
import kotlin.math.min

class MainFragment : BaseLazyFragment<BaseViewModel<*>, FragmentMainBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_main
    /**
     * Both adapters are created in initRecycler. Every later use goes through ?., so a result that
     * arrives while an adapter is still null is dropped without an error.
     */
    private var wallpaperAdapter: MainWallpaperAdAdapter? = null
    private var videoAdapter: NewVideoWallpaperAdAdapter? = null

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mDataBinding.topBar)
            .init()
        // The order matters: initRecycler must create the adapters before lazyLoadData's requests
        // return, or their results are lost.
        initListeners()
        initRecycler()
    }

    private fun initListeners() {
        mDataBinding.classifyEntry.setOnClickListener {
            ClassifyWallPaperActivity.start(requireContext(), 2)
        }

        mDataBinding.rlSearch.onDelaySelfClick(200L) {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }

        // The two "more" buttons open the same screen and differ only in the int they pass: 0 here
        // for the video section and 1 below for the daily section.
        mDataBinding.moreNewVideo.setOnClickListener {
            HomeMoreWallpapaerActivity.launcher.start(requireContext(), 0)
        }
        mDataBinding.moreEveryDay.setOnClickListener {
            HomeMoreWallpapaerActivity.launcher.start(requireContext(), 1)
        }
    }


    /**
     * 最新视频
     */
    private fun requestNewVideoData() {
        launch(Dispatchers.IO) {
            // The request runs in this inner IO coroutine. Each result branch then launches onto
            // Main, because both the adapter and the toast touch the UI.
            launch(Dispatchers.IO) {
                // runCatching turns any exception thrown by the API call into a failed Result.
                // onFailure handles it with a generic toast instead of letting the coroutine
                // crash.
                val result = kotlin.runCatching {
                    val map = HashMap<String, String>()
                    apiService().getNewVideoList(
                        map
                    )
                }
                result.onSuccess { response ->
                    launch(Dispatchers.Main) {
                        // The status code is compared as the string "200". Any other code shows
                        // the server's msg, or the generic text when msg is empty.
                        if (response.code == "200") {
                            // At most three records are shown, to fill one row of the three-column
                            // grid. For example, 10 records become 3, 2 stay 2, and 0 submits an
                            // empty list.
                            videoAdapter?.submitData(
                                response.data.records.take(
                                    min(3, response.data.records.size)
                                ).toMutableList(), false
                            )
                        } else {
                            if (response.msg.isNotEmpty()) {
                                ToastUtils.showShort(response.msg)
                            } else {
                                ToastUtils.showShort("网络请求失败~")
                            }
                        }
                    }
                }
                result.onFailure {
                    launch(Dispatchers.Main) {
                        ToastUtils.showShort("网络请求失败~")
                    }
                }
            }
        }
    }

    private fun initRecycler() {
        // Three columns match the three records that each request submits.
        mDataBinding.rvNewVideo.layoutManager = GridLayoutManager(requireContext(), 3)
        videoAdapter = NewVideoWallpaperAdAdapter(requireActivity())
        mDataBinding.rvNewVideo.adapter = videoAdapter

        //视频播放
        videoAdapter?.setOnItemClickListener { record, position ->

            showPreview(videoAdapter?.getData() ?: arrayListOf(), record, position)

        }

        mDataBinding.rvEveryDayWallpaper.layoutManager = GridLayoutManager(requireContext(), 3)
        wallpaperAdapter = MainWallpaperAdAdapter(requireActivity()).apply {
            // This mirrors the video grid's listener, but reads the wallpaper adapter's data
            // property instead of getData().
            setListener { record, position ->
                showPreview(wallpaperAdapter?.data ?: arrayListOf(), record, position)
            }
        }
        mDataBinding.rvEveryDayWallpaper.adapter = wallpaperAdapter
    }

    /**
     * 每日推荐
     */
    private fun requestEveryDayWallpaperData() {
        launch(Dispatchers.IO) {
            launch(Dispatchers.IO) {
                val result = kotlin.runCatching {
                    val map = HashMap<String, String>()
                    apiService().getEveryDayWallpaper(
                        map
                    )
                }
                result.onSuccess { response ->
                    launch(Dispatchers.Main) {
                        // This follows the same rules as the video request: the code must be
                        // "200", at most three records are kept, and a toast is shown on error or
                        // exception.
                        if (response.code == "200") {
                            wallpaperAdapter?.submitData(
                                response.data.records.take(
                                    min(3, response.data.records.size)
                                ).toMutableList(), false
                            )
                        } else {
                            if (response.msg.isNotEmpty()) {
                                ToastUtils.showShort(response.msg)
                            } else {
                                ToastUtils.showShort("网络请求失败~")
                            }
                        }
                    }
                }
                result.onFailure {
                    launch(Dispatchers.Main) {
                        ToastUtils.showShort("网络请求失败~")
                    }
                }

            }
        }
    }

    private fun showPreview(
        records: ArrayList<FreewallpaperDiscoverTabRecord>,
        record: FreewallpaperDiscoverTabRecord,
        position: Int,
    ) {
        // Only the tapped record's videoUrl decides the branch. Every record in the list is then
        // converted the same way.
        if (TextUtils.isEmpty(record.videoUrl)) {
            val list: ArrayList<PreviewImageModel> = ArrayList()
            // The list is built in the same order as records, so position still points at the
            // tapped item.
            for (bean in records) {
                list.add(PreviewImageModel(bean.id, 2, bean.url))
            }
            // The fragment's context is cast to BaseActivity. If the host activity is anything
            // else, the cast throws ClassCastException.
            CommonUtil.toImageViewPreviewActivity(
                this.context as BaseActivity<*, *>,
                list,
                position = position,
                type = 2,
                isAd = false)
        } else {
            // These three arrays line up by index, so one entry of each describes the same
            // record, and position is the one the player starts at.
            val videoUrls = Array(records.size) { records[it].videoUrl }
            val coverUrls = Array(records.size) { records[it].coverUrl }
            // The ids are converted to strings because the video browser takes them as a String
            // array.
            val ids = Array(records.size) { records[it].id.toString() }
            VideoBrowseActivity.launcher.start(
                this.context as BaseActivity<*, *>, videoUrls,
                coverUrls,
                ids,
                position
            )
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).showFeedAd(mDataBinding.feedAdTop, "MainFragment")
        (requireActivity() as BaseActivity<*, *>).showFeedAd(mDataBinding.feedAdBottom, "MainFragment")
        // The two requests run independently, so either grid may fill first. A failure in one does
        // not stop the other.
        requestNewVideoData()
        requestEveryDayWallpaperData()
    }


    /**
     * Left empty because the request results go straight to the adapters, not through the view
     * model.
     */
    override fun initDataObserver() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The removed flag is stored before both ad slots are hidden. Both grids are then fetched
        // again.
        AdConfig2.setAdRemoved(true)
        mDataBinding.feedAdTop.visibility = View.GONE
        mDataBinding.feedAdBottom.visibility = View.GONE
        requestNewVideoData()
        requestEveryDayWallpaperData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // Reverses the removal: the flag is cleared, both slots are shown and refilled with feed
        // ads, and both grids are fetched again.
        AdConfig2.setAdRemoved(false)
        mDataBinding.feedAdTop.visibility = View.VISIBLE
        mDataBinding.feedAdBottom.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).showFeedAd(mDataBinding.feedAdTop, "MainFragment")
        (requireActivity() as BaseActivity<*, *>).showFeedAd(mDataBinding.feedAdBottom, "MainFragment")
        requestNewVideoData()
        requestEveryDayWallpaperData()
    }

    override fun regEvent(): Boolean {
        return true
    }
}
