/*
 * Shows wallpaper categories as a scrollable tab strip above a view pager, with one
 * Tab2SingleFragment per category and a small ad banner. Two parallel arrays drive it: names gives
 * each tab its label, and tag gives the category id handed to the matching fragment. The tab strip
 * is fully configured and refreshed with notifyDataChanged, then bound to the pager so that tab i
 * selects page i.
 */
package com.prisanex.theme.activty

import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdActivity
import com.prisanex.theme.base.BaseFragment
import com.prisanex.theme.fragment.Tab2SingleFragment

class BzflActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_bzfl
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("分类")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        val list = ArrayList<Tab2SingleFragment>()
        val names = arrayOf(
            "美女模特",
            "风景大片",
            "动漫卡通",
            "萌宠动物",
            "汽车天下",
            "爱情美图",
            "小清新",
            "4k专区",
            "明星时尚",
            "游戏壁纸",
            "炫酷时尚",
            "月历壁纸",
            "影视剧照",
            "节日美图",
            "军事天地",
            "劲爆体育",
            "BABY秀",
            "文字控"
        )
        // Must stay index-aligned with names and be at least as long, because the loop indexes it
        // with names.indices. For example, index 1 pairs 风景大片 with "9".
        val tag = arrayOf(
            "6",  // 美女模特
            "9",  // 风景大片
            "26",  // 动漫卡通
            "14",  // 萌宠动物
            "12",  // 汽车天下
            "30",  // 爱情美图
            "15",  // 小清新
            "36",  // 4k专区
            "11",  // 明星时尚
            "5",  // 游戏壁纸
            "10",  // 炫酷时尚
            "29",  // 月历壁纸
            "7",  // 影视剧照
            "13",  // 节日美图
            "22",  // 军事天地
            "16",  // 劲爆体育
            "18",  // baby秀
            "35" // 文字控
        )

        findViewById<QMUITabSegment>(R.id.tabs).reset()
        // This 16dp value is used both as the gap between scrolling tabs and as the strip's left
        // and right padding.
        val space = QMUIDisplayHelper.dp2px(activity, 16)
        // One builder is reused, and each pass changes only its text, so every tab shares the grey
        // normal color and the red selected color.
        val tb = findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        for (i in names.indices) {
            findViewById<QMUITabSegment>(R.id.tabs).addTab(
                tb.setText(names[i]).setColor(Color.parseColor("#666666"), Color.parseColor("#FF3030")).build(activity)
            )
            val fragment = Tab2SingleFragment()
            fragment.setTag(tag[i])
            list.add(fragment)
        }
        findViewById<QMUITabSegment>(R.id.tabs).setIndicator(
            QMUITabIndicator(
                QMUIDisplayHelper.dp2px(
                    activity,
                    2
                ), false, true
            )
        )

        findViewById<QMUITabSegment>(R.id.tabs).setMode(QMUITabSegment.MODE_SCROLLABLE)

        findViewById<QMUITabSegment>(R.id.tabs).setItemSpaceInScrollMode(space)

        findViewById<QMUITabSegment>(R.id.tabs).setPadding(space, 0, space, 0)

        // Applies the tabs and settings added above before the pager is attached.
        findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()

        findViewById<QMUIViewPager>(R.id.pager).adapter = PageAdapter(supportFragmentManager, list)

        // Passing false keeps the tabs built in the loop instead of taking titles from the
        // adapter, which defines none.
        findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager), false)

        showSecondPage_SmallBanner(findViewById(R.id.bannerView))

    }

    /**
     * Serves the prebuilt fragments by position, and the page count is the list size, which
     * matches the number of tabs.
     */
    private class PageAdapter(fm: FragmentManager, private val list: List<BaseFragment>) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
