/*
 * Hosts a ViewPager2 of saved-item lists with one page per content category, and picks the
 * categories from an integer type passed in the arguments. onCreate reads the arguments, and
 * lazyLoadData maps the type to tabTitles before calling initViewPager2AndTabLayout. That method
 * builds the adapter, labels the tabs through TabLayoutMediator and configureTab, and restyles
 * tabs on selection through TabSelectionListener. Each page is a MyItemHistoryFragment, or a
 * MyItemGroupFragment when type is 7, and is created with its tab's title and the same type.
 * tabTitles must be set before the pager is built, because both the page count and every label
 * come from it.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentBaseToolbarViewPagerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.theme.R

/**
 * 我的收藏
 */
class MyHistoryFragment :
    BaseLazyFragment<BaseViewModel<*>, FragmentBaseToolbarViewPagerBinding>() {

    private var type = 0
    private var showSearch: Boolean = true
    /**
     * Null until lazyLoadData fills it. The adapter, the page limit and the tab labels treat null
     * as zero pages or an empty title.
     */
    private var tabTitles: ArrayList<String>? = null

    override fun getLayoutId(): Int = R.layout.fragment_base_toolbar_view_pager

    companion object factory {
        fun newInstance(type: Int, showSearch: Boolean = true): MyHistoryFragment = MyHistoryFragment().apply {
            arguments = Bundle().apply {
                putInt("MY_TYPE_KEY", type)
                putBoolean("SHOW_SEARCH", showSearch)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("MY_TYPE_KEY")
            showSearch = it.getBoolean("SHOW_SEARCH")
        }
    }

    override fun regEvent(): Boolean = false

    override fun initView() {
    }

    override fun lazyLoadData() {
        // For example, type 2 gives the first two titles and type 6 gives a single title, while
        // type 3 or any unlisted value such as 8 falls to the else branch and gets all five.
        tabTitles = when(type){
            0,1 -> arrayListOf("视频","壁纸","组图","头像")
            2 -> arrayListOf("视频","壁纸")
            4 -> arrayListOf("视频")
            5 -> arrayListOf("壁纸")
            6 -> arrayListOf("头像")
            7 -> arrayListOf("组图")
            else -> arrayListOf("视频","壁纸","组图","头像","表情包")
        }

        initViewPager2AndTabLayout()
    }

    override fun initDataObserver() {
    }

    // 初始化ViewPager2和TabLayout
    private fun initViewPager2AndTabLayout() {
        // 设置ViewPager2的Adapter
        binding.viewPager.adapter = object : FragmentStateAdapter(this@MyHistoryFragment) {
            override fun createFragment(position: Int): Fragment {
                return if(type==7){
                    // Type 7 is the only type whose pages use the group list. Every page receives
                    // the tab text at its position as its class name.
                    MyItemGroupFragment.newInstance(tabTitles?.get(position)?:"", type)
                }else{
                    MyItemHistoryFragment.newInstance(tabTitles?.get(position)?:"", type)
                }
            }

            override fun getItemCount(): Int {
                return tabTitles?.size ?: 0
            }
        }

        // Setting the limit to the page count keeps every page within the retained range, so
        // category lists are not destroyed as the user swipes between them.
        binding.viewPager.offscreenPageLimit = tabTitles?.size ?: 0

        // 关联TabLayout与ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab,position)
        }.attach()

        // Types 4 to 7 have a single title, so the strip is hidden for them and no selection
        // listener is added. Any type above 7 also hides the strip, even though it has five pages.
        if (type > 3){
            binding.tabLayout.visibility = View.GONE
        }else{
            binding.tabLayout.addOnTabSelectedListener(TabSelectionListener())
        }

    }

    /**
     * The listener is added only after the mediator attaches, so it never styles the tab that
     * starts selected. Position 0 is therefore given the selected look here, and every other
     * position gets the default look.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // 自定义TabLayout的tab布局
        val customTabView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_tab_base_item, binding.tabLayout, false)

        // 设置自定义布局中的文本
        val tabTextView: TextView = customTabView.findViewById(R.id.tab_name) // 获取自定义布局中的TextView
        tabTextView.text = tabTitles?.get(position) ?: ""

        //初始化，设置默认字体
        tabTextView.setTextColor(Color.parseColor("#FFB0B0B0"))
        tabTextView.textSize = 12f
        tabTextView.setTypeface(null, Typeface.NORMAL)
        if (position == 0) {
            tabTextView.setTextColor(Color.parseColor("#000000"))
            tabTextView.textSize = 14f
            tabTextView.setTypeface(null, Typeface.BOLD)
            // Marks the root layout selected so that its state matches what onTabSelected sets
            // when the user picks a tab later.
            customTabView.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root).setSelected(true)
        }

        // 设置自定义view到tab
        tab.customView = customTabView
    }

    /**
     * Being a nested class rather than an inner one, it holds no reference to the fragment and
     * changes only the tab view it is passed. Selection sets black bold 14sp text and a selected
     * root, and unselection restores the 12sp normal text and the colour that configureTab uses by
     * default.
     */
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.let { view ->
                val tabTextView = view.findViewById<TextView>(R.id.tab_name)
                if (tabTextView != null) {
                    tabTextView.setTextColor(Color.parseColor("#000000"))

                    tabTextView.setTypeface(null, Typeface.BOLD)
                    tabTextView.textSize = 14f
                    tab.customView?.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)?.apply {
                        setSelected(true)
                    }
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

            tab?.customView?.let { view ->
                val tabTextView = view.findViewById<TextView>(R.id.tab_name)
                if (tabTextView != null) {
                    tabTextView.setTextColor(Color.parseColor("#FFB0B0B0"))

                    tabTextView.setTypeface(null, Typeface.NORMAL)
                    tabTextView.textSize = 12f
                    tab.customView?.findViewById<ConstraintLayout>(com.jallenia.tools.R.id.cl_root)?.apply {
                        setSelected(false)
                    }
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }
}
