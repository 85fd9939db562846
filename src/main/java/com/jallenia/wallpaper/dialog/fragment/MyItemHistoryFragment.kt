/*
 * Shows one category of the user's saved items in a three-column grid with pull-to-refresh. The
 * category can be download records, collections or browsing history. newInstance stores a category
 * name and a type code in the arguments, and onCreate reads them back. initView builds the grid
 * and the listeners, and lazyLoadData starts a refresh that runs onRefresh and then loadData.
 * loadData chooses a repository from type and from the code that resolveType derives from the
 * name, wraps each record in a BaseDbBean and passes the list through PageHelper to the adapter.
 * Tapping an item opens a browser activity for its kind, and an OK result from that activity
 * reloads the list from page 1.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.CollectGroupBean
import com.jallenia.wallpaper.adapter.WallpaperTypeAdapter
import com.jallenia.wallpaper.databinding.FragmentWallpaperVideoBinding
import com.jallenia.wallpaper.db.BaseDbBean
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.db.HistoryBean
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import unnamed.CollectRepository
import unnamed.DensityUtil
import unnamed.DownloadRepository
import unnamed.EventRegistrable
import unnamed.HistoryRepository
import unnamed.JsonUtil
import unnamed.LogUtil
import unnamed.MultiItemEntity
import unnamed.OnRefreshLoadMoreListener
import unnamed.PageHelper
import unnamed.RefreshLayout

/**
 * The fragment is its own refresh and load-more listener, so onRefresh and onLoadMore are the only
 * paths into loadData.
 */
