/*
 * Robolectric tests for the guess-like, hot and hot-recommend screens, run against the stub server
 * with the agreement flag set. tapRow is the shared path: it waits until the recycler has enough
 * rows, advances the main looper past the click guards, lays the recycler out, taps the row and
 * returns the started intent. The tests then check which browser opened, together with the ids,
 * urls or head type it was given. Pages kept in fragments are reached through the fragment manager
 * or the activity's fragment list, once they have been created.
 */
package com.jallenia.wallpaper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabBean
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabType
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.*
import com.jallenia.wallpaper.ui.fragment.GuessLikeFragment
import com.jallenia.wallpaper.ui.fragment.HotRecommendStaticWallpaperFragment
import com.jallenia.wallpaper.ui.fragment.HotRecommendTransWallpaperFragment
import com.prisanex.theme.R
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
class HotScreensTest {
    @Before
    fun server() {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
        RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit()
            .putBoolean("is_accept_agreement", true).commit()
    }

    /** Taps row [pos] of [rv] once it is loaded, and answers the screen it starts. */
    private fun tapRow(a: Activity, rv: RecyclerView, pos: Int): Intent {
        // A position beyond the loaded count would have no holder, so the wait needs more than pos
        // items; a null adapter counts as zero.
        waitFor { (rv.adapter?.itemCount ?: 0) > pos }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the 500 ms repeat guards
        shadowOf(a).clearNextStartedActivities()
        // The forced 1080x4000 layout binds rows that the fragment's own layout pass may not have
        // bound yet.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        return shadowOf(a).nextStartedActivity
    }

    private fun previewIds(i: Intent) = i.getParcelableArrayListExtra<PreviewImageModel>("list")!!.map { it.id }

    @Test
    fun guessLikeShowsWallpapersThenVideos() {
        // An empty list tagged GUESS_LIKE is enough for the parcelable data extra that the
        // activity is opened with.
        val bean = FreewallpaperDiscoverTabBean(FreewallpaperDiscoverTabType.GUESS_LIKE, ArrayList())
        val i = Intent(RuntimeEnvironment.getApplication(), GuessLikeActivity::class.java).putExtra("data", bean)
        val a = Robolectric.buildActivity(GuessLikeActivity::class.java, i).setup().get()
        assertEquals("热门壁纸", a.findViewById<TextView>(R.id.tv_title).text.toString())
        // This picks the recycler of the GuessLikeFragment whose PAGE_TYPE argument matches: 0 for
        // stills and 1 for videos. first throws if no such fragment is attached yet.
        fun page(type: Int) = a.supportFragmentManager.fragments.filterIsInstance<GuessLikeFragment>()
            .first { it.requireArguments().getInt("PAGE_TYPE") == type }.binding.recyclerView
        waitFor { a.supportFragmentManager.fragments.isNotEmpty() }
        // Row 1 opens the preview at index 1, and the list passed to it starts with ids 1 and 3.
        val still = tapRow(a, page(0), 1)
        assertEquals(ImageViewPreviewActivity::class.java.name, still.component!!.className)
        assertEquals(listOf(1, 3), previewIds(still).take(2))
        assertEquals(1, still.getIntExtra("position", -1))
        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("视频壁纸", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        // The test waits until selecting the tab has produced a second GuessLikeFragment before it
        // reads the video page.
        waitFor { a.supportFragmentManager.fragments.count { it is GuessLikeFragment } == 2 }
        val video = tapRow(a, page(1), 0)
        assertEquals(VideoBrowseActivity::class.java.name, video.component!!.className)
        assertEquals("2", video.getStringArrayExtra("ids")!![0])
    }

    @Test
    fun hotOpensTheBrowserOfItsKind() {
        // Each pair's index is the Hot_Type extra. Types 0 and 1 open the image and video
        // browsers, while 2 and 3 both open the head browser, with GOTO_HEAD_TYPE_KEY expected to
        // be type + 2, that is 4 and 5.
        val expect = listOf(ImageViewPreviewActivity::class.java to "热门精选", VideoBrowseActivity::class.java to "热门视频",
            HeadImageBrowseActivity::class.java to "热门头像", HeadImageBrowseActivity::class.java to "表情包")
        expect.forEachIndexed { type, (screen, title) ->
            val i = Intent(RuntimeEnvironment.getApplication(), HotActivity::class.java).putExtra("Hot_Type", type)
            val a = Robolectric.buildActivity(HotActivity::class.java, i).setup().get()
            assertEquals(title, a.findViewById<TextView>(R.id.title_text).text.toString())
            val opened = tapRow(a, a.findViewById(R.id.recycler_view), 0)
            assertEquals(screen, Class.forName(opened.component!!.className))
            when (type) {
                0 -> assertEquals(1, previewIds(opened)[0])
                1 -> assertEquals("2", opened.getStringArrayExtra("ids")!![0])
                else -> assertEquals(type + 2, opened.getIntExtra("GOTO_HEAD_TYPE_KEY", 0))
            }
            // Only type 3 also checks the id list, whose first entry must be 201.
            if (type == 3) assertEquals("201", opened.getStringArrayExtra("GOTO_HEAD_ID_LIST_KEY")!![0])
        }
    }

    @Test
    fun hotListThatFailsShowsTheEmptyView() = whileFailing("wallpaper/getHotWallpapers") {
        val a = Robolectric.buildActivity(HotActivity::class.java).setup().get()
        waitFor { a.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE }
    }

    @Test
    fun hotRecommendShowsStaticThenVideoPage() {
        val i = Intent(RuntimeEnvironment.getApplication(), HotRecommendActivity::class.java)
            .putExtra("position", 0).putExtra("title", "热门推荐")
        val a = Robolectric.buildActivity(HotRecommendActivity::class.java, i).setup().get()
        assertEquals("热门推荐", a.findViewById<TextView>(R.id.tv_title).text.toString())
        // fragmentList[0] is the static page. Its row 1 is the second preview item, id 3.
        val still = tapRow(a, (a.fragmentList[0] as HotRecommendStaticWallpaperFragment).binding.recyclerView, 1)
        assertEquals(ImageViewPreviewActivity::class.java.name, still.component!!.className)
        assertEquals(3, previewIds(still)[1])
        // Clicking tv_trends switches to the second page. Its binding is read only after the
        // fragment is added and has a view, since before that the view is null.
        a.findViewById<TextView>(R.id.tv_trends).performClick()
        val trends = a.fragmentList[1] as HotRecommendTransWallpaperFragment
        waitFor { trends.isAdded && trends.view != null }
        val video = tapRow(a, trends.binding.recyclerView, 0)
        assertEquals(VideoBrowseActivity::class.java.name, video.component!!.className)
        assertEquals("2", video.getStringArrayExtra("ids")!![0])
        // The video url is built on the stub base and ends in img/video.mp4.
        assertTrue(video.getStringArrayExtra("videos")!![0].endsWith("img/video.mp4"))
    }
}
