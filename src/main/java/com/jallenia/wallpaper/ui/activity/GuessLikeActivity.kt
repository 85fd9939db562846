/*
 * Shows a titled screen with a back button and a two-page pager of GuessLikeFragment instances,
 * each built from its page index. The tabs are tied to the pager, so swiping and tapping a tab
 * stay in sync. Other screens open it through start.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityGuessLikeBinding
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabBean
import com.jallenia.wallpaper.ui.fragment.GuessLikeFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.theme.R
import unnamed.setOnSafeClickListener

class GuessLikeActivity : BaseActivity<BaseViewModel<*>, ActivityGuessLikeBinding>() {

    override fun getLayoutId() = R.layout.activity_guess_like

    override fun initView() {
        getDataBinding().tvTitle.text = "热门壁纸"
        getDataBinding().ivBack.setOnSafeClickListener {
            finish()
        }
        // Each page is created on demand from its position, so positions 0 and 1 each get their
        // own fragment; configureTab gives any position past 0 the video label.
        getDataBinding().viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment = GuessLikeFragment.newInstance(position)
        }
        // attach() runs after the adapter is set because the mediator builds its tabs from the
        // adapter's item count.
        TabLayoutMediator(getDataBinding().tabLayout, getDataBinding().viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    companion object {
        fun start(context: Context, data: FreewallpaperDiscoverTabBean) {
            context.startActivity(Intent(context, GuessLikeActivity::class.java).apply {
                putExtra("data", data)
            })
        }
    }

    override fun initDataObserver() {

    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = if (position == 0) {
            "静态壁纸"
        } else {
            "视频壁纸"
        }
    }
}