class MyItemHistoryFragment : BaseLazyFragment<BaseViewModel<*>, FragmentWallpaperVideoBinding>(),
    EventRegistrable, OnRefreshLoadMoreListener {


    /**
     * Used in log lines and mapped by resolveType to the valType sent to every repository. Any
     * name other than the five known ones maps to -1.
     */
    private var className :String? = null  //对应的 title 名称
    /**
     * Besides 1 and 2, the codes 4 to 7 also use the paged collection query. Every other value,
     * including 0 when the argument is missing, reads browsing history.
     */
    private var type  = 0  //   1 下载记录   2 收藏
    /**
     * Sent as a string only to the collection queries. It is reset to 1 on refresh and raised
     * before each load-more. The download and history queries ignore it.
     */
    private var page = 1

    companion object {
        /**
         * The bundle keys written here must match the ones onCreate reads, or className stays null
         * and type stays 0.
         */
        fun newInstance(className: String, type: Int): MyItemHistoryFragment =
            MyItemHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString("className_key", className)
                    putInt("type_key", type)
                }
            }
    }

    override fun initDataObserver() {
    }

    override fun getLayoutId() = R.layout.fragment_wallpaper_video

    override fun initView() {
        // loadView registers the refresh listener that turns the autoRefresh in lazyLoadData into
        // a call to onRefresh.
        loadView()
    }

    override fun lazyLoadData() {
        // The refresh reaches loadData through onRefresh with page already reset to 1.
        mDataBinding.fragmentVideoSmart.autoRefresh()
    }

    private fun loadData(refresh: RefreshLayout){
        // A null or empty name returns here before any repository call, so nothing is shown or
        // finished.
        if (TextUtils.isEmpty(className)){
            ToastUtils.showShort("className 传递失败！")
            return
        }
        // For example, className "壁纸" gives valType 2, and a name outside the five known ones
        // gives -1.
        val valType = this.resolveType()
        // The download query takes no page, and loadView disables load-more for type 1, so all
        // records come back in one call.
        if (type == 1) { //下載記錄
            DownloadRepository.fetchDownloads(valType = valType) { downloads ->
                if (downloads.isNotEmpty()) {
                    LogUtil.log("${className} 获取数据：$downloads")
                    nullDataView(false)
                    val res = mutableListOf<BaseDbBean>()
                    for (bean: DownloadLogBean in downloads) {
                        // Every branch wraps its records in BaseDbBean, so the adapter always
                        // receives one bean type whatever the source.
                        val dbBean = BaseDbBean().setDataType(bean)

                        try {
                            // For group records the url field holds a JSON array of
                            // CollectGroupBean. If parsing fails, the exception is printed and the
                            // item is still added without groupImage.
                            if (bean.type == 3) {//组图
                                val array =
                                    JsonUtil.fromJson<Array<CollectGroupBean>>(
                                        bean.url,
                                        JsonUtil.arrayTypeOf(CollectGroupBean::class.java)
                                    )
                                dbBean.groupImage = array
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        res.add(dbBean)
                    }
                    // Every branch uses a page size of 6. First loads replace the adapter contents
                    // with submitList.
                    PageHelper.paginate(
                        data = res,
                        pageSize = 6,
                        defaultPageSize = 6,
                        onDataCallback = { data -> adapter?.submitList(data) }
                    )
                } else {
                    nullDataView(true)
                }
                // finishRefresh runs after both the empty and the non-empty result.
                refresh.finishRefresh()
            }
        } else {
            when (type) {
                2 -> {
                    // Only the wallpaper name (valType 2) uses the wallpaper-specific query. Any
                    // other name, such as "视频" with valType 1, goes to fetchCollect below.
                    if (valType == 2) { //收藏 壁纸
                        CollectRepository.fetchCollectWallpapers(valType = valType, page = page.toString()) { list ->
                            if (page == 1) {
                                if (list.isNotEmpty()) {
                                    LogUtil.log("${className} 获取数据：$list")
                                    nullDataView(false)

                                    val entities = mutableListOf<BaseDbBean>()
                                    for(db in list){
                                        entities.add(BaseDbBean().setDataType(db))
                                    }

                                    PageHelper.paginate(
                                        data = entities,
                                        pageSize = 6,
                                        defaultPageSize = 6,
                                        onDataCallback = { data -> adapter?.submitList(data) }
                                    )
                                } else {
                                    // An empty first page clears any items already shown before
                                    // the empty view appears, so a refresh never leaves stale
                                    // items under it.
                                    adapter?.submitList(emptyList<MultiItemEntity>().toMutableList())
                                    nullDataView(true)
                                }
                                refresh.finishRefresh()
                            }else{
                                // Each later page goes through PageHelper like the first page and
                                // is appended to the pages already shown.
                                if (list.isNotEmpty()){
                                    //当前 page 有数据
                                    val entities = mutableListOf<BaseDbBean>()
                                    for(db in list){
                                        entities.add(BaseDbBean().setDataType(db))
                                    }

                                    PageHelper.paginate(
                                        data = entities,
                                        pageSize = 6,
                                        defaultPageSize = 6,
                                        onDataCallback = { data -> adapter?.addData(data) }
                                    )
                                }
                                // finishLoadMore runs even when the page came back empty. page
                                // keeps its raised value, so the next load-more asks for the page
                                // after it.
                                refresh.finishLoadMore()
                            }

                        }
                    } else { //收藏
                        // Same first-page and later-page handling as the wallpaper query, but
                        // through the general collection call with the derived valType.
                        CollectRepository.fetchCollect(valType = valType, page = page.toString()) { list ->
                            if (page == 1) {
                                if (list.isNotEmpty()) {
                                    LogUtil.log("${className} 获取数据：$list")
                                    nullDataView(false)

                                    val entities = mutableListOf<BaseDbBean>()
                                    for(db in list){
                                        entities.add(BaseDbBean().setDataType(db))
                                    }


                                    PageHelper.paginate(
                                        data = entities,
                                        pageSize = 6,
                                        defaultPageSize = 6,
                                        onDataCallback = { data -> adapter?.submitList(data) }
                                    )
                                } else {
                                    adapter?.submitList(emptyList<MultiItemEntity>().toMutableList())
                                    nullDataView(true)
                                }
                                refresh.finishRefresh()
                            }else{
                                if (list.isNotEmpty()){
                                    //当前 page 有数据
                                    val entities = mutableListOf<BaseDbBean>()
                                    for(db in list){
                                        entities.add(BaseDbBean().setDataType(db))
                                    }

                                    PageHelper.paginate(
                                        data = entities,
                                        pageSize = 6,
                                        defaultPageSize = 6,
                                        onDataCallback = { data -> adapter?.addData(data) }
                                    )

                                }

                                refresh.finishLoadMore()
                            }

                        }
                    }
                }
                else -> {
                    when(type){
                        // Types 4 to 7 share the general collection query with paging. Load-more
                        // is enabled for them in loadView.
                        4,5,6,7 -> {
                            CollectRepository.fetchCollect(valType = valType, page = page.toString()) { list ->
                                if (page == 1) {
                                    if (list.isNotEmpty()) {
                                        LogUtil.log("${className} 获取数据：$list")
                                        nullDataView(false)

                                        val entities = mutableListOf<BaseDbBean>()
                                        for(db in list){
                                            entities.add(BaseDbBean().setDataType(db))
                                        }


                                        PageHelper.paginate(
                                            data = entities,
                                            pageSize = 6,
                                            defaultPageSize = 6,
                                            onDataCallback = { data -> adapter?.submitList(data) }
                                        )
                                    } else {
                                        adapter?.submitList(emptyList<MultiItemEntity>().toMutableList())
                                        nullDataView(true)
                                    }
                                    refresh.finishRefresh()
                                } else {
                                    if (list.isNotEmpty()) {
                                        //当前 page 有数据
                                        val entities = mutableListOf<BaseDbBean>()
                                        for(db in list){
                                            entities.add(BaseDbBean().setDataType(db))
                                        }

                                        PageHelper.paginate(
                                            data = entities,
                                            pageSize = 6,
                                            defaultPageSize = 6,
                                            onDataCallback = { data -> adapter?.addData(data) }
                                        )
                                    }
                                    refresh.finishLoadMore()
                                }
                            }
                        }

                        else -> {
                            // History loads in one call without a page. Load-more stays disabled
                            // for these types, so only finishRefresh is needed.
                            HistoryRepository.fetchHistory(valType = valType) { list ->
                                if (list.isNotEmpty()) {
                                    LogUtil.log("${className} 获取数据：$list")
                                    nullDataView(false)
                                    val res = mutableListOf<BaseDbBean>()
                                    for (bean: HistoryBean in list) {
                                        // A record is skipped only when both url and coverUrl are
                                        // empty. A record with an empty url but a cover is kept.
                                        if (TextUtils.isEmpty(bean.url) && TextUtils.isEmpty(bean.coverUrl)) continue

                                        val dbBean = BaseDbBean().setDataType(bean)
                                        try {
                                            if (bean.type == 3) {//组图
                                                val array = JsonUtil.fromJson<Array<CollectGroupBean>>(
                                                    bean.url,
                                                    JsonUtil.arrayTypeOf(CollectGroupBean::class.java)
                                                )
                                                dbBean.groupImage = array
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        res.add(dbBean)
                                    }

                                    PageHelper.paginate(
                                        data = res,
                                        pageSize = 6,
                                        defaultPageSize = 6,
                                        onDataCallback = { data -> adapter?.submitList(data) }
                                    )
                                } else {
                                    nullDataView(true)
                                }
                                refresh.finishRefresh()
                            }
                        }
                    }

                }
            }
        }
    }





    /**
     * Set in loadView. Until then, the ?. calls in the repository callbacks do nothing.
     */
    private var adapter : WallpaperTypeAdapter? = null

    private fun loadView(){

        // Load-more is switched on only for the types whose queries send page. Every other type
        // relies on refresh alone.
        if (type == 2 ||  //收藏
            type == 4 ||
            type == 5 ||
            type == 6 ||
            type == 7
            ){
            mDataBinding.fragmentVideoSmart.setEnableLoadMore(true)
            mDataBinding.fragmentVideoSmart.setOnLoadMoreListener(this)
        } else{
            mDataBinding.fragmentVideoSmart.setEnableLoadMore(false)
        }
        mDataBinding.fragmentVideoSmart.setOnRefreshListener(this)
        //判断是否是头像或者表情包

        val  isAvatar = className == "头像"  || className == "表情包"


        // The same column count drives the divider decoration, the layout manager and the span
        // lookup for full-row items.
        val columns = 3
        // 10dp is converted to pixels and used for both gaps.
        val horizontalSpacing = DensityUtil.dp2px(10)
        val verticalSpacing = DensityUtil.dp2px(10)
        // 添加ItemDecoration
        mDataBinding.fragmentVideoRecycler.addItemDecoration(
            GridDividerItemDecoration(
                spanCount = columns,
                hSpacing = horizontalSpacing,
                vSpacing = verticalSpacing
            )
        )

        val layoutManager = GridLayoutManager(requireContext(), columns)

        // 配置跨列逻辑，让广告占据整行,  普通壁纸占据1列

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, view type 2 spans all 3 columns. Any other type takes one column,
                // and so does position lookup while the adapter is still null (treated as 0).
                val viewType = adapter?.getItemViewType(position) ?: 0
                return if (viewType == 2) {
                    columns // 广告占据整行
                } else {
                    1 // 普通壁纸占据1列
                }
            }
        }
        mDataBinding.fragmentVideoRecycler.layoutManager = layoutManager

        // The layout manager is created before the adapter, but its span lookup reads adapter only
        // when asked, so the order is harmless.
        adapter = WallpaperTypeAdapter(requireActivity(), isAvatar,viewModel)
        mDataBinding.fragmentVideoRecycler.adapter = adapter
        //绑定滑动监听
        adapter?.bindScrollAndDataObservers()
        adapter?.apply {
            // Receives the tapped item and its position. The browsers page through childList,
            // which holds only the regular items.
            adItemCallback = { item, position ->
                val bean = item.data as BaseDbBean
                val childList = mutableListOf<BaseDbBean>()
                adapter?.data?.forEach {
                    // Items with any other itemType, such as full-row entries, are left out of the
                    // list handed to the browsers.
                    if (it.itemType == 1){//常规类型
                        childList.add(it.data as BaseDbBean)
                    }
                }

                when (bean.type) {
                    1 -> { // 视频
                        // Example: an item with an empty videoUrl and url "a.mp4" contributes
                        // "a.mp4" to the list.
                        val videoUrlList = Array<String>(childList.size) { index ->
                            // 如果 videoUrl 为空，返回 url 字段
                            var videoUrl = childList[index].videoUrl
                            if (TextUtils.isEmpty(videoUrl)) {
                                videoUrl = childList[index].url
                            }
                            videoUrl
                        }

                        val coverImgList =
                            Array<String>(childList.size) { index -> childList[index].coverUrl }

                        // ids are converted to strings for the video browser. The avatar branch
                        // below passes id unchanged.
                        val videoIdList = Array<String>(childList.size) { childList[it].id.toString() }

                        // The browser's result comes back through launcher to
                        // handleActivityResult.
                        launcher.launch(
                            VideoBrowseActivity.launcher.createIntent(
                                requireActivity(),
                                videoUrlList,
                                coverImgList,
                                videoIdList,
                                position,
                                false
                            )
                        )
                    }
                    // Avatar and sticker items share one browser, and bean.type is passed so it
                    // can tell the two apart.
                    4,5 -> { //头像、表情包
                        val imageUrlList = Array<String>(childList.size) { index ->
                            childList[index].url
                        }
                        val idList = Array<String>(childList.size) { childList[it].id }
                        launcher.launch(
                            HeadImageBrowseActivity.LAUNCHER.createIntent(
                                requireActivity(),
                                imageUrlList, idList,
                                position, bean.type, false
                            )
                        )
                    }
                    3 -> {//组图
                        // Group images open from the tapped bean's name and id alone, not from
                        // childList.
                        launcher.launch(
                            CommonUtil.launchGroupsImageViewPreviewActivity(
                                requireActivity(),
                                bean.name,
                                bean.id
                            )
                        )
                    }
                    else -> {
                        // Every other bean type opens the generic image preview, with each regular
                        // item turned into a PreviewImageModel of type 2.
                        val previewList = mutableListOf<PreviewImageModel>().apply {
                            childList.forEach {
                                add(
                                    PreviewImageModel(
                                        type = 2,
                                        id = if (!TextUtils.isEmpty(it.id)) {
                                            // "42" becomes 42, while "abc" throws, is printed and
                                            // becomes 0. An empty id skips parsing and also
                                            // becomes 0.
                                            try {  //此处做了防御
                                                it.id.toInt()
                                            }catch (e:Exception){
                                                e.printStackTrace()
                                                0
                                            }
                                        }else{
                                            0
                                        },
                                        url = it.url
                                    )
                                )
                            }
                        }
                        // isV2 is taken from the tapped bean only, not from each item in the list.
                        launcher.launch(
                            CommonUtil.launchImageViewPreviewActivity(
                                requireActivity(),
                                ArrayList(previewList),
                                isFull = bean.type != 5,
                                position = position,
                                type = 2,
                                isAd = false,
                                isFromSearch = false,
                                isV2 = bean.isV2)
                        )
                    }
                }

            }
        }


    }

    /**
     * Called with false before a non-empty list is shown and with true when a query returns
     * nothing.
     */
    private fun nullDataView(isNull: Boolean) {
        PageHelper.toggleNullData(
            requireActivity(),
            smartRefresh = mDataBinding.fragmentVideoSmart,
            nullDataLayout = mDataBinding.fragmentVideoNullData,
            isNull = isNull
        )
    }


    /**
     * Registered in a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleActivityResult(result)
        }

    private fun handleActivityResult(result: ActivityResult) {
        // Only RESULT_OK triggers the reload. A cancel or any other code leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            mDataBinding.fragmentVideoSmart.autoRefresh()
        }
    }



    /**
     *  对应的 类型 type ： 1 视频  2 壁纸  3 组图  4 头像  5 表情包  其它 -1
     */
    private fun resolveType():Int{
        // className must match exactly, so null or any other spelling falls to -1, which is still
        // passed as valType.
        when(className) {
            "视频" -> {
                return 1
            }
            "组图" -> {
                return 3
            }
            "壁纸" -> {
                return 2
            }
            "头像" -> {
                return 4
            }
            "表情包" -> {
                return 5
            }
            else -> {
                return -1
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
         // Resetting page sends the collection callbacks down their first-page path, which
         // replaces the list.
         page = 1
        loadData(refreshLayout)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
         // page is raised before the query, so the callbacks see a value above 1 and append with
         // addData.
         page++
        loadData(refreshLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, className stays null and loadData stops at its empty check. If the
        // bundle lacks type_key, getInt returns 0, which selects history.
        arguments?.let {
            className = it.getString("className_key")
            type = it.getInt("type_key")
        }
    }
}
