/*
 * Shows wallpaper lists in a three-column grid under five header buttons, each with its own row of
 * sub-tabs, and pages through server results with pull-to-refresh and load-more. The fields
 * tabIndex, classId and pageNumber are shared state that decide which list is fetched and what a
 * reply does to the grid. The usual path runs lazyLoadData or a header click, then highlightTab,
 * then populateTabs, then onTabSelected, then getData, then adapter.updateData. Refresh and
 * load-more skip the tab steps and call getData directly after setting pageNumber. initView must
 * run before these because it fills the fixed tab lists and creates the adapter and listeners.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentFreewallpaperClassifyTabBinding
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.adapter.FreewallpaperClassifyAdAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.NetworkUtil
import unnamed.apiService
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import unnamed.parseColor
import unnamed.setDebounceClickListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Implements the refresh-layout listener interfaces itself, and initView registers this fragment
 * for both refresh and load-more.
 */
class FreewallpaperClassifyTabFragment : BaseLazyFragment<BaseViewModel<*>, FragmentFreewallpaperClassifyTabBinding>(),
    OnLoadMoreListener, OnRefreshLoadMoreListener {

   
    /**
     * Header index 0 to 4, set only by highlightTab. It picks the sub-tab list in populateTabs,
     * the endpoint in getData and the click handling in initView.
     */
    private var tabIndex = 0

    /**
     * Numeric id parsed from the selected sub-tab's tag. It is sent as rankingType under header 1
     * and as classId under every other header.
     */
    private var classId = 0

    /**
     * Created in initView. It stays null until then, so each use goes through a safe call.
     */
    private var adapter: FreewallpaperClassifyAdAdapter? = null

    /**
     * The id is kept as a string in the tab tag, and onTabSelected parses it back with toInt, so
     * it must hold digits only.
     */
    class TabItem(val id:String,val name:String)

    /**
     * One list per header index, in the order populateTabs maps them. The first two are fixed and
     * the other three are filled from the server.
     */
    private val categoryTabs = ArrayList<TabItem>()
    private val rankingTabs = ArrayList<TabItem>()
    private val tabsTypeTwo = ArrayList<TabItem>()
    private val tabsTypeThree = ArrayList<TabItem>()
    private val tabsTypeFour = ArrayList<TabItem>()

    /**
     * One-based page counter. Only page 1 replaces the grid contents; any other page is appended.
     */
    private var pageNumber = 1

    /**
     * Fills the two fixed lists at once and starts three independent requests. Each request
     * appends to its list on the main thread only when the reply code is "200". A thrown error is
     * caught by runCatching without any handler, so that list simply stays empty. Calling this
     * twice would duplicate the fixed entries.
     */
    private fun initTabs() {
        categoryTabs.add(TabItem("4", "动漫"))
        categoryTabs.add(TabItem("5", "风景"))
        categoryTabs.add(TabItem("3", "明星"))
        categoryTabs.add(TabItem("9", "影视"))
        categoryTabs.add(TabItem("7", "宠物"))
        categoryTabs.add(TabItem("6", "汽车体育"))
        categoryTabs.add(TabItem("16", "可爱"))
        categoryTabs.add(TabItem("8", "美女"))
        categoryTabs.add(TabItem("10", "游戏"))
        categoryTabs.add(TabItem("17", "情侣"))
        categoryTabs.add(TabItem("2", "潮图"))
        categoryTabs.add(TabItem("18", "古风"))
        categoryTabs.add(TabItem("19", "标志"))
        categoryTabs.add(TabItem("20", "非主流"))
        categoryTabs.add(TabItem("21", "搞笑"))
        categoryTabs.add(TabItem("22", "节日"))
        categoryTabs.add(TabItem("24", "生活"))
        categoryTabs.add(TabItem("25", "植物"))

        rankingTabs.add(TabItem("1", "新图榜"))
        rankingTabs.add(TabItem("2", "热图榜"))
        rankingTabs.add(TabItem("3", "飙升榜"))
        rankingTabs.add(TabItem("4", "精选榜"))
        rankingTabs.add(TabItem("5", "特色榜"))

        // The list is mutated on Main, so it is never written from the IO thread while
        // populateTabs reads it.
        launch(Dispatchers.IO) {
            runCatching {
                val map = HashMap<String, String>()
                apiService().getTypeTwoTabs(map)
            }.onSuccess { apiResponseResult ->
                launch(Dispatchers.Main) {
                    // Any code other than "200" leaves the list untouched and shows no message.
                    if (apiResponseResult.code == "200") {
                        val records = apiResponseResult.data.records
                        for (record in records) {
                            tabsTypeTwo.add(TabItem(record.id.toString(),record.name))
                        }
                    }
                }
            }
        }

        launch(Dispatchers.IO) {
            runCatching {
                val map = HashMap<String, String>()
                apiService().getTypeThreeTabs(map)
            }.onSuccess { apiResponseResult ->
                launch(Dispatchers.Main) {
                    if (apiResponseResult.code == "200") {
                        val records = apiResponseResult.data.records
                        for (record in records) {
                            tabsTypeThree.add(TabItem(record.id.toString(),record.name))
                        }
                    }
                }
            }
        }

        launch(Dispatchers.IO) {
            runCatching {
                val map = HashMap<String, String>()
                apiService().getMemeClassList(map)
            }.onSuccess { apiResponseResult ->
                launch(Dispatchers.Main) {
                    if (apiResponseResult.code == "200") {
                        val records = apiResponseResult.data.records
                        for (record in records) {
                            tabsTypeFour.add(TabItem(record.id.toString(),record.name))
                        }
                    }
                }
            }
        }
    }

    /**
     * 网络请求
     */
    private fun getData() {
        // Captured before the request starts. For example, pageNumber 3 gives true, so updateData
        // appends and an empty reply keeps the current items.
        val isLoadMore = pageNumber != 1
        // The header and tab this request is for; a reply that comes after another was chosen is
        // dropped.
        val tab = tabIndex
        val id = classId
        // Every request asks for 20 items per page. For example, tabIndex 1 with classId 2 sends
        // rankingType=2 to getRankingList.
        launch(Dispatchers.IO) {
            runCatching {
                val map = HashMap<String, String>()
                map["pageNo"] = pageNumber.toString()
                map["pageSize"] = "20"
                    // Header 0 and any index outside 1 to 4 fall through to getClassifyList.
                    when(tabIndex){
                        1 -> {
                            map["rankingType"] = "$classId"
                            apiService().getRankingList(map)
                        }
                        2 -> {
                            map["classId"] = "$classId"
                            apiService().getClassifyTwoList(map)
                        }
                        3 -> {
                            map["classId"] = "$classId"
                            apiService().getClassifyThreeList(map)
                        }
                        4 -> {
                            map["classId"] = classId.toString()
                            apiService().getClassifyFourList(map)
                        }
                        else -> {
                            map["classId"] = "$classId"
                            apiService().getClassifyList(map)
                        }
                    }
            }.onSuccess { apiResponseResult ->
                launch(Dispatchers.Main) {
                    // Both spinners are stopped before the staleness check, so even a dropped
                    // reply ends the refresh or load-more animation.
                    mDataBinding.refreshLayout.finishRefresh(true)
                    mDataBinding.refreshLayout.finishLoadMore(true)
                    // For example, a reply for classId 4 that arrives after the user picked
                    // classId 5 is ignored, so it cannot overwrite the newer list.
                    if (tab != tabIndex || id != classId) return@launch
                    if( apiResponseResult.code == "200"){
                        // The current tabIndex is passed along with the records and the load-more
                        // flag.
                        adapter?.updateData(apiResponseResult.data.records, isLoadMore,tabIndex)
                        // An empty first page shows the empty layout. An empty later page leaves
                        // the grid as it is.
                        if(apiResponseResult.data.records.size == 0){
                            if(!isLoadMore){
                                nullDataView(true)
                            }
                        }else{
                            nullDataView(false)
                        }
                    }else{
                        // The server message is shown when present, otherwise a generic failure
                        // text. Only a failed first page switches to the empty layout; a failed
                        // later page is asked for again by the next load-more.
                        if (isLoadMore) pageNumber--
                        if(apiResponseResult.msg.isNotEmpty()) {
                            ToastUtils.showShort(apiResponseResult.msg)
                            if(!isLoadMore){
                                nullDataView(true)
                            }
                        } else{
                            ToastUtils.showShort("网络请求失败~")
                            if(!isLoadMore){
                                nullDataView(true)
                            }
                        }
                    }
                }
            }.onFailure {
                // Reached when the request throws, for example on a network or parsing error. No
                // reply code exists in that case.
                launch(Dispatchers.Main) {
                    mDataBinding.refreshLayout.finishRefresh(true)
                    mDataBinding.refreshLayout.finishLoadMore(true)
                    if (tab != tabIndex || id != classId) return@launch
                    ToastUtils.showShort("网络请求失败~")
                    if(!isLoadMore){
                        nullDataView(true)
                    } else {
                        // For example, a failed page 3 sets the counter back to 2.
                        pageNumber--
                    }
                }
            }
        }
    }

    /**
     * Selecting index 0 fires onTabSelected, which starts the first load. With no tabs, getTabAt
     * returns null and nothing is requested.
     */
    private fun selectFirstTab() {
        mDataBinding.classifyTab.getTabAt(0)?.select()
    }

    /**
     * Rebuilds the sub-tab row from the list for the given header. The lists are read as they
     * stand at call time, so server-filled lists show whatever has arrived by then.
     */
    private fun populateTabs(type: Int) {
        mDataBinding.classifyTab.removeAllTabs()
        // An index outside 0 to 4 gives null and leaves the tab row empty.
        val tabs: ArrayList<TabItem>? = when (type) {
            0 -> categoryTabs
            1 -> rankingTabs
            2 -> tabsTypeTwo
            3 -> tabsTypeThree
            4 -> tabsTypeFour
            else -> null
        }
        tabs?.forEach { item ->
            val tab = mDataBinding.classifyTab.newTab()
            tab.text = item.name
            // The tag carries the id that onTabSelected turns into classId.
            tab.tag = item.id
            mDataBinding.classifyTab.addTab(tab)
        }
        // Posted so the selection runs on a later main-thread pass, after the new tabs have been
        // added.
        mDataBinding.classifyTab.post { selectFirstTab() }
    }


    /**
     * 空数据布局展示
     */
    private fun nullDataView(isVisible: Boolean) {
        // Both views are looked up inside the included empty layout. The safe calls below skip
        // whichever one is absent.
        val ivEmpty = mDataBinding.nullDataLayout.findViewById<ImageView>(R.id.null_data_image)
        val tvEmpty = mDataBinding.nullDataLayout.findViewById<TextView>(R.id.tv_null_data)
        if (isVisible) {
            // The two views swap only when the visibility actually changes, but the icon and text
            // below are refreshed on every call.
            if (mDataBinding.nullDataLayout.visibility != View.VISIBLE){
                mDataBinding.recyclerView.visibility = View.GONE
                mDataBinding.nullDataLayout.visibility = View.VISIBLE
            }
            // The connection state at display time picks the content: connected shows the no-data
            // picture and text, otherwise the network-error ones.
            if(NetworkUtil.isNetworkConnected(requireContext())){
                ivEmpty?.setImageResource(R.mipmap.ic_null_data)
                tvEmpty?.text = requireContext().getText(R.string.null_data_txt)
            }else{
                ivEmpty?.setImageResource(R.mipmap.icon_error_network)
                tvEmpty?.text = requireContext().getText(R.string.null_data_network)
            }
        }else{
            if (mDataBinding.nullDataLayout.visibility != View.GONE) {
                mDataBinding.recyclerView.visibility = View.VISIBLE
                mDataBinding.nullDataLayout.visibility = View.GONE
            }
        }

    }

    /**
     * 点击顶部分类 item 后
     */
    private fun highlightTab(index: Int) {
        mDataBinding.ivTab1.visibility = View.INVISIBLE
        mDataBinding.tvTab1.setTextColor(parseColor("#121212"))
        mDataBinding.ivTab2.visibility = View.INVISIBLE
        mDataBinding.tvTab2.setTextColor(parseColor("#121212"))
        mDataBinding.ivTab3.visibility = View.INVISIBLE
        mDataBinding.tvTab3.setTextColor(parseColor("#121212"))
        mDataBinding.ivTab4.visibility = View.INVISIBLE
        mDataBinding.tvTab4.setTextColor(parseColor("#121212"))
        mDataBinding.ivTab5.visibility = View.INVISIBLE
        mDataBinding.tvTab5.setTextColor(parseColor("#121212"))
        when (index) {
            0 -> {
                mDataBinding.ivTab1.visibility = View.VISIBLE
                mDataBinding.tvTab1.setTextColor(parseColor("#FFB015"))
            }
            1 -> {
                mDataBinding.ivTab2.visibility = View.VISIBLE
                mDataBinding.tvTab2.setTextColor(parseColor("#689EF7"))
            }
            2 -> {
                mDataBinding.ivTab3.visibility = View.VISIBLE
                mDataBinding.tvTab3.setTextColor(parseColor("#FF82B1"))
            }
            3 -> {
                mDataBinding.ivTab4.visibility = View.VISIBLE
                mDataBinding.tvTab4.setTextColor(parseColor("#DBA2FF"))
            }
            4 -> {
                mDataBinding.ivTab5.visibility = View.VISIBLE
                mDataBinding.tvTab5.setTextColor(parseColor("#36EC8F"))
            }
        }

        // Must be set before populateTabs, because the tab selection it triggers calls getData,
        // which reads tabIndex to choose the endpoint.
        tabIndex = index
        populateTabs(index)
    }

    override fun getLayoutId() = R.layout.fragment_freewallpaper_classify_tab

    override fun initDataObserver() {
    }

    /**
     * initTabs runs first so the fixed lists exist before lazyLoadData calls highlightTab and
     * populateTabs reads them.
     */
    override fun initView() {
        // 初始化分类标签数据
        initTabs()

        (mDataBinding.classifyTab.getChildAt(0) as LinearLayout).showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        (mDataBinding.classifyTab.getChildAt(0) as LinearLayout).dividerDrawable = ContextCompat.getDrawable(requireContext(),
            R.drawable.divider_freewallpaper_classify_tab
        )

        adapter = FreewallpaperClassifyAdAdapter(requireActivity())
        // Three columns per row. Items whose view type is 1 span all 3 columns, and every other
        // item takes one.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter?.getItemViewType(position) == 1) 3
                else 1
            }
        }
        mDataBinding.recyclerView.layoutManager = gridLayoutManager
        mDataBinding.recyclerView.adapter = adapter
        // The click handling depends on the current header. Headers 0 and 1 open the whole loaded
        // list, so the clicked position indexes into it. Header 2 opens only the clicked item's
        // group, and headers 3 and 4 open the head-image browser with type 4 or 5.
        adapter?.setOnItemClickListener { data, position ->
            val newList = adapter?.data?: ArrayList()
            when(tabIndex){
                0->{
                    val modelList = ArrayList<PreviewImageModel>()
                    for (record in newList) {
                        modelList.add(PreviewImageModel(
                            record.id,
                            2,
                            record.url)
                        )
                    }
                    // The context is cast to BaseActivity, so the host must be one or the cast
                    // throws ClassCastException.
                    CommonUtil.toImageViewPreviewActivity(
                        context as BaseActivity<*, *>,
                        modelList,
                        position = position,
                        type = 2,
                        isAd = false)
                }
                1->{
                    // Under header 1 the clicked item's wallpaperType decides the viewer. Type 1
                    // previews the list as images, and any other value opens the video browser.
                    if(data.wallpaperType == 1){ //图片
                        val modelList = ArrayList<PreviewImageModel>()
                        for (record in newList) {
                            modelList.add(PreviewImageModel(
                                record.id,
                                2,
                                record.url)
                            )
                        }
                        CommonUtil.toImageViewPreviewActivity(
                            context as BaseActivity<*, *>,
                            modelList,
                            position = position,
                            type = 2,
                            isAd = false)
                    }else{ //视频列表
                        // The three arrays are built from the same list in the same order, so
                        // position points at the same item in each.
                        val videoUrls = newList.map { it.videoUrl }.toTypedArray()
                        val covers = newList.map { it.url }.toTypedArray()
                        val ids = newList.map { it.id.toString() }.toTypedArray()
                        VideoBrowseActivity.launcher.start(context as BaseActivity<*, *>,
                            videoUrls, covers, ids,  position
                        )
                    }

                }
                2->{
                    CommonUtil.toGroupsImageViewPreviewActivity(
                        requireActivity(),
                        data.name,
                        data.id.toString()
                    )
                }
                3->{
                    val covers = newList.map { it.url }.toTypedArray()
                    val ids = newList.map { it.id.toString() }.toTypedArray()
                    HeadImageBrowseActivity.LAUNCHER.start(
                        context as BaseActivity<*, *>,
                        covers,
                        ids,
                        position,
                        4,
                        false
                    )
                }
                4->{
                    val covers = newList.map { it.url }.toTypedArray()
                    val ids = newList.map { it.id.toString() }.toTypedArray()
                    HeadImageBrowseActivity.LAUNCHER.start(context as BaseActivity<*, *>, covers, ids,
                        position,5, false)
                }
            }

        }
        mDataBinding.refreshLayout.setOnRefreshListener(this)
        mDataBinding.refreshLayout.setOnLoadMoreListener(this)

        //点击顶部分类
        mDataBinding.clTab1.setDebounceClickListener {
            highlightTab(0)
        }
        mDataBinding.clTab2.setDebounceClickListener {
            highlightTab(1)
        }
        mDataBinding.clTab3.setDebounceClickListener {
            highlightTab(2)
        }
        mDataBinding.clTab4.setDebounceClickListener {
            highlightTab(3)
        }
        mDataBinding.clTab5.setDebounceClickListener {
            highlightTab(4)
        }

        // Every new sub-tab selection restarts at page 1 for the tab's id. Reselecting the same
        // tab does nothing.
        mDataBinding.classifyTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (null == tab) return
                // Throws NumberFormatException if a tag is not a numeric string.
                classId = (tab.tag as String).toInt()
                pageNumber = 1
                getData()
                // 延迟执行
                mDataBinding.classifyTab.postDelayed({
                    mDataBinding.recyclerView.scrollToPosition(0)
                }, 500)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Reapplies the current header, which rebuilds its sub-tabs and, through the first tab's
     * selection, reloads page 1.
     */
    override fun lazyLoadData() {
        highlightTab(tabIndex)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request, and getData treats any page other than 1 as a
        // continuation; getData steps it back when that page fails.
        pageNumber++
        getData()
    }

    /**
     * Resetting to page 1 makes getData replace the grid, and an empty reply then shows the empty
     * layout.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        getData()
    }

}
