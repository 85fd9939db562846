/*
 * Tests the classify tab of MainActivity and ClassifyWallPaperActivity against the stub server. It
 * covers slot filling and the browse screens the slots open, short first pages, per-type paging
 * and item taps, and failed requests. Before each test, the stub URL is set and
 * is_accept_agreement is written as true into the wallpaper preferences file. Taps go through
 * clicked, which first advances the looper past the repeat guard and clears earlier started
 * activities. As a result, only the tap's own intent is returned.
 */
package com.jallenia.wallpaper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.*
import com.jallenia.wallpaper.ui.adapter.FreewallpaperClassifyAdAdapter
import com.jallenia.wallpaper.ui.main.MainActivity
import com.prisanex.theme.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassifyTabTest {
    @Before
    fun server() {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
        // commit, unlike apply, writes the flag synchronously, before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit()
            .putBoolean("is_accept_agreement", true).commit()
    }

    private fun clicked(a: Activity, v: View): Intent? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past BaseActivity's 500 ms repeat guard
        // Clearing first means a stale intent from an earlier tap cannot be mistaken for this
        // tap's result.
        shadowOf(a).clearNextStartedActivities()
        v.performClick()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun classifyTabFillsItsSlotsAndOpensThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.test_2
        // Waits until the tab's layout with its slots has been inflated.
        waitFor { main.findViewById<View>(R.id.head_slot3) != null }
        var head: Intent? = null
        // A slot can be drawn before its data arrives. So the tap is retried until it starts a
        // browse intent carrying all 8 avatar ids.
        waitFor { head = clicked(main, main.findViewById(R.id.head_slot3)); head?.getStringArrayExtra("GOTO_HEAD_LIST_KEY")?.size == 8 }
        assertEquals(HeadImageBrowseActivity::class.java.name, head!!.component!!.className)
        assertEquals("112", head!!.getStringArrayExtra("GOTO_HEAD_ID_LIST_KEY")!![3])
        assertEquals(listOf(3, 4), listOf(head!!.getIntExtra("GOTO_HEAD_INDEX_KEY", 0), head!!.getIntExtra("GOTO_HEAD_TYPE_KEY", 0)))
        var group: Intent? = null
        waitFor { group = clicked(main, main.findViewById(R.id.group_slot1)); group?.getParcelableArrayListExtra<PreviewImageModel>("list")?.size == 3 }
        assertEquals(listOf(301, 302, 303), group!!.getParcelableArrayListExtra<PreviewImageModel>("list")!!.map { it.id })
        assertEquals(1, group!!.getIntExtra("position", -1))
        for ((id, type) in listOf(R.id.tv_more_head to 3, R.id.tv_more_group to 2)) {
            val more = clicked(main, main.findViewById(id))
            assertEquals(ClassifyWallPaperActivity::class.java.name, more!!.component!!.className)
            assertEquals(type, more!!.getIntExtra("Classify_Type", -1))
        }
    }

    @Test
    fun classifyTabTakesShortFirstPages() = whileAnswering("wallpaper/getAvatars", pagedBy(3)) { // 3 avatars, not 8
        whileAnswering("wallpaper/getGroups", pagedBy(0)) { // no groups
            val crashes = mutableListOf<Throwable>()
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            // Uncaught exceptions from any thread are collected instead of ending the run, so a
            // crash while drawing the short pages fails the assertion below. The previous handler
            // is restored in finally.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
            try {
                val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.test_2
                waitFor { main.findViewById<View>(R.id.head_slot3) != null }
                var head: Intent? = null
                // Retries the tap until its intent carries exactly the three avatars served.
                waitFor { head = clicked(main, main.findViewById(R.id.head_slot2)); head?.getStringArrayExtra("GOTO_HEAD_LIST_KEY")?.size == 3 }
                val end = System.currentTimeMillis() + 1000
                waitFor { System.currentTimeMillis() > end } // both answers drawn into the slots
                assertEquals(listOf<Throwable>(), crashes)
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(handler)
            }
        }
    }

    @Test
    fun eachTypeListsItsFirstTabPagesOnAndOpensTheItem() {
        // type to (records after page two, screen a tap opens)
        val cases = listOf(0 to (21 to ImageViewPreviewActivity::class.java), 1 to (40 to ImageViewPreviewActivity::class.java),
            2 to (25 to GroupImagePreviewActivity::class.java), 3 to (25 to HeadImageBrowseActivity::class.java),
            4 to (21 to HeadImageBrowseActivity::class.java))
        // Each type first shows 20 records. One autoLoadMore must then bring the count to the
        // listed total; for example, 21 for type 0 means page two held a single record.
        for ((type, expect) in cases) {
            val intent = Intent(RuntimeEnvironment.getApplication(), ClassifyWallPaperActivity::class.java).putExtra("Classify_Type", type)
            val a = Robolectric.buildActivity(ClassifyWallPaperActivity::class.java, intent).setup().get()
            val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
            val adapter = rv.adapter as FreewallpaperClassifyAdAdapter
            val refresh = a.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            waitFor { adapter.data.size == 20 }
            refresh.autoLoadMore()
            // Waiting for RefreshState.None as well ensures the load-more has finished before the
            // list is tapped.
            waitFor { adapter.data.size == expect.first && refresh.state == RefreshState.None }
            if (type == 0) assertTrue(adapter.data.all { it.classId == 4 }) // the highlighted first tab, 动漫
            val tabs = a.findViewById<TabLayout>(R.id.classify_tab)
            // Every tab's name view must have a measured width, so each tab label was laid out.
            assertTrue((0 until tabs.tabCount).all { tabs.getTabAt(it)!!.customView!!.findViewById<View>(R.id.tab_name).width > 0 })
            // Measuring and laying out the list by hand creates view holders, so position 0 can be
            // tapped.
            rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
            val opened = clicked(a, rv.findViewHolderForAdapterPosition(0)!!.itemView)
            assertEquals(expect.second.name, opened!!.component!!.className)
            when (type) {
                2 -> assertEquals(301, opened!!.getIntExtra("groupsId", 0))
                // Types 3 and 4 open the head browser with a head type one above the classify
                // type.
                3, 4 -> assertEquals(type + 1, opened!!.getIntExtra("GOTO_HEAD_TYPE_KEY", 0))
                else -> assertEquals(adapter.data[0].id, opened!!.getParcelableArrayListExtra<PreviewImageModel>("list")!![0].id)
            }
            if (type == 1) assertEquals(VideoBrowseActivity::class.java.name, // record 2 is a video wallpaper
                clicked(a, rv.findViewHolderForAdapterPosition(1)!!.itemView)!!.component!!.className)
            if (type == 1) tabs.getTabAt(1)!!.select().also { waitFor { adapter.data.map { it.id } == (41..45).toList() } } // 热图榜: its own list
        }
    }

    @Test
    fun failedRequestsShowTheEmptyStateOrAskForThePageAgain() {
        fun open(type: Int) = Robolectric.buildActivity(ClassifyWallPaperActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ClassifyWallPaperActivity::class.java).putExtra("Classify_Type", type)).setup().get()
        // While wallpaper/getHeadClassList is failing, the type 3 screen is expected to hide its
        // list.
        whileFailing("wallpaper/getHeadClassList") {
            val heads = open(3)
            waitFor { heads.findViewById<View>(R.id.recycler_view).visibility == View.GONE } // the empty state in its place
        }
        val a = open(0)
        val adapter = a.findViewById<RecyclerView>(R.id.recycler_view).adapter as FreewallpaperClassifyAdAdapter
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        waitFor { adapter.data.size == 20 }
        // The failed load of page two must leave the page number unchanged. The following
        // autoLoadMore therefore fetches page two again and ends at 21 records.
        failLoadMore(refresh, "wallpaper/getClassWallpapers")
        refresh.autoLoadMore()
        waitFor { adapter.data.size == 21 } // page two, not three
    }
}
