/*
 * Robolectric tests for the image, group, avatar and video preview screens, run against the stub
 * server. Each test launches a screen through the app's own start helper, takes the recorded
 * intent and builds the activity from it. It then acts on the page that is shown and checks what
 * was stored or sent: history and download rows read back through callback repositories, collected
 * ids, fetched picture urls, toasts and media-scan broadcasts. waitFor polls the main looper in
 * virtual time, and stored turns a callback load into a list that waitFor can return.
 */
package com.jallenia.wallpaper

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.GroupImagePreviewActivity
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.activity.ImageViewPreviewActivity
import com.jallenia.wallpaper.ui.activity.MyTypeActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.main.MainActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import unnamed.DownloadLogRepository
import unnamed.HistoryRepository
import unnamed.MemberExperienceManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    /**
     * Base URL of this test's stub server, used to build picture urls and to compare them with the
     * logged download url.
     */
    private lateinit var base: String

    @Before
    fun server() {
        base = StubServer.start(0)
        System.setProperty("wallpaper.api.baseUrl", base)
    }

    /**
     * Runs up to 150 rounds, each advancing the main looper 100 ms of virtual time and then
     * sleeping 20 ms. It returns the first non-null result, and after 15 s of virtual time and
     * about 3 s of sleep it throws.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The callback stores the rows and waitFor returns them once they are set. Each call starts a
     * fresh load, so a wait that wraps stored re-reads the store every round.
     */
    private fun <T> stored(load: ((List<T>) -> Unit) -> Unit): List<T> { var rows: List<T>? = null; load { rows = it }; return waitFor { rows } }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun setDownloadCollectAndHistoryActOnThePageShownAfterASwipe() {
        MemberExperienceManager.startExperience(); MemberExperienceManager.saveState() // as the offer dialog does: kept in the store, not in a static
        val main = main()
        // Three pages with ids 11, 12 and 13, type 2, and urls img/p1.png to img/p3.png on the
        // stub.
        val pages = (1..3).map { PreviewImageModel(10 + it, 2, "${base}img/p$it.png") }
        CommonUtil.toImageViewPreviewActivity(main, ArrayList(pages), position = 0, type = 2, isAd = true)
        val act = Robolectric.buildActivity(ImageViewPreviewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Index 1 makes id 12 the shown page, the one that collect, download and set must all act
        // on.
        act.findViewById<ViewPager>(R.id.vp2).currentItem = 1
        // History for type 2 must hold both page 11, shown at the start, and page 12, shown after
        // the swipe.
        waitFor { stored<com.jallenia.wallpaper.db.HistoryBean> { HistoryRepository.fetchHistory(2, it) }.takeIf { it.size == 2 } }
            .let { rows -> assertEquals(setOf("11", "12"), rows.map { it.idType }.toSet()) }
        // a tap counts once the screen's own collect-state check has answered (before that it is refused)
        val state = ImageViewPreviewActivity::class.java.getDeclaredField("collectState").apply { isAccessible = true }
        // The field is read reflectively with access forced on; a value of 0 means the check has
        // not answered yet.
        waitFor { state.getInt(act).takeIf { it != 0 } }
        act.findViewById<View>(R.id.cl_collect).performClick()
        // Type 2 and id 12 are expected: the swiped-to page, not the first one.
        waitCollected("2", "12")
        act.findViewById<View>(R.id.download_button).performClick()
        val log = waitFor { stored<com.jallenia.wallpaper.db.DownloadLogBean> { DownloadLogRepository.fetchDownloads(2, it) }.firstOrNull() }
        assertEquals("12" to "${base}img/p2.png", log.idType to log.url)
        act.findViewById<View>(R.id.set_wallpaper_button).performClick()
        StubServer.REQUESTS.clear() // the wallpaper setter fetches the picture it sets
        // The request log was cleared just before, so the first img/p request seen is the one made
        // after item 1 is chosen, and it must be for p2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("img/p2.png", waitFor { StubServer.REQUESTS.firstOrNull { it.startsWith("img/p") } })
    }

    @Test
    fun groupGridPagesOnAndADownloadedPictureReopensItsGroup() {
        MemberExperienceManager.startExperience(); MemberExperienceManager.saveState()
        val main = main()
        CommonUtil.toGroupsImageViewPreviewActivity(main, "组图9", "309")
        val act = Robolectric.buildActivity(GroupImagePreviewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        val grid = rv.adapter as BaseQuickAdapter<*, *>
        // The first load is expected to bring 100 children. failLoadMore is set for
        // getGroupChildren before the load-more, which must still bring the count to 105.
        waitFor { grid.data.size.takeIf { it == 100 } }
        failLoadMore(act.findViewById(R.id.fragment_group_smart), "wallpaper/getGroupChildren")
        assertEquals(View.VISIBLE to View.VISIBLE, rv.visibility to act.findViewById<View>(R.id.iv_favorite).visibility)
        act.findViewById<SmartRefreshLayout>(R.id.fragment_group_smart).autoLoadMore()
        waitFor { grid.data.size.takeIf { it == 105 } }
        // Opening the group stores exactly one type 3 history row, keyed by 309.
        assertEquals("309", stored<com.jallenia.wallpaper.db.HistoryBean> { HistoryRepository.fetchHistory(3, it) }.single().idType)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val picture = Robolectric.buildActivity(ImageViewPreviewActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        picture.findViewById<View>(R.id.download_button).performClick()
        waitFor { stored<com.jallenia.wallpaper.db.DownloadLogBean> { DownloadLogRepository.fetchDownloads(3, it) }.firstOrNull() }
        // Opened with GOTO_MY_TYPE_KEY 3, the downloaded group's row must show its count of 105
        // and reopen group 309.
        val my = Robolectric.buildActivity(MyTypeActivity::class.java, Intent(main, MyTypeActivity::class.java).putExtra("GOTO_MY_TYPE_KEY", 3)).setup().get()
        val row = firstRow(my, 2) // 组图
        assertEquals("105", row.itemView.findViewById<TextView>(R.id.wallpaper_type_group_count).text)
        row.itemView.performClick()
        val group = shadowOf(my).nextStartedActivity
        assertEquals(GroupImagePreviewActivity::class.java.name to 309, group.component!!.className to group.getIntExtra("groupsId", -1))
    }

    @Test
    fun avatarFillsThePageSharesAndDownloadsToTheAlbumAndVideoCollectsTheShownPage() {
        val main = main()
        HeadImageBrowseActivity.LAUNCHER.start(main, arrayOf("${base}img/a1.png"), arrayOf("7"), 0, 4, true)
        val head = Robolectric.buildActivity(HeadImageBrowseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = head.findViewById<View>(R.id.view_pager)
        // The image view must have the pager's exact width and height, so the avatar fills the
        // page.
        assertEquals(page.width to page.height, waitFor { head.findViewById<View>(R.id.image_view) }.let { it.width to it.height })
        head.findViewById<View>(R.id.but_head_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The storage permission is granted after the share dialog opens and before its button is
        // tapped. The outcome checked is the expected toast.
        shadowOf(head.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.but_dialog_share_wx_friend).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "未安装微信" } }
        head.findViewById<View>(R.id.but_head_download_wallpaper).performClick()
        // The download is confirmed through the media-scan broadcast it sends; the test does not
        // look for a file on disk.
        val scan = waitFor { shadowOf(head.application).broadcastIntents.firstOrNull { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE } }
        assertEquals("file" to "a1.png", scan.data!!.scheme to scan.data!!.lastPathSegment) // the scanner takes file Uris only
        VideoBrowseActivity.start(main, arrayOf("${base}img/v1.mp4", "${base}img/v2.mp4"), arrayOf("c1", "c2"), arrayOf("21", "22"), 0)
        val video = Robolectric.buildActivity(VideoBrowseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Moving to page 1 makes the selector collect id 22 under type 1.
        video.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        video.findViewById<View>(R.id.iv_selector).performClick()
        waitCollected("1", "22")
    }
}
