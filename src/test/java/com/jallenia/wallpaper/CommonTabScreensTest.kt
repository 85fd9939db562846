/*
 * Checks CommonTabViewPageActivity for the meme and avatar types, and
 * BaseToolbarViewPagerActivity, against the stub server. start builds the screen from a
 * CommonTabVPEnum extra. page finds a tab's resumed fragment by its classId argument, waits until
 * its list holds records, then lays the list out so its rows can be tapped. The toolbar pager test
 * fills that activity's static tab, fragment and title fields before building it.
 */
package com.jallenia.wallpaper

import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jallenia.wallpaper.model.BaseWallpaperListModel
import com.jallenia.wallpaper.ui.activity.BaseToolbarViewPagerActivity
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.jallenia.wallpaper.ui.activity.CommonTabViewPageActivity
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.fragment.CommonTabViewPageFragment
import com.prisanex.theme.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CommonTabScreensTest {
    @Before
    fun server() {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
    }

    /** Starts the screen as its companion startActivity does. */
    private fun start(type: CommonTabVPEnum): CommonTabViewPageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonTabViewPageActivity::class.java)
            .putExtra("CommonTabVPEnum", type as Parcelable)
        return Robolectric.buildActivity(CommonTabViewPageActivity::class.java, intent).setup().get()
    }

    /** The list of the page at [index] (class id index + 1) once it shows records. */
    private fun page(act: CommonTabViewPageActivity, index: Int): RecyclerView {
        var list: RecyclerView? = null
        waitFor {
            // Only a resumed fragment counts, because ViewPager2 can keep neighbouring pages
            // created without resuming them. classId is the tab index plus one, so tab 0 is class
            // 1.
            list = act.supportFragmentManager.fragments.filterIsInstance<CommonTabViewPageFragment>()
                .firstOrNull { it.arguments?.getInt("classId") == index + 1 && it.isResumed }
                ?.binding?.recyclerView
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // Laying the list out at 480 by 2000 creates view holders, so
        // findViewHolderForAdapterPosition returns rows.
        return list!!.apply { measure(0, 0); layout(0, 0, 480, 2000) }
    }

    @Test
    fun memeTabsListTheirClassAndATapOpensTheBrowser() {
        val act = start(CommonTabVPEnum.BIAOQINGBAO)
        val tabs = act.mDataBind.tabLayout
        // The test waits until the tab layout holds all five tabs.
        waitFor { tabs.tabCount == 5 }
        assertEquals("表情包", act.mDataBind.titleBar.tvTitle.text.toString())
        assertEquals("风景", tabs.getTabAt(0)!!.text)
        val first = page(act, 0)
        assertEquals(20, first.adapter!!.itemCount) // class 1 holds 21 memes; one page is 20
        shadowOf(act).clearNextStartedActivities()
        // Tapping row 1 hands the browser the list's ids together with index 1.
        first.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(act).nextStartedActivity
        assertEquals(HeadImageBrowseActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("203", "206"), opened.getStringArrayExtra("GOTO_HEAD_ID_LIST_KEY")!!.take(2))
        assertEquals(listOf(1, 5), listOf(opened.getIntExtra("GOTO_HEAD_INDEX_KEY", -1), opened.getIntExtra("GOTO_HEAD_TYPE_KEY", -1)))
        tabs.getTabAt(1)!!.select()
        // Selecting a tab moves the pager to the same position.
        assertEquals(1, act.mDataBind.viewPager.currentItem)
        assertEquals(5, page(act, 1).adapter!!.itemCount) // class 2 holds 5
    }

    @Test
    fun avatarTabsListAvatars() {
        val act = start(CommonTabVPEnum.TOUXIANG)
        waitFor { act.mDataBind.tabLayout.tabCount == 5 }
        assertEquals("趣味头像", act.mDataBind.titleBar.tvTitle.text.toString())
        assertEquals(20, page(act, 0).adapter!!.itemCount)
    }

    @Test
    fun toolbarPagerShowsTheTabsItIsGiven() {
        // These are static fields, so they must be set before the activity is built. They also
        // stay set for any later test in the same process.
        BaseToolbarViewPagerActivity.tabTitleItemList = listOf(BaseWallpaperListModel("1", "静态"), BaseWallpaperListModel("2", "动态"))
        BaseToolbarViewPagerActivity.tabItemList = listOf(Fragment(), Fragment())
        BaseToolbarViewPagerActivity.title = "壁纸"
        val act = Robolectric.buildActivity(BaseToolbarViewPagerActivity::class.java).setup().get()
        assertEquals("壁纸", act.findViewById<TextView>(R.id.title_view).text.toString())
        val tabs = act.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("动态", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        assertEquals(1, act.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }
}
