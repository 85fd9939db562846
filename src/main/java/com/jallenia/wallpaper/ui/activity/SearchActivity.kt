/*
 * Runs a search screen in one of two modes, chosen once in initView. If the launching intent
 * carries a "query" extra, it shows a single result page and hides the search bar and tabs.
 * Otherwise it shows a history panel, a tab row and a SearchView. Submitting text, tapping a
 * history chip or switching tabs all lead to updateResults, which rebuilds the ViewPager2 with one
 * SearchResultFragment for the chosen type and query. History lives in searchHistory and is
 * written as JSON through CacheUtil after each new entry, while handleBack uses fromQueryIntent
 * and the result group's visibility to choose between going back to suggestions and finishing.
 */
package com.jallenia.wallpaper.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityMainSearchBinding
import com.jallenia.wallpaper.dialog.fragment.SearchResultFragment
import com.jallenia.wallpaper.model.TabItemModel
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import kotlin.jvm.internal.Ref
import unnamed.CacheUtil
import unnamed.DensityUtil
import unnamed.HistoryConfig
import unnamed.JsonTypeToken
import unnamed.JsonUtil
import unnamed.KeyboardUtil
import unnamed.ViewSizeUtil
import unnamed.XLog

class SearchActivity : BaseActivity<BaseViewModel<*>, ActivityMainSearchBinding>() {
    /**
     * Replaced by a new instance on every setupResultPager call, and it reads the fragments list
     * at the moment ViewPager2 asks for items.
     */
    private var viewPagerAdapter: ViewPager2Adapter? = null
    /**
     * Null until the first setupResultPager call, then reused; after each call it holds exactly
     * one fragment.
     */
    private var fragments: MutableList<Fragment>? = null

    /**
     * Set only in the intent-query branch of initView; when true, back always finishes instead of
     * returning to the suggestion panel.
     */
    private var fromQueryIntent = false

    private val historyKey = "MMKY_KEY_HISTORY"
    private val maxHistorySize by lazy { HistoryConfig.maxSize() }
    /**
     * Set semantics are the duplicate guard: add returns false for a query already stored, and
     * every caller skips adding a chip and saving in that case.
     */
    private val searchHistory = mutableSetOf<String>()
    /**
     * The number in each entry is the result type passed to SearchResultFragment; list order must
     * match the tab order built in setupTabs, because selectedTabPosition is used as an index into
     * this list.
     */
    private val tabItems = listOf(
        TabItemModel("动态壁纸", 2),
        TabItemModel("壁纸", 1),
        TabItemModel("组图", 3),
        TabItemModel("头像", 4)
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_main_search
    }

    @SuppressLint("CutPasteId")
    override fun initView() {

        // The cast throws if the inner text view is missing or not a TextView, and this block
        // catches that; the 25-character limit is then skipped and the rest of initView still
        // runs.
        try {
            //获取searchView的内部View
            val searchTextView =
                binding.sv.findViewById<View>(com.jallenia.ad.R.id.search_src_text) as TextView
            //设置最大长度
            searchTextView.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(25)
            )

        } catch (e: Exception) {
            XLog.e("设置字符max失败")
            e.printStackTrace()
        }

