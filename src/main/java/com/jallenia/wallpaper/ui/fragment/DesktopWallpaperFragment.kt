/*
 * Shows a three-column grid of video wallpapers, static wallpapers or memes, with a tab row of the
 * chosen kind's categories and pull-to-refresh and load-more paging. Three category buttons set
 * mediaType and fetch that kind's category list. When the list arrives, the tabs are rebuilt and
 * the first one is selected. Each tab selection resets pageNo and loads page 1 of that category
 * through fetchData, and so do refresh gestures, while load-more gestures ask for the next page.
 * fetchData requests on the IO dispatcher, applies replies on the main thread and converts each
 * kind of record into BaseWallpaperModel for the adapter. mediaType, classId and pageNo are shared
 * state that fetchData reads when it starts and checks again when its reply arrives.
 */
package com.jallenia.wallpaper.ui.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.adapter.DesktopAdWallAdapter
import com.jallenia.wallpaper.bean.VideoBean
import com.jallenia.wallpaper.bean.VideoTypeBean
import com.jallenia.wallpaper.bean.VideoTypeItemBean
import com.jallenia.wallpaper.databinding.FragmentDesktopWallpaperBinding
import com.jallenia.wallpaper.model.BannerModel
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.MemeClassModel
import com.jallenia.wallpaper.model.MemeModel
import com.jallenia.wallpaper.model.NewestVideoModel
import com.jallenia.wallpaper.model.RecommendWallpaperModel
import com.jallenia.wallpaper.model.WallpaperListModel
import com.didichuxing.doraemonkit.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EventRegistrable
import unnamed.Logger
import unnamed.NullDataHelper
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout
import unnamed.apiService
import unnamed.click

/**
 * Acts as its own refresh and load-more listener; initClickEvent registers it on the binding's
 * refresh layout.
 */
