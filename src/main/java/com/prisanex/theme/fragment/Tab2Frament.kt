/*
 * Builds a screen with a titled top bar, a scrollable row of three tabs and a pager of three
 * Tab2mwFragment pages. Each loop pass adds one tab and makes its page, giving the page an asset
 * folder from tags and its index, which selects its image block. The pages go to a pager adapter
 * on the child fragment manager. The tab segment is linked to the pager last, after the tabs are
 * added and styled.
 */
package com.prisanex.theme.fragment

import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdFragment
import com.prisanex.theme.base.BaseFragment

class Tab2Frament : AdFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }
    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("美文")
        val frList: ArrayList<Tab2mwFragment> = ArrayList()
        val pageTitle = arrayOf("最新", "热门", "讨论")
        val tags = arrayOf("meiwen/aiqing", "meiwen/shanggan", "meiwen/xingfu")
        // Clears tabs left from an earlier view, so a recreated view does not add three more.
        requireView().findViewById<QMUITabSegment>(R.id.tabs).reset()

        // 16 dp, used both as the gap between tabs and as the segment's left and right padding.
        val itemSpaceInSpecificMode =
            QMUIDisplayHelper.dp2px(activity, 16)
        val tabBuilder: QMUITabBuilder = requireView().findViewById<QMUITabSegment>(R.id.tabs).tabBuilder()
        // pageTitle and tags are read with the same index, so both arrays must keep the same
        // length.
        for (i in pageTitle.indices) {
            requireView().findViewById<QMUITabSegment>(R.id.tabs).addTab(
                tabBuilder
                    .setText(pageTitle[i])
                    .setColor(
                        Color.parseColor("#666666"),
                        Color.parseColor("#FF3030")
                    )
                    .build(this.activity)
            )
            val fragment = Tab2mwFragment()
            fragment.setTag(tags[i])
            // Index 0, 1 or 2 makes the page start at image block 0, 10 or 20.
            fragment.setpos(i)
            frList.add(fragment )
        }

        requireView().findViewById<QMUITabSegment>(R.id.tabs).mode = QMUITabSegment.MODE_SCROLLABLE
        requireView().findViewById<QMUITabSegment>(R.id.tabs).setItemSpaceInScrollMode(itemSpaceInSpecificMode)
        requireView().findViewById<QMUITabSegment>(R.id.tabs).setPadding(itemSpaceInSpecificMode, 0, itemSpaceInSpecificMode, 0)
        requireView().findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
        // The child fragment manager ties the pages to this fragment's lifecycle.
        requireView().findViewById<QMUIViewPager>(R.id.pager).adapter = PageAdapter(childFragmentManager,frList)
        requireView().findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(requireView().findViewById<QMUIViewPager>(R.id.pager), false)
    }
    private class PageAdapter(fm: FragmentManager,  private val list: List<BaseFragment>) : FragmentPagerAdapter(fm) {
        /**
         * Returns the instance made in the loop instead of making a new one.
         */
        override fun getItem(position: Int) : Fragment{
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
