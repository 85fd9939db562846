/*
 * Robolectric tests for the search screen, run against the stub server. A query is submitted
 * through the SearchView, or the screen is opened in direct mode from a helper intent. results()
 * then waits until the newest SearchResultFragment lists exactly the expected ids. The tests cover
 * switching tabs, opening a video with its covers, keeping history chips across instances and
 * clearing them, and asking for the same page again after a failed load-more.
 */
package com.jallenia.wallpaper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.jallenia.wallpaper.dialog.fragment.SearchResultFragment
import com.jallenia.wallpaper.model.BaseRecords
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.main.MainActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var base: String

    @Before
    fun server() {
        base = StubServer.start(0)
        System.setProperty("wallpaper.api.baseUrl", base)
    }

    private fun start(intent: android.content.Intent? = null) = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()

    /** Waits for the shown result page to list [ids]; answers its recycler. */
    private fun results(act: Activity, vararg ids: Int): RecyclerView {
        // The newest SearchResultFragment is looked up on each call, because a new query or tab
        // may add another one; the lambda returns null until that fragment has a view.
        val rv = { (act as SearchActivity).supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().lastOrNull()?.view?.findViewById<RecyclerView>(R.id.fragment_video_recycler) }
        @Suppress("UNCHECKED_CAST")
        waitFor { rv()?.let { (it.adapter as BaseQuickAdapter<BaseRecords, *>).data.map { r -> r.id } } == ids.toList() }
        return rv()!!
    }

    /**
     * History chips are read from the flow layout's TextView children, in order.
     */
    private fun chips(act: Activity) = act.findViewById<ViewGroup>(R.id.flow_history).let { g -> (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun keywordFindsItsItemsPerTabAndOpensTheVideoWithCovers() {
        val act = start()
        // Passing true submits at once, which starts the search.
        act.findViewById<SearchView>(R.id.sv).setQuery("动漫", true)
        val rv = results(act, 6)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(VideoBrowseActivity::class.java.name, next.component!!.className)
        // The video browser gets the cover urls built on the stub base.
        assertEquals(listOf("${base}img/wallpaper.png"), next.getStringArrayExtra("covers")!!.toList())
        // Tab 1 must then list ids 1 and 11 for the same query.
        act.findViewById<TabLayout>(R.id.tab_type).getTabAt(1)!!.select()
        results(act, 1, 11)
    }

    @Test
    fun historySurvivesARestartSearchesAgainAndClears() {
        // The query is submitted in one instance, and a fresh instance must show it as the only
        // chip, so history outlives the activity.
        start().findViewById<SearchView>(R.id.sv).setQuery("汽车", true)
        val again = start()
        assertEquals(listOf("汽车"), chips(again))
        again.findViewById<ViewGroup>(R.id.flow_history).getChildAt(0).performClick()
        results(again, 4)
        // Clearing must empty the chips both in this instance and in the next new one.
        again.findViewById<View>(R.id.iv_clear_history).performClick()
        assertEquals(emptyList<String>(), chips(again))
        assertEquals(emptyList<String>(), chips(start()))
    }

    @Test
    fun directModeShowsItsQueryAndResults() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the flag true, the opened screen must show the query as its title and hide the
        // search bar.
        CommonUtil.toSearchActivityWithQueryText(main, "明星", true)
        val act = start(shadowOf(main).nextStartedActivity)
        assertEquals("明星", act.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, act.findViewById<View>(R.id.search_bar).visibility)
        assertTrue(act.findViewById<View>(R.id.tv_title).isShown && act.findViewById<View>(R.id.iv_back).isShown)
        results(act, 2, 12)
    }

    @Test
    fun aFailedLoadMoreAsksForItsPageAgain() = whileAnswering("wallpaper/search", pagedBy(1)) { // a result a page
        val act = start()
        act.findViewById<SearchView>(R.id.sv).setQuery("动漫", true)
        act.findViewById<TabLayout>(R.id.tab_type).getTabAt(1)!!.select()
        val refresh = results(act, 1).parent as SmartRefreshLayout
        // Load-more starts only after the first load has settled back to RefreshState.None.
        waitFor { refresh.state == RefreshState.None }
        failLoadMore(refresh, "wallpaper/search")
        refresh.autoLoadMore()
        results(act, 1, 11) // page two, not page three
    }
}
