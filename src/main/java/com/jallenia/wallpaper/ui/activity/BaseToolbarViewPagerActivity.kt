/*
 * Hosts a titled toolbar over a TabLayout and a ViewPager2 whose pages, tab titles, start page and
 * title all come from companion statics. initView builds the tabs and pager, keeps tab and page
 * selection in step through two listeners, then moves to the start page after a short delay. The
 * first onResume of each instance loads an ad.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityBaseToolbarViewPagerBinding
import com.jallenia.wallpaper.model.BaseWallpaperListModel
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DensityUtils

class BaseToolbarViewPagerActivity : BaseActivity<BaseViewModel<*>, ActivityBaseToolbarViewPagerBinding>() {
    /**
     * Guards loadAd so it runs on the first onResume only, not on each return to the screen.
     */
    private var loadedOnce = false

    /**
     * Serves the shared tabItemList directly, so the pager shows exactly those fragment instances
     * in list order.
     */
    inner class ViewPager2Adapter : FragmentStateAdapter(this@BaseToolbarViewPagerActivity) {
        override fun getItemCount(): Int = tabItemList.size
        override fun createFragment(position: Int): Fragment = tabItemList[position]
    }

    override fun getLayoutId() = R.layout.activity_base_toolbar_view_pager


    override fun initDataObserver() {
    }
    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
        initViewPager2AndTabLayout()

        mDataBinding.toolbar.backButton.setOnClickListener { finish() }
        mDataBinding.toolbar.titleView.text = BaseToolbarViewPagerActivity.title

        //tab_layout的分割线
        val tabStrip = mDataBinding.tabLayout.getChildAt(0) as LinearLayout
        // The tab strip gets a divider between neighbouring tabs, inset 15dp at each end.
        tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, com.jallenia.tools.R.drawable.divider_search_tab))
        tabStrip.dividerPadding = DensityUtils.dp2px(15f)
        mDataBinding.shadowView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        if (!loadedOnce) {
            loadedOnce = true
            loadAd()
        }
    }

    private fun initViewPager2AndTabLayout() {
        mDataBinding.tabLayout.tabMode = TabLayout.MODE_AUTO
        // With no titles the tab bar is hidden, but the pager still shows every fragment in
        // tabItemList; titles and fragments are matched only by index.
        if (tabTitleItemList.isEmpty()) {
            mDataBinding.tabLayout.visibility = View.GONE
        } else {
            tabTitleItemList.forEach {
                mDataBinding.tabLayout.addTab(mDataBinding.tabLayout.newTab().setText(it.name))
            }
        }
        mDataBinding.viewPager.adapter = ViewPager2Adapter()
        // Keeps every page alive once created; the list must not be empty, since ViewPager2
        // accepts only positive limits or its default.
        mDataBinding.viewPager.offscreenPageLimit = tabItemList.size
        mDataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mDataBinding.tabLayout.selectTab(mDataBinding.tabLayout.getTabAt(position), true)
            }
        })
        // Paired with the page callback above, so a swipe selects the matching tab and a tab tap
        // moves the pager.
        mDataBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mDataBinding.viewPager.currentItem = mDataBinding.tabLayout.selectedTabPosition
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        launch {
            // The jump to initialPage runs 50 ms later in a coroutine, not during initView itself.
            delay(50)
            mDataBinding.viewPager.currentItem = initialPage
            // Page 1 also gets its tab selected explicitly; other start pages rely on the page
            // callback alone.
            if (initialPage == 1) {
                mDataBinding.tabLayout.selectTab(mDataBinding.tabLayout.getTabAt(1), true)
            }
        }
    }

    companion object{
        /**
         * These are lateinit statics shared by every instance, which the caller sets before it
         * starts the activity; initViewPager2AndTabLayout throws if either list is unassigned.
         */
        lateinit var tabTitleItemList: List<BaseWallpaperListModel>
        lateinit var tabItemList: List<Fragment>
        /**
         * Read only after the 50 ms delay; like title, it keeps its value for later launches until
         * reassigned.
         */
        var initialPage: Int = 0
        var title: String = ""
    }
}