        // 设置返回键行为
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            // The callback is created enabled, so system back always goes through handleBack
            // instead of the default finish.
            override fun handleOnBackPressed() {
                handleBack()
            }
        })

        // Clearing the SearchView's inner plate and submit-area backgrounds lets the color set on
        // searchBar's shape show through.
        binding.sv.findViewById<View>(com.jallenia.ad.R.id.search_plate)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        binding.sv.findViewById<View>(com.jallenia.ad.R.id.submit_area)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        // 为 TabLayout 添加分隔线
        val tabLayout = binding.tabType.getChildAt(0) as LinearLayout
        // The TabLayout's first child is its internal strip of tab views, so middle dividers are
        // drawn only between neighbouring tabs.
        tabLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        tabLayout.dividerDrawable = ContextCompat.getDrawable(this, com.jallenia.tools.R.drawable.divider_search_tab)
        tabLayout.dividerPadding = DensityUtil.dp2px(15f)

        val txtSearch =
            binding.sv.findViewById<View>(com.jallenia.ad.R.id.search_src_text) as TextView
        txtSearch.textSize = 14f
        txtSearch.setTextColor(Color.parseColor("#000000"))
        txtSearch.setHintTextColor(Color.parseColor("#969696"))

        // 返回键点击事件
        binding.ivBack.setOnClickListener { onBackButtonClick(it) }
        // A present "query" extra selects the direct-result mode; without it the interactive
        // search UI is set up in the else branch.
        val query = intent.getStringExtra("query")
        if (query != null && query.length >= 0) {
            fromQueryIntent = true
            showSearchResults()
            // In this branch no OnQueryTextListener is registered, so submitting here neither
            // records history nor searches; the pager is built explicitly below.
            binding.sv.setQuery(query, true)
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = query
            binding.searchBar.visibility = View.GONE
            binding.tabType.visibility = View.GONE

            binding.clContent.setPadding(
                0,
                ViewSizeUtil.dpToPx(30),
                0,
                0
            )
            // Besides being GONE, the tab row's height is forced to 1 px.
            val layoutParams = binding.tabType.layoutParams
            layoutParams.height = 1
            binding.tabType.layoutParams = layoutParams
            // isVideo picks type "2", otherwise "1", which are the types of the first two tabItems
            // entries.
            if (intent.getBooleanExtra("isVideo", false)) {
                setupResultPager("2", query)

            } else {
                setupResultPager("1", query)
            }
        } else {
            // 清空历史记录点击事件
            binding.ivClearHistory.setOnClickListener { onClearHistoryClick(it) }

            // 搜索框逻辑处理
            binding.sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // An empty submission falls back to the hint text. For example, an empty box with
                // hint "X" searches "X" and stores "X" in history. Returning true marks the query
                // as handled by the listener, so SearchView does not run its default submit
                // action.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    showResultsView()
                    KeyboardUtil.hideKeyboard(this@SearchActivity)
                    if (query.isNullOrEmpty()) {
                        // The string template turns the CharSequence hint into a String; a null
                        // hint would become the text "null".
                        if (searchHistory.add("${binding.sv.queryHint}")) {
                            binding.flowHistory.visibility = View.VISIBLE
                            binding.tvHistoryEmpty.visibility = View.GONE
                            // Index 0 places the new chip first in flowHistory.
                            binding.flowHistory.addView(
                                buildHistoryView("${binding.sv.queryHint}"),
                                0
                            )
                            persistHistory(searchHistory)
                        }
                        // The tab's Int type is turned into a String here and parsed back with
                        // toInt in setupResultPager.
                        updateResults(
                            tabItems[binding.tabType.selectedTabPosition].type.toString(),
                            "${binding.sv.queryHint}"
                        )

                    } else {
                        if (searchHistory.add(binding.sv.query.toString())) {
                            binding.flowHistory.visibility = View.VISIBLE
                            binding.tvHistoryEmpty.visibility = View.GONE
                            binding.flowHistory.addView(buildHistoryView(binding.sv.query.toString()), 0)
                            persistHistory(searchHistory)
                        }
                        updateResults(
                            tabItems[binding.tabType.selectedTabPosition].type.toString(),
                            query
                        )
                        return true
                    }
                    return true
                }

                // Typing triggers nothing; results change only on submit, on a chip tap or on a
                // tab change.
                override fun onQueryTextChange(newText: String?): Boolean {
                    return true
                }
            })

            // History chips are restored before the tabs and the keyboard listener are set up;
            // this setup runs only in interactive mode.
            restoreHistoryViews()
            setupTabs()
            regeKeyListener(binding.root)
        }

    }

    override fun initDataObserver() {

    }

    /**
     * 处理返回按钮点击事件
     */
    private fun onBackButtonClick(view: View) {
        handleBack()
    }

    /**
     * 统一处理返回键逻辑
     */
    private fun handleBack() {
        // In intent-query mode there is no suggestion panel to return to, so back always finishes.
        if (fromQueryIntent) {
            finish()
        } else {
            // 获取搜索结果视图
            val resultsView = binding.groupSearchResult

            // When results are visible, back returns to the suggestion panel instead of leaving; a
            // second back then finishes.
            when {
                // 如果搜索结果视图可见，显示搜索建议
                resultsView.visibility == View.VISIBLE -> {
                    showSearchSuggestions()
                }
                else -> finish()
            }
        }
    }


    /**
     * 初始化搜索历史视图
     */
    private fun restoreHistoryViews() {
        // Replaces searchHistory with the stored set and appends one chip per entry in the set's
        // iteration order; flowHistory is expected to be empty here.
        val history = loadHistory()

        if (history.isEmpty()) {
            binding.flowHistory.visibility = View.GONE
            binding.tvHistoryEmpty.visibility = View.VISIBLE
        } else {
            binding.flowHistory.visibility = View.VISIBLE
            binding.tvHistoryEmpty.visibility = View.GONE
            searchHistory.clear()
            searchHistory.addAll(history)
            history.forEach { binding.flowHistory.addView(createHistoryView(it)) }
        }
    }

    /**
     * 显示搜索建议视图
     */
    private fun showSearchSuggestions() {
        // 显示建议列表，隐藏结果视图
        binding.groupSearchSuggest.visibility = View.VISIBLE
        binding.groupSearchResult.visibility = View.GONE

        // 配置背景颜色
        val backgroundColor = Color.parseColor("#FFF4F4F4")
        // shapeBuilder is nullable; when it is null the background color is simply not applied.
        binding.searchBar.shapeBuilder
            ?.setSolidColor(backgroundColor)
            ?.applyTo(binding.searchBar)

        // The ad container is visible only while suggestions are shown and is hidden again by
        // showSearchResults.
        binding.adContainer.visibility = View.VISIBLE
    }

    /**
     * 切换到搜索结果视图
     */
    private fun showSearchResults() {
        binding.groupSearchSuggest.visibility = View.GONE
        binding.groupSearchResult.visibility = View.VISIBLE

        binding.searchBar.shapeBuilder
            ?.setSolidColor(Color.WHITE)
            ?.applyTo(binding.searchBar)

        binding.adContainer.visibility = View.GONE
    }

    /**
     * 显示搜索结果视图
     */
    private fun showResultsView() {
        // 隐藏建议列表，显示结果视图
        showSearchResults()
    }

    /**
     * 保存历史记录
     */
    private fun persistHistory(history: Set<String>) {
        saveHistory(history)
    }

    /**
     * 点击搜索历史项
     */
    private fun onHistoryItemClick(query: String, view: View) {
        // Submitting with true fires onQueryTextSubmit, which reruns the search for the current
        // tab; the history add there returns false because this query is already stored.
        binding.sv.setQuery(query, true)
        showSearchResults()
    }

    /**
     * 清空搜索历史
     */
    private fun onClearHistoryClick(view: View) {
        // Views, the in-memory set and the stored JSON are all cleared; saving an empty set stores
        // "[]", which loadHistory parses to an empty set.
        binding.flowHistory.removeAllViews()
        searchHistory.clear()
        // 隐藏搜索历史视图
        binding.flowHistory.visibility = View.GONE
        binding.tvHistoryEmpty.visibility = View.VISIBLE
        saveHistory(mutableSetOf())
    }

    /**
     * 加载搜索历史
     */

    private fun loadHistory(): Set<String> {
        // The "null" default marks a key that was never written; any other stored text is parsed
        // as a JSON array of strings.
        val jsonHistory = CacheUtil.get(
            historyKey,
            "null"
        ).toString()
        return if (jsonHistory != "null") {
            // The HistorySetTypeToken subclass supplies the generic Set<String> type that fromJson
            // needs.
            JsonUtil.fromJson<Set<String>>(jsonHistory, HistorySetTypeToken().type)
        } else {
            mutableSetOf()
        }
    }

    /**
     * 创建历史记录视图
     */
    private fun buildHistoryView(query: String): TextView {
        return createHistoryView(query)
    }


    /**
     * 保存搜索历史
     */
    private fun saveHistory(history: Set<String>) {
        // The whole set is serialized each time and overwrites the previous value under
        // historyKey.
        val jsonHistory = JsonUtil.toJson(history)
        CacheUtil.save(historyKey, jsonHistory)
        getLogTag()
        val loadHistory = loadHistory()
        StringBuilder().append("saveHistory: ").append(loadHistory)
    }

    /**
     * 更新结果视图
     */
    private fun updateResults(type: String, query: String) {
        setupResultPager(type, query)
    }

    /**
     * 初始化 ViewPager2
     */
    private fun setupResultPager(type: String, query: String) {
        // The list is cleared or created so that it ends with exactly one fragment for the new
        // type and query.
        if (fragments != null && fragments!!.size > 0) {
            fragments!!.clear()
        } else {
            fragments = ArrayList<Fragment>()
        }
        fragments!!.add(
            SearchResultFragment.newInstance(
                type.toInt(), query
            )
        )
        // Assigning a fresh adapter, instead of notifying the old one, makes ViewPager2 create the
        // position-0 fragment anew, since FragmentStateAdapter keys fragments by position-based
        // item ids.
        viewPagerAdapter = ViewPager2Adapter()
        binding.viewPager.adapter = viewPagerAdapter
    }

    /**
     * 初始化 TabLayout 和 SearchView
     */
    private fun setupTabs() {
        // Each tab starts in the unselected style; index 0 gets the selected style up front
        // because TabLayout selects the first tab added.
        tabItems.forEachIndexed { index, item ->
            val custom = LayoutInflater.from(this)
                .inflate(R.layout.layout_tab_base_item, binding.tabType, false)
            val txt = custom.findViewById<TextView>(R.id.tab_name)
            val cl_view = custom.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)
            cl_view.setBackgroundResource(R.color.transparent)
            txt.setTextColor(Color.parseColor("#FFB0B0B0"))
            txt.textSize = 12f
            txt.setTypeface(null, Typeface.NORMAL)
            txt.text = item.title
            if (index == 0) {
                txt.setTextColor(Color.parseColor("#000000"))
                txt.textSize = 14f
                txt.setTypeface(null, Typeface.BOLD)
                cl_view.isSelected = true
            }
            val newTab = binding.tabType.newTab()
            newTab.setCustomView(custom)
            binding.tabType.addTab(newTab)
        }

        // Tapping anywhere on the SearchView opens its text field.
        binding.sv.setOnClickListener { expandSearchView(it) }

        // The listener is registered after all addTab calls, so the automatic selection of the
        // first tab does not start a search.
        binding.tabType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Besides restyling, a tab switch reruns the search with that tab's type, using the
            // typed query or else the hint, as on submit. For example, "cat" typed and tab index 1
            // chosen gives updateResults("1", "cat").
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val txt = tab?.customView?.findViewById<TextView>(R.id.tab_name)
                txt?.setTextColor(Color.parseColor("#000000"))
                txt?.setTypeface(null, Typeface.BOLD)
                txt?.textSize = 14f
                if (txt != null) tab?.customView?.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)?.isSelected = true

                // 获取搜索框内容
                val queryText = binding.sv.query
                if (!queryText.isNullOrEmpty()) {
                    if (searchHistory.add(binding.sv.query.toString())) {
                        binding.flowHistory.visibility = View.VISIBLE
                        binding.tvHistoryEmpty.visibility = View.GONE
                        binding.flowHistory.addView(buildHistoryView(binding.sv.query.toString()), 0)
                        persistHistory(searchHistory)
                    }
                    updateResults(
                        tabItems[binding.tabType.selectedTabPosition].type.toString(),
                        binding.sv.query.toString()
                    )
                } else {
                    if (searchHistory.add("${binding.sv.queryHint}")) {
                        binding.flowHistory.visibility = View.VISIBLE
                        binding.tvHistoryEmpty.visibility = View.GONE
                        binding.flowHistory.addView(
                            buildHistoryView("${binding.sv.queryHint}"),
                            0
                        )
                        persistHistory(searchHistory)
                    }
                    updateResults(
                        tabItems[binding.tabType.selectedTabPosition].type.toString(),
                        "${binding.sv.queryHint}"
                    )
                }

            }

            // Reverses the selected styling applied in onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val txt = tab?.customView?.findViewById<TextView>(R.id.tab_name)
                txt?.setTextColor(Color.parseColor("#FFB0B0B0"))
                txt?.textSize = 12f
                txt?.setTypeface(null, Typeface.NORMAL)
                if (txt != null) tab?.customView?.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Reads the activity's fragments list directly, so it must only be attached after
     * setupResultPager has filled that list.
     */
    inner class ViewPager2Adapter : FragmentStateAdapter(this@SearchActivity) {
        override fun getItemCount(): Int {
            return fragments!!.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments!![position]
        }
    }

    /**
     * 展开搜索视图
     */
    private fun expandSearchView(view: View) {
        // Expanding programmatically shows the text field even when the tap lands outside the
        // icon.
        binding.sv.setIconified(false)
    }

    /**
     * 创建历史记录视图
     */
    private fun createHistoryView(query: String): TextView {
        // Inflated without a parent, so the margins and the 30 dp height are set explicitly
        // through the LayoutParams below.
        val textView = LayoutInflater.from(this).inflate(com.jallenia.tools.R.layout.textview_history, null) as TextView
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            ViewSizeUtil.dpToPx(30)
        )
        layoutParams.topMargin = DensityUtil.dp2px(6.5f)
        layoutParams.bottomMargin = DensityUtil.dp2px(6.5f)
        layoutParams.leftMargin = DensityUtil.dp2px(7f)
        layoutParams.rightMargin = DensityUtil.dp2px(7f)
        textView.layoutParams = layoutParams
        textView.text = query
        // The lambda captures query, so each chip resubmits its own text.
        textView.setOnClickListener { view -> onHistoryItemClick(query, view) }
        return textView
    }

    /**
     * 监听软键盘高度变化
     */
    fun regeKeyListener(v: View) {
        // The BooleanRef keeps the keyboard-open flag between layout callbacks; only this listener
        // reads or writes it.
        val isKeyUp = Ref.BooleanRef()
        v.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                ViewTreeObserver.OnGlobalLayoutListener {
                    checkKeyboardVisibility(v, isKeyUp)
                })
    }

    /**
     * 检查软键盘是否可见
     */
    private fun checkKeyboardVisibility(v: View, isKeyUp: Ref.BooleanRef) {
        val currentFocusView = this.currentFocus
        val focusViewName = currentFocusView?.javaClass?.name
        val r = Rect()
        v.getWindowVisibleDisplayFrame(r)
        val screenHeight = v.measuredHeight.toDouble()
        // The ratio is the visible frame bottom over the root's measured height. For example, 1200
        // / 2000 = 0.6, which counts as keyboard up; 1950 / 2000 = 0.975 counts as down.
        val ratio = r.bottom * 1.0 / screenHeight
        // The keyboard counts as up only while the SearchView's internal SearchAutoComplete text
        // field holds focus, which is checked by comparing class names.
        if (ratio < 0.8 && focusViewName == "androidx.appcompat.widget.SearchView\$SearchAutoComplete") {
            if (!isKeyUp.element) {
                isKeyUp.element = true
            }
        } else {
            // Acts only on an up-to-down change: focus is cleared from the focused view and the
            // SearchView, then the flag is reset so later layouts do nothing.
            if (isKeyUp.element) {
                if (currentFocusView != null) {
                    currentFocusView.clearFocus()
                }
                binding.sv.clearFocus()
                isKeyUp.element = false
            }
        }
    }

    /**
     * A subclass fixing the generic argument, so the Set<String> element type is available when
     * history is parsed.
     */
    private class HistorySetTypeToken : JsonTypeToken<Set<String>>()

    override fun initAd() {
        super.initAd()
        /**
         * The rendered feed ad is added to adContainer, whose visibility is toggled by the
         * suggestion and result switches.
         */
        loadFeedAd(binding.adContainer, "SearchActivity", false, object : FeedAdListener {
            override fun onRenderSuccess(adView: View) {
                binding.adContainer.addView(adView)
            }
        })
    }
}
