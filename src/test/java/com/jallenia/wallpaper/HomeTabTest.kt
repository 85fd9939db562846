/*
 * Robolectric tests for the home tab and the list screens it opens, run against the stub server
 * with the agreement flag already set in shared preferences. The helpers build activities with Int
 * or String extras and lay recyclers out tall, so that every row has a holder. They tap a view or
 * a row only after advancing the main looper 600 ms, and return the intent that the tap started.
 * Each test checks the class and extras of the started intents, the items that lists show, and how
 * paging and empty lists behave.
 */
package com.jallenia.wallpaper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.*
import com.jallenia.wallpaper.ui.adapter.ImageAdapter
import com.jallenia.wallpaper.ui.main.MainActivity
import com.prisanex.theme.R
import com.youth.banner.Banner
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
import unnamed.MyWallpaperBean
import unnamed.MyWallpaperRepository
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @Before
    fun server() {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
        // commit() writes synchronously, so the accepted flag is stored before any activity in the
        // test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper", Context.MODE_PRIVATE).edit()
            .putBoolean("is_accept_agreement", true).commit()
    }

    /**
     * Earlier recorded starts are cleared first, so the returned intent can only come from this
     * click; null means the click started nothing.
     */
    private fun tap(a: Activity, id: Int): Intent {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past BaseActivity's 500 ms repeat guard
        shadowOf(a).clearNextStartedActivities()
        a.findViewById<View>(id).performClick()
        return shadowOf(a).nextStartedActivity
    }

    /**
     * Same as tap, but list() lays the recycler out first, so the holder at pos exists when it is
     * clicked.
     */
    private fun tapRow(a: Activity, rv: RecyclerView, pos: Int): Intent {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        shadowOf(a).clearNextStartedActivities()
        list(rv).findViewHolderForAdapterPosition(pos)!!.itemView.performClick() // laid out after the window's own pass
        return shadowOf(a).nextStartedActivity
    }

    /**
     * Only Int and String extras are handled: any other value type reaches the String cast and
     * throws ClassCastException.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val i = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { (k, v) -> if (v is Int) i.putExtra(k, v) else i.putExtra(k, v as String) }
        return Robolectric.buildActivity(cls, i).setup().get()
    }

    /**
     * A 1080x4000 layout is tall enough to bind rows further down, such as adapter position 2 in a
     * ranking list. The same recycler is returned for chaining.
     */
    private fun list(rv: RecyclerView) = rv.also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }

    @Test
    fun homeBannerFromServerAndEntries() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        // realCount is waited on instead of itemCount. The stub gives three banner entries, and
        // the third one, at index 2, carries groupId 7.
        waitFor { (banner.adapter as ImageAdapter).realCount == 3 }
        assertEquals("7", (banner.adapter as ImageAdapter).getData(2).groupId)
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0, so clicking that
        // recycler's first child taps the banner page being shown.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        waitFor { pages.childCount > 0 }
        shadowOf(main).clearNextStartedActivities()
        pages.getChildAt(0).performClick()
        val typeList = shadowOf(main).nextStartedActivity
        assertEquals(TypeWallpaperActivity::class.java.name, typeList.component!!.className)
        assertEquals(2, typeList.getIntExtra("type", 0))
        assertEquals(SearchActivity::class.java.name, tap(main, R.id.ll_search).component!!.className)
        // Each entry id is paired with the type extra that the opened RankingListActivity must
        // receive; the default 0 in getIntExtra makes a missing extra fail.
        for ((id, type) in listOf(R.id.ranking_type2 to 2, R.id.ranking_type3 to 3, R.id.ranking_type4 to 4)) {
            val i = tap(main, id)
            assertEquals(RankingListActivity::class.java.name, i.component!!.className)
            assertEquals(type, i.getIntExtra("type", 0))
        }
        for ((id, type) in listOf(R.id.wallpaper_type1 to 1, R.id.wallpaper_type2 to 2)) {
            val i = tap(main, id)
            assertEquals(TypeWallpaperActivity::class.java.name, i.component!!.className)
            assertEquals(type, i.getIntExtra("type", 0))
        }
    }

    private fun previewList(i: Intent) = i.getParcelableArrayListExtra<PreviewImageModel>("list")!!

    @Test
    fun rankingPodiumAndRowsOpenThePreview() {
        val a = start(RankingListActivity::class.java, "type" to 2)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rv.adapter!!.itemCount == 3 } // podium (banners 1, 4, 8) + rows 9, 10
        list(rv)
        // Adapter position 0 is the podium header, so position 2 is the second row. The preview
        // gets only the rows 9 and 10 and opens at index 1, which is item 10.
        val row = tapRow(a, rv, 2)
        assertEquals(ImageViewPreviewActivity::class.java.name, row.component!!.className)
        assertEquals(listOf(9, 10), previewList(row).map { it.id })
        assertEquals(1, row.getIntExtra("position", -1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        shadowOf(a).clearNextStartedActivities()
        // cl_second in the podium header opens a preview of the three podium items followed by the
        // rows: 1, 4, 8, 9, 10. Index 1 in that list is item 4.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_second).performClick()
        val second = shadowOf(a).nextStartedActivity
        assertEquals(listOf(1, 4, 8, 9, 10), previewList(second).map { it.id })
        assertEquals(1, second.getIntExtra("position", -1))
    }

    @Test
    fun rankingWithFewerThanThreeBannersShowsThem() {
        // With type 4 the adapter ends up holding only the podium header, with no rows below it.
        val a = start(RankingListActivity::class.java, "type" to 4)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rv.adapter!!.itemCount == 1 }
        val head = list(rv).findViewHolderForAdapterPosition(0)!!.itemView
        shadowOf(a).clearNextStartedActivities()
        // The third podium slot is empty, so tapping it must start nothing. The second slot then
        // opens a preview of just the two items 13 and 14.
        head.findViewById<View>(R.id.cl_third).performClick()
        assertEquals(null, shadowOf(a).nextStartedActivity)
        head.findViewById<View>(R.id.cl_second).performClick()
        assertEquals(listOf(13, 14), previewList(shadowOf(a).nextStartedActivity).map { it.id })
    }

    @Test
    fun typeWallpaperListsCategoriesAndOpensOne() {
        val a = start(TypeWallpaperActivity::class.java, "type" to 2)
        val rv = a.findViewById<RecyclerView>(R.id.rv_data)
        // Six categories are expected. Row 1 must pass its own title and id 2 along with the type
        // 2 that this screen was opened with.
        waitFor { rv.adapter!!.itemCount == 6 }
        val i = tapRow(a, list(rv), 1)
        assertEquals(WallpaperListActivity::class.java.name, i.component!!.className)
        assertEquals(listOf("动漫", 2, 2), listOf(i.getStringExtra("title"), i.getIntExtra("id", 0), i.getIntExtra("type", 0)))
    }

    @Test
    fun wallpaperListPagesOnAndOpensPreviewOrVideo() {
        val a = start(WallpaperListActivity::class.java, "title" to "萌宠", "id" to 4, "type" to 1)
        val rv = a.findViewById<RecyclerView>(R.id.recycle_view)
        val data = { (rv.adapter as com.jallenia.wallpaper.ui.adapter.WallpaperListAdapter).data }
        waitFor { data().size == 20 }
        val refresh = a.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
        // The first page brings 20 items. failLoadMore is set for getHotWallpapers before the
        // load-more, and the size must then reach 21.
        failLoadMore(refresh, "wallpaper/getHotWallpapers")
        refresh.autoLoadMore()
        waitFor { data().size == 21 } // page two again, not three
        val i = tapRow(a, list(rv), 0)
        assertEquals(ImageViewPreviewActivity::class.java.name, i.component!!.className)
        // The preview receives the whole loaded list of 21, not just the tapped item.
        assertEquals(21, previewList(i).size)
        // With type 2 the four rows are videos, so a tap opens VideoBrowseActivity with .mp4 urls
        // instead of the image preview.
        val v = start(WallpaperListActivity::class.java, "title" to "风景", "id" to 1, "type" to 2)
        val vrv = v.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { vrv.adapter!!.itemCount == 4 }
        val video = tapRow(v, list(vrv), 0)
        assertEquals(VideoBrowseActivity::class.java.name, video.component!!.className)
        assertTrue(video.getStringArrayExtra("videos")!![0].endsWith(".mp4"))
    }

    @Test
    fun myCreationsListTheDevicesPictures() {
        // A locally stored creation is inserted first. The list opened with id 0 and type 0 must
        // show it as its one row, and the preview must get its file path and type -1.
        MyWallpaperRepository.insert(MyWallpaperBean(0, "/sdcard/made.png", 1L, "我的壁纸"))
        val a = start(WallpaperListActivity::class.java, "title" to "我的创作", "id" to 0, "type" to 0)
        val rv = a.findViewById<RecyclerView>(R.id.recycle_view)
        waitFor { rv.adapter!!.itemCount == 1 }
        val i = tapRow(a, list(rv), 0)
        assertEquals("/sdcard/made.png", previewList(i)[0].url)
        assertEquals(-1, i.getIntExtra("type", 0))
    }

    @Test
    fun emptyCategoryShowsTheEmptyState() {
        val a = start(WallpaperListActivity::class.java, "title" to "节日", "id" to 6, "type" to 1)
        waitFor { a.findViewById<View>(R.id.recycle_view).visibility == View.GONE } // the empty state shows from the start
        // The empty layout must be visible while the recycler is gone.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_null_data).visibility)
    }
}