class DesktopWallpaperFragment : BaseLazyFragment<BaseViewModel<*>, FragmentDesktopWallpaperBinding>() , EventRegistrable,
    OnRefreshLoadMoreListener {
    /**
     * Created by initRecyclerView from initView; the reply handlers in fetchData use it, so they
     * must not run before initView.
     */
    private lateinit var mRecommendAdWallAdapter: DesktopAdWallAdapter
    /**
     * Holds the layout passed to the last refresh or load-more callback, so a later reply can end
     * that gesture's animation.
     */
    var refreshLayout: RefreshLayout? = null
        private set
    /**
     * Id of the category whose items are shown; it stays 0 until a tab list arrives or a tab is
     * selected, and is sent as the classId request parameter.
     */
    private var classId:Int = 0

    private val newestVideos = mutableListOf<NewestVideoModel>()
    private val recommendWallpapers = mutableListOf<RecommendWallpaperModel>()
    /**
     * Reused buffer, cleared before each non-empty page is added, so it holds only the most
     * recently received page rather than everything loaded so far.
     */
    private var wallpapers = mutableListOf<BaseWallpaperModel>()
    private val banners = ArrayList<BannerModel>()
    // 文件类型：1视频 2壁纸 3表情包
    // 当前媒体类型
    private var mediaType : Int = 1
    // 分类标签
    private var videoTypes = arrayListOf<VideoTypeItemBean>()
    private var initialType: Int = -1

    // 分页参数
    private var pageNo = 1

    /**
     * Sets up the listeners and the grid; lazyLoadData then starts the first network load.
     */
    override fun initView() {
        arguments?.let {
            initialType = it.getInt("TYPE_KEY", -1)
        }
        initClickEvent()
        initRecyclerView()
    }

    /**
     * Starts with video categories, matching the default mediaType of 1.
     */
    override fun lazyLoadData() {
        loadTabs(1)
    }
    /**
     * Resets all three buttons and icons to grey first, so only the clicked one ends up
     * highlighted; an unknown id leaves all three grey and loads nothing.
     */
    private fun updateCategoryUi(viewId: Int) {
        mDataBinding.llVideoWallpaper.setBackgroundResource(R.drawable.bg_classify_grey)
        mDataBinding.llWallpaper.setBackgroundResource(R.drawable.bg_classify_grey)
        mDataBinding.llEmoji.setBackgroundResource(R.drawable.bg_classify_grey)
        mDataBinding.previewImage.setImageResource(R.mipmap.ic_classify_gray_wallpaper)
        mDataBinding.iconImage.setImageResource(R.mipmap.ic_classify_gray_nowallpaper)
        mDataBinding.logoImage.setImageResource(R.mipmap.ic_classify_gray_emoji)

        when(viewId) {
            // 静态壁纸
            R.id.ll_wallpaper-> {
                mDataBinding.llWallpaper.setBackgroundResource(R.drawable.bg_classify_wallpaper)
                mDataBinding.iconImage.setImageResource(R.mipmap.ic_classify_nowallpaper)
                // mediaType is set just after loadTabs, but the tab reply is only handled later on
                // the main thread, so the first tab's fetchData already sees the new type.
                // Changing it at once also makes any pending reply for the old type fail the stale
                // check in fetchData.
                loadTabs(2)
                mediaType = 2
            }
            // 视频壁纸
            R.id.ll_video_wallpaper-> {
                mDataBinding.llVideoWallpaper.setBackgroundResource(R.drawable.bg_classify_video_wallpaper)
                mDataBinding.previewImage.setImageResource(R.mipmap.ic_classify_wallpaper)
                loadTabs(1)
                mediaType = 1
            }
            // 表情
            R.id.ll_emoji-> {
                mDataBinding.llEmoji.setBackgroundResource(R.drawable.bg_classify_emoji)
                mDataBinding.logoImage.setImageResource(R.mipmap.ic_classify_emoji)
                loadTabs(3)
                mediaType = 3
            }
        }

    }

    private fun loadTabs(type: Int) {
        fetchTabList(type)
    }

    /**
     * Clicking the category that is already shown still reloads its tabs and resets to its first
     * tab.
     */
    private fun initClickEvent() {
        mDataBinding.refreshLayout.setEnableRefresh(true)
        mDataBinding.refreshLayout.setOnRefreshListener(this)
        mDataBinding.refreshLayout.setOnLoadMoreListener(this)

        mDataBinding.llVideoWallpaper.click {
            updateCategoryUi(mDataBinding.llVideoWallpaper.id)
        }
        mDataBinding.llWallpaper.click {
            updateCategoryUi(mDataBinding.llWallpaper.id)
        }
        mDataBinding.llEmoji.click {
            updateCategoryUi(mDataBinding.llEmoji.id)
        }
        mDataBinding.toolbar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A newly selected category always starts again from page 1, so a later load-more
                // asks for page 2.
                pageNo = 1
                tab?.apply {
                    // Tabs are built with the category id as their tab id, so the id read here is
                    // the category to load.
                    classId = this.id
                    fetchData(false)
                }
                // Scrolls to the top half a second later whether or not the new page has arrived
                // by then.
                mDataBinding.toolbar.postDelayed({
                    mDataBinding.rcvRecommend.scrollToPosition(0)
                }, 500)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })

    }

    private fun fetchTabList(type: Int) {
        // Only the API call runs inside runCatching, so a thrown network or parsing error becomes
        // a failure result, while the casts below run on the main thread outside it.
        launch(Dispatchers.IO) {
            val result : Result<BaseResponse<out Any>> = kotlin.runCatching {
                val apiService = apiService()
                val hashMap = hashMapOf<String, String>()
                // Types other than 1 and 2 all fetch meme categories.
                when(type) {
                    1-> apiService.getVideoClassList(hashMap)
                    2-> apiService.getWallpaperClassList(hashMap)
                    else-> apiService.getMemeClassList(hashMap)

                }
            }
            result.onSuccess {
                withContext(Dispatchers.Main) {
                    if (it.code == "200") {
                        if(videoTypes.isNotEmpty()) {
                            videoTypes.clear()
                        }
                        // For videos the field is replaced with the response's own records list (a
                        // cast, not a copy), so a later clear or add on videoTypes acts on that
                        // list.
                        if(type == 1) {
                            val typeBean = it.data as VideoTypeBean
                            videoTypes =typeBean.records as ArrayList<VideoTypeItemBean>
                        }
                        else if(type == 2) {
                            var wallpaperBean = it.data as WallpaperListModel
                            wallpaperBean.records.forEach {
                                // Wallpaper categories named "热门" get no tab; every meme category
                                // gets one.
                                if(it.name != "热门") {
                                    videoTypes.add(VideoTypeItemBean("", it.id, it.name,""))
                                }
                            }
                        }
                        else {
                            var memeBean = it.data as MemeClassModel
                            memeBean.records.forEach {
                                videoTypes.add(VideoTypeItemBean("", it.id,it.name,""))
                            }
                        }
                        // 清空现有标签
                        mDataBinding.toolbar.removeAllTabs()
                        for(videoType in videoTypes) {
                            val tab = mDataBinding.toolbar.newTab().setText(videoType.name)
                            tab.id = videoType.id
                            tab.tag = videoType
                            mDataBinding.toolbar.addTab(tab)
                        }
                        // With an empty list, classId keeps its previous value and no tab exists
                        // to select.
                        if(videoTypes.isNotEmpty())  {
                            classId = videoTypes[0].id
                        }
                        val tabAt = mDataBinding.toolbar.getTabAt(0)
                        Logger.log("当前选中的tab", "选中的Tab为${tabAt?.text}")
                        // tabs 全部添加完成后选中第一个
                        mDataBinding.toolbar.selectTab(mDataBinding.toolbar.getTabAt(0), true)
                        mDataBinding.toolbar.post {
                            mDataBinding.toolbar.getTabAt(0)?.select()
                        }
                    } else if (!TextUtils.isEmpty(it.msg)) {
                        ToastUtils.showShort(it.msg)

                    } else {
                        ToastUtils.showShort("请求服务失败！" + it.code)
                    }
                }
            }
            // Failure here means the API call threw; the tabs are left unchanged.
            if (result.isFailure) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("网络请求失败！")
                }
            }

        }
    }


    private fun initRecyclerView() {
        mDataBinding.rcvRecommend.apply {
            // Three columns; each row shows three items.
            layoutManager = GridLayoutManager(requireContext(), 3)
            mDataBinding.rcvRecommend.layoutManager = layoutManager
            mRecommendAdWallAdapter = DesktopAdWallAdapter(requireActivity())
            adapter = mRecommendAdWallAdapter
        }
    }

    /**
     * Toggles the empty-state view against the grid; the host activity must be a BaseActivity, or
     * the cast throws.
     */
    private fun nullDataView(isNull: Boolean) {
        NullDataHelper.showNullData(requireActivity() as BaseActivity<*, *>, mDataBinding.rcvRecommend,mDataBinding.fragmentVideoNullData, isNull)
    }

    private fun fetchData(isLoadMore: Boolean) {
        // The category this request is for; a reply that comes after another category or tab was
        // chosen is dropped.
        val type = mediaType
        val id = classId
        launch(Dispatchers.IO) {
            val result : Result<BaseResponse<out Any>> = kotlin.runCatching {
                val hashMap = hashMapOf<String, String>()
                hashMap["classId"] = id.toString()
                // A load-more asks for the page after the last one loaded; pageNo advances only
                // when it arrives, so a failed page is asked for again.
                hashMap["pageNo"] = (if (isLoadMore) pageNo + 1 else pageNo).toString()
                // Pages are 20 items each; the server decides what an out-of-range page returns.
                hashMap["pageSize"] = "20"
                val apiService = apiService()
                when(type) {
                    1->apiService.getVideoList(hashMap)
                    2->apiService.getWallpaperList(hashMap)
                    else->apiService.getMemeList(hashMap)
                }
            }
            result.onSuccess {
                // The refresh and load-more animations end on code "200" (and on a thrown failure
                // below), not on another code. refreshLayout stays
                // null until the first pull gesture, so loads started by tab selection skip these
                // calls.
                if (it.code == "200") {
                    // Runs on the main thread because it touches views, the adapter and the shared
                    // paging state.
                    launch(Dispatchers.Main) {
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        // The animations above still end for a dropped reply, but pageNo is not
                        // advanced and the grid is not touched.
                        if (type != mediaType || id != classId) return@launch
                        if (isLoadMore) {
                            // Example: after a tab is selected pageNo is 1, a load-more sends 2
                            // and this makes pageNo 2, so the next load-more sends 3. An empty
                            // load-more page still advances pageNo.
                            pageNo++
                        }
                        when(type) {
                            1-> {
                                val videoBean = it.data as VideoBean
                                // The empty-state view is only decided by a first page; an empty
                                // load-more page leaves it as it was.
                                if (!isLoadMore) {
                                    if (videoBean.records.isNotEmpty()) {
                                        nullDataView(false)
                                    } else {
                                        nullDataView(true)
                                    }
                                }
                                // An empty page never reaches the adapter, so it keeps whatever it
                                // last received.
                                if (videoBean.records.isNotEmpty()) {
                                    wallpapers.clear()
                                    videoBean.records.forEach { video ->
                                        wallpapers.add(
                                            BaseWallpaperModel(
                                                title = video.name,
                                                url = video.coverUrl,
                                                resId = com.jallenia.tools.R.mipmap.wallpaper_static_beauty,
                                                vipId = video.id.toString(),
                                                type = 1,
                                                likeCount = video.collectNum.toInt(),
                                                videoUrl = video.videoUrl
                                            )
                                        )
                                    }
                                    // The adapter gets only this page together with isLoadMore,
                                    // and is then told that all of its data changed.
                                    mRecommendAdWallAdapter.updateData(wallpapers, isLoadMore)
                                    mRecommendAdWallAdapter.notifyDataSetChanged()

                                }
                            }
                            // Wallpaper records map to type 2, and a missing url is passed as an
                            // empty string.
                            2-> {
                                val wallpaperListModel = it.data as WallpaperListModel
                                if (!isLoadMore) {
                                    if (wallpaperListModel.records.isNotEmpty()) {
                                        nullDataView(false)
                                    } else {
                                        nullDataView(true)
                                    }
                                }
                                if (wallpaperListModel.records.isNotEmpty()) {
                                    wallpapers.clear()
                                    wallpaperListModel.records.forEach { video ->
                                        wallpapers.add(
                                            BaseWallpaperModel(
                                                title = video.name,
                                                url = video.url.orEmpty(),
                                                resId = com.jallenia.tools.R.mipmap.wallpaper_static_beauty,
                                                vipId = video.id.toString(),
                                                type = 2,
                                                likeCount = video.collectNum.toInt()
                                            )
                                        )
                                    }
                                    mRecommendAdWallAdapter.updateData(wallpapers, isLoadMore)
                                    mRecommendAdWallAdapter.notifyDataSetChanged()

                                }
                            }
                            else-> {
                                // Meme records map to type 5 and carry no like count or video url.
                                val memeModel = it.data as MemeModel
                                if (!isLoadMore) {
                                    if (memeModel.records.isNotEmpty()) {
                                        nullDataView(false)
                                    } else {
                                        nullDataView(true)
                                    }
                                }
                                if (memeModel.records.isNotEmpty()) {
                                    wallpapers.clear()
                                    memeModel.records.forEach { video ->
                                        wallpapers.add(
                                            BaseWallpaperModel(
                                                title = video.name,
                                                url = video.url,
                                                resId = com.jallenia.tools.R.mipmap.wallpaper_static_beauty,
                                                vipId = video.id.toString(),
                                                type = 5
                                            )
                                        )
                                    }
                                    mRecommendAdWallAdapter.updateData(wallpapers, isLoadMore)
                                    mRecommendAdWallAdapter.notifyDataSetChanged()

                                }
                            }
                        }


                    }
                } else if (!TextUtils.isEmpty(it.msg)) {
                    ToastUtils.showShort(it.msg)
                } else {
                    ToastUtils.showShort("网络请求失败~")
                }
            }
            // Ends both animations with a failed result; pageNo is unchanged, so the same page is
            // asked for on the next try.
            if (result.isFailure) {
                withContext(Dispatchers.Main) {
                    refreshLayout?.finishRefresh(false)
                    refreshLayout?.finishLoadMore(false)
                    ToastUtils.showShort("网络请求失败！")
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_desktop_wallpaper
    }

    override fun initDataObserver() {
    }

    /**
     * The field is set in the same main-thread call, before any reply handler posted to Main can
     * run, so the reply ends this gesture's animation.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fetchData(true)
        this.refreshLayout = refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh reloads the current category from its first page; the reply replaces the
        // empty-state decision and the grid contents.
        pageNo = 1
        fetchData(false)
        this.refreshLayout = refreshLayout

    }


}
