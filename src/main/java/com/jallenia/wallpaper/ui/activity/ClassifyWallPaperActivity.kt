/*
 * Shows one of five kinds of image list, chosen by the integer extra "Classify_Type": wallpaper
 * categories (0), ranking lists (1), picture groups (2), head-image categories (3) and emoticon
 * categories (4). initView reads the type, builds a row of tabs in initTabs, sets up a
 * three-column grid and the refresh layout, and then attaches the item-click and tab-selection
 * listeners. Every request goes through loadPage. It reads the shared tabId, page and classifyType
 * fields, calls the endpoint for the type on Dispatchers.IO and applies the reply on the main
 * thread. Pull-to-refresh, load-more and tab selection only change page or tabId before calling
 * loadPage, and a failed load-more moves page back.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityClassifyWallpaperBinding
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.FreewallpaperClassifyAdAdapter
import com.jallenia.wallpaper.ui.fragment.FreewallpaperClassifyTabFragment
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.EventRegistrable
import unnamed.NetworkUtil
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout
import unnamed.apiService

class ClassifyWallPaperActivity : BaseActivity<BaseViewModel<*>, ActivityClassifyWallpaperBinding>(), EventRegistrable,
    OnRefreshLoadMoreListener {
    companion object {
        /**
         * Opens the screen for one list kind. For a classifyType outside 0 to 4, initTabs builds
         * no tabs and starts no load.
         */
        fun start(context: Context, classifyType: Int) {
            val intent = Intent(context, ClassifyWallPaperActivity::class.java)
            // The key must match the one initView reads, and a missing extra is read as 0, the
            // wallpaper categories.
            intent.putExtra("Classify_Type", classifyType)
            context.startActivity(intent)
        }
    }

    /**
     * Id of the selected tab. loadPage sends it as rankingType for type 1 and as classId for types
     * 0, 3 and 4, and type 2 ignores it.
     */
    private var tabId = 0
    private var adapter: FreewallpaperClassifyAdAdapter? = null
    /**
     * Copied from the intent in initView before initTabs runs, because initTabs, loadPage and the
     * click handler all branch on it.
     */
    private var classifyType = 0
    /**
     * One-based page number sent as pageNo. loadPage treats any value other than 1 as a load-more.
     */
    private var page = 1
    /**
     * Tab entries in display order. loadContent reads index 0, so types 0, 1 and 2 fill the list
     * before calling it, and types 3 and 4 fill it from the server reply.
     */
    private val tabs = arrayListOf<FreewallpaperClassifyTabFragment.TabItem>()

    override fun getLayoutId(): Int {
        return R.layout.activity_classify_wallpaper
    }

    override fun initView() {
        classifyType = intent.getIntExtra("Classify_Type", 0)
        initTabs()
        mDataBinding.refreshLayout.setOnRefreshListener(this)
        mDataBinding.refreshLayout.setOnLoadMoreListener(this)
        adapter = FreewallpaperClassifyAdAdapter(this)

        // Three columns. The span lookup below returns 3 for full-width items, so the column count
        // and that return value have to change together.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 类型为 1 的项横跨整行，其余占一列
                return if (adapter?.getItemViewType(position) == 1) 3 else 1
            }
        }
        mDataBinding.recyclerView.layoutManager = layoutManager
        mDataBinding.recyclerView.adapter = adapter
        // Runs after initTabs. For types 0 and 1, tabs added synchronously get no onTabSelected
        // call, so loadContent loads the first tab. For types 3 and 4, tabs arrive later, after this
        // listener is attached, and selecting the first one loads it.
        initListener()
    }

    private fun initListener() {
        mDataBinding.titleBar.back.setOnClickListener { finish() }
        // Apart from type 2, each branch opens a viewer with the whole current adapter list and
        // the clicked position, so the viewer covers everything loaded so far. data is the clicked
        // item.
        adapter?.setOnItemClickListener { data, pos ->
            val dataList = adapter?.data ?: arrayListOf()
            when (classifyType) {
                0 -> {
                    // Each item becomes a PreviewImageModel with type 2 and its url, in adapter
                    // order, so pos points at the same item in the preview list.
                    val previewModels = ArrayList<PreviewImageModel>()
                    for (resDTO in dataList) {
                        previewModels.add(
                            PreviewImageModel(
                                resDTO.id,
                                2,
                                resDTO.url
                            )
                        )
                    }
                    CommonUtil.toImageViewPreviewActivity(
                        this, previewModels,
                        position = pos, type = 2,
                        isAd = false)
                }

                1 -> {
                    // Ranking items with wallpaperType 1 open the image preview, and any other
                    // value opens the video viewer.
                    when (data.wallpaperType) {
                        1 -> {
                            val previewModels = ArrayList<PreviewImageModel>()
                            for (resDTO in dataList) {
                                previewModels.add(
                                    PreviewImageModel(
                                        resDTO.id,
                                        2,
                                        resDTO.url
                                    )
                                )
                            }

                            CommonUtil.toImageViewPreviewActivity(
                                this, previewModels,
                                position = pos, type = 2,
                                isAd = false)
                        }

                        else -> {
                            // The three arrays are built from the same list in the same order, so
                            // index i in each refers to the same item and pos selects the clicked
                            // one.
                            VideoBrowseActivity.launcher.start(
                                this,
                                dataList.map { it.videoUrl }.toTypedArray(),
                                dataList.map { it.coverUrl }.toTypedArray(),
                                dataList.map { it.id.toString() }.toTypedArray(),
                                pos)
                        }
                    }
                }

                2 -> {
                    // Picture groups open a viewer for the clicked group alone, by its name and
                    // id, not for the loaded list.
                    CommonUtil.toGroupsImageViewPreviewActivity(
                        this@ClassifyWallPaperActivity,
                        data.name,
                        data.id.toString()
                    )
                }

                3 -> {
                    // Head images and emoticons share this viewer. The two calls differ only in
                    // the 4 passed here and the 5 passed for type 4.
                    HeadImageBrowseActivity.LAUNCHER.start(
                        this,
                        dataList.map { it.url }.toTypedArray(),
                        dataList.map { it.id.toString() }.toTypedArray(),
                        pos,
                        4,
                        false)
                }

                4 -> {
                    HeadImageBrowseActivity.LAUNCHER.start(
                        this,
                        dataList.map { it.url }.toTypedArray(),
                        dataList.map { it.id.toString() }.toTypedArray(),
                        pos,
                        5,
                        false)
                }
            }
        }
        // The selected style here (black, bold, 14sp, cl_root selected) repeats the style addTab
        // gives the first tab, and the unselected style repeats addTab's defaults, so the three
        // places must change together.
        mDataBinding.classifyTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val customView = tab.customView
                if (customView != null) {
                    val tvTabName = customView.findViewById<TextView>(R.id.tab_name)
                    if (tvTabName != null) {
                        tvTabName.setTextColor(Color.parseColor("#000000"))
                        tvTabName.setTypeface(null, Typeface.BOLD)
                        tvTabName.textSize = 14f
                        tab.customView?.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)?.isSelected =
                            true
                    }
                }
                // The tag is the TabItem id string set by addTab, so "16" becomes 16, and a tag
                // that is not a number throws here. A tab switch always restarts at page 1, so the
                // next load is not a load-more.
                tabId = (tab.tag as String).toInt()
                page = 1
                loadPage()
                // Scrolls to the top half a second later, whether or not the new page has arrived
                // by then.
                mDataBinding.classifyTab.postDelayed({
                    mDataBinding.recyclerView.scrollToPosition(0)
                }, 500)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        val tvTabName = customView.findViewById<TextView>(R.id.tab_name)
                        if (tvTabName != null) {
                            tvTabName.setTextColor(Color.parseColor("#FFB0B0B0"))
                            tvTabName.setTypeface(null, Typeface.NORMAL)
                            tvTabName.textSize = 12f
                            tab.customView?.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)?.isSelected =
                                false
                        }
                    }
                }
            }

            // Reselecting the current tab does nothing. It neither reloads nor scrolls.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun initDataObserver() {
    }

    /**
     * Used where tabs are built without a request. It throws on an empty list, so callers add at
     * least one entry first, and for type 2 that single entry has id "0".
     */
    private fun loadContent() {
        tabId = tabs[0].id.toInt()
        loadPage()
    }

    /**
     * Pull-to-refresh asks again for the first page of the current tab.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadPage()
    }

    /**
     * The page is advanced before the request. A failed load-more rolls it back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with page 1 shown, page becomes 2 and loadPage sees page != 1, so it treats the
        // call as a load-more. If that request fails, page goes back to 1, and the next load-more
        // asks for 2 again.
        page += 1
        loadPage()
    }

    override fun onResume() {
        super.onResume()
        // initData runs on the first onResume only. Later resumes, such as coming back from a
        // viewer, do not call it again.
        if(!hasLoadedInitialData) {
            hasLoadedInitialData = true
            initData()
        }
    }

    //首次加载初始化下数据
    private var hasLoadedInitialData = false

    private fun loadPage() {
        // Taken before the coroutine starts, so the empty-state and rollback handling follow the
        // page value at call time, even if page changes while the request runs.
        val isLoadMore = page != 1
        launch(Dispatchers.IO) {
            runCatching {
                val params = HashMap<String, String>()
                params["pageNo"] = page.toString()
                // The page size is fixed at 20 for every type.
                params["pageSize"] = "20"
                when (classifyType) {
                    1 -> {
                        params["rankingType"] = tabId.toString()
                        apiService().getRankingList(params)
                    }

                    2 -> {
                        //图集
                        params["classId"] = "0"
                        apiService().getGroupPictures(params)
                    }

                    3 -> {
                        //头像
                        params["classId"] = tabId.toString()
                        apiService().getHeadImages(params)
                    }

                    4 -> {
                        //表情包
                        params["classId"] = tabId.toString()
                        apiService().getEmoticons(params)
                    }

                    else -> {
                        // Reached for type 0 and any other value not listed above.
                        params["classId"] = tabId.toString()
                        apiService().getClassWallpapers(params)
                    }
                }
            }.onSuccess {
                launch(Dispatchers.Main) {
                    // The server code is compared as a string. Any value but "200" goes to the
                    // failure branch, even though the call itself returned.
                    if (it.code == "200") {
                        // Runs before the empty check, so the adapter also receives an empty page
                        // together with the load-more flag and the list type.
                        adapter?.updateData(it.data.records, isLoadMore, classifyType)
                        // An empty first page shows the empty state. An empty later page leaves
                        // the current list on screen.
                        if (it.data.records.size == 0) {
                            if (!isLoadMore) {
                                showEmptyState(true)
                            }
                        } else {
                            showEmptyState(false)
                        }
                    } else {
                        // Failures show the server message when there is one, otherwise a generic
                        // text. Only a first-page failure hides the list; a failed later page is
                        // asked for again on the next load-more.
                        if (isLoadMore) page -= 1
                        if (it.msg.isNotEmpty()) {
                            ToastUtils.showShort(it.msg)
                            if (!isLoadMore) {
                                showEmptyState(true)
                            }
                        } else {
                            ToastUtils.showShort("网络请求失败~")
                            if (!isLoadMore) {
                                showEmptyState(true)
                            }
                        }
                    }
                    // Both finish calls run whichever gesture started the load, and both gestures
                    // are enabled again afterwards. The failure path below ends with the same four
                    // calls.
                    mDataBinding.refreshLayout.finishRefresh()
                    mDataBinding.refreshLayout.finishLoadMore()
                    mDataBinding.refreshLayout.setEnableRefresh(true)
                    mDataBinding.refreshLayout.setEnableLoadMore(true)
                }
            }.onFailure {
                // Reached when the request throws. A first page hides the list, and a later page
                // only rolls page back so the next load-more repeats it.
                launch(Dispatchers.Main) {
                    ToastUtils.showShort("网络请求失败~")
                    if (!isLoadMore) {
                        showEmptyState(true)
                    } else {
                        page -= 1
                    }
                    mDataBinding.refreshLayout.finishRefresh()
                    mDataBinding.refreshLayout.finishLoadMore()
                    mDataBinding.refreshLayout.setEnableRefresh(true)
                    mDataBinding.refreshLayout.setEnableLoadMore(true)
                }
            }
        }
    }


    /**
     * Builds the tabs for classifyType and sets the title. Types 0 and 1 use fixed id and name
     * pairs and load at once. Type 2 hides the tab row and uses one entry. Types 3 and 4 fetch
     * their categories first.
     */
    private fun initTabs() {
        when (classifyType) {
            0 -> {
                mDataBinding.titleBar.title.text = "分区"

                // Entries appear in this order, and the first one is styled as selected by addTab
                // and loaded by loadContent. The ids are sent as classId and need not be in
                // numeric order.
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("4", "动漫"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("5", "风景"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("3", "明星"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("9", "影视"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("7", "宠物"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("6", "汽车体育"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("16", "可爱"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("8", "美女"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("10", "游戏"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("17", "情侣"))

                tabs.add(FreewallpaperClassifyTabFragment.TabItem("2", "潮图"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("18", "古风"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("19", "标志"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("20", "非主流"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("21", "搞笑"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("22", "节日"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("24", "生活"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("25", "植物"))

                tabs.forEachIndexed { index, tabItem ->
                    addTab(index, tabItem)
                }
                loadContent()
            }

            1 -> {
                mDataBinding.titleBar.title.text = "排行"

                // These ids are sent as rankingType, not classId, by loadPage.
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("1", "新图榜"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("2", "热图榜"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("3", "飙升榜"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("4", "精选榜"))
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("5", "特色榜"))

                tabs.forEachIndexed { index, tabItem ->
                    addTab(index, tabItem)
                }
                loadContent()
            }

            2 -> {
                mDataBinding.titleBar.title.text = "组图"
                mDataBinding.bgImage.setImageResource(R.mipmap.bg_user)
                // The tab row is hidden because this type has a single entry and loadPage ignores
                // tabId for it.
                mDataBinding.classifyTab.visibility = View.GONE
                tabs.add(FreewallpaperClassifyTabFragment.TabItem("0", ""))
                loadContent()
            }

            3 -> {
                mDataBinding.titleBar.title.text = "头像"
                mDataBinding.bgImage.setImageResource(R.mipmap.bg_user)

                // Head-image categories come from the server. Tabs and the first load wait for
                // that list. On a non-200 reply or an exception, the screen shows the empty state with
                // no tabs.
                launch(Dispatchers.IO) {
                    runCatching {
                        val params = HashMap<String, String>()
                        apiService().getHeadClassList(params)
                    }.onSuccess {
                        launch(Dispatchers.Main) {
                            if (it.code == "200") {
                                val data = it.data.records
                                // Category ids are turned into strings so addTab can store them as
                                // tab tags and onTabSelected can read them back as integers.
                                for (model in data) {
                                    tabs.add(
                                        FreewallpaperClassifyTabFragment.TabItem(
                                            model.id.toString(),
                                            model.name
                                        )
                                    )
                                }
                                tabs.forEachIndexed { index, tabItem ->
                                    addTab(index, tabItem)
                                }
                            } else {
                                showEmptyState(true)
                            }
                        }
                    }.onFailure {
                        launch(Dispatchers.Main) {
                            ToastUtils.showShort("网络请求失败~")
                            showEmptyState(true)
                        }
                    }
                }
            }

            4 -> {
                mDataBinding.titleBar.title.text = "表情包"
                mDataBinding.bgImage.setImageResource(R.mipmap.bg_user)

                // Same flow as the head-image branch, using the emoticon category list. On a
                // non-200 reply or an exception the screen shows the empty state with no tabs.
                launch(Dispatchers.IO) {
                    runCatching {
                        val params = HashMap<String, String>()
                        apiService().getMemeClassList(params)
                    }.onSuccess {
                        launch(Dispatchers.Main) {
                            if (it.code == "200") {
                                val data = it.data.records
                                for (model in data) {
                                    tabs.add(
                                        FreewallpaperClassifyTabFragment.TabItem(
                                            model.id.toString(),
                                            model.name
                                        )
                                    )
                                }
                                tabs.forEachIndexed { index, tabItem ->
                                    addTab(index, tabItem)
                                }
                            } else {
                                showEmptyState(true)
                            }
                        }
                    }.onFailure {
                        launch(Dispatchers.Main) {
                            ToastUtils.showShort("网络请求失败~")
                            showEmptyState(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one tab from an inflated custom view and stores the entry id in the tab tag for
     * onTabSelected. Index 0 gets the selected style here because, for types 0 and 1, the tab
     * listener is not attached yet when the first tab is added.
     */
    private fun addTab(index: Int, tabItem: FreewallpaperClassifyTabFragment.TabItem) {
        val tab = mDataBinding.classifyTab.newTab()
        tab.tag = tabItem.id
        // 自定义tab样式
        val customView: View =
            LayoutInflater.from(this)
                .inflate(R.layout.layout_tab_base_item, mDataBinding.classifyTab, false)
        val tvTabName = customView.findViewById<TextView>(R.id.tab_name)
        // The root gets a transparent background, and selection is shown only through the text
        // style and cl_root's selected state.
        customView.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root).setBackgroundResource(R.color.transparent)
        tvTabName.setTextColor(Color.parseColor("#FFB0B0B0"))
        tvTabName.textSize = 12f
        tvTabName.setTypeface(null, Typeface.NORMAL)
        tvTabName.text = tabItem.name
        if (index == 0) {
            tvTabName.setTextColor(Color.parseColor("#000000"))
            tvTabName.textSize = 14f
            tvTabName.setTypeface(null, Typeface.BOLD)
            customView.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root).isSelected = true
        }
        tab.customView = customView
        mDataBinding.classifyTab.addTab(tab)
    }

    /**
     * Switches between the list and the empty layout. When the empty layout is shown, its icon and
     * text depend on connectivity at the moment of the call, so a non-200 reply while online shows
     * the no-data text, not the network one.
     */
    private fun showEmptyState(visible: Boolean) {
        val ivIcon = mDataBinding.nullDataLayout.findViewById<ImageView>(R.id.null_data_image)
        val tvContent = mDataBinding.nullDataLayout.findViewById<TextView>(R.id.tv_null_data)

        if (visible) {
            mDataBinding.recyclerView.visibility = View.GONE
            mDataBinding.nullDataLayout.visibility = View.VISIBLE
            // The icon and text lookups may return null, so both are set through safe calls.
            if (NetworkUtil.isNetworkConnected(this)) {
                ivIcon?.setImageResource(R.mipmap.ic_null_data)
                tvContent?.text = getText(R.string.null_data_txt)
            } else {
                ivIcon?.setImageResource(R.mipmap.icon_error_network)
                tvContent?.text = getText(R.string.null_data_network)
            }
        } else {
            mDataBinding.recyclerView.visibility = View.VISIBLE
            mDataBinding.nullDataLayout.visibility = View.GONE
        }
    }
}
