/*
 * Shows two wallpaper lists in a ViewPager2 under a TabLayout, both built in initView: a
 * StaticWallpaperFragment and a TransWallpaperFragment, with tab titles set by TabLayoutMediator.
 * An ad loads on the first onResume of each instance.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityClassifyBinding
import com.jallenia.wallpaper.ui.fragment.StaticWallpaperFragment
import com.jallenia.wallpaper.ui.fragment.TransWallpaperFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R

class ClassifyActivity : BaseActivity<BaseViewModel<*>, ActivityClassifyBinding>() {
    /**
     * Public and mutable; the adapter reads it by index, so it must hold the fragments before the
     * adapter is attached.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()
    private lateinit var pagerAdapter: ViewPager2Adapter
    private var loadedOnce = false

    inner class ViewPager2Adapter : FragmentStateAdapter(this@ClassifyActivity) {
        override fun getItemCount(): Int = fragmentList.size
        override fun createFragment(position: Int): Fragment = fragmentList[position]
    }

    override fun getLayoutId() = R.layout.activity_classify

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .titleBar(mDataBinding.toolbar)
            .init()

        mDataBinding.let {
            fragmentList.add(StaticWallpaperFragment())
            fragmentList.add(TransWallpaperFragment())
            pagerAdapter = ViewPager2Adapter()
            it.viewPager.adapter = pagerAdapter
            // Position 0 is titled static wallpaper and every other position video wallpaper, so
            // any added third fragment would also get the video title.
            TabLayoutMediator(it.tabLayout, it.viewPager) { tab, position ->
                tab.text = when (position) {
                    0 -> "静态壁纸"
                    else -> "视频壁纸"
                }
            }.attach()
            it.backButton.setOnClickListener { onBackPressed() }
        }

    }

    override fun onResume() {
        super.onResume()
        // loadAd runs once per instance, not on every resume.
        if (!loadedOnce) {
            loadedOnce = true
            loadAd()
        }
    }

    override fun initDataObserver() {
    }
}
