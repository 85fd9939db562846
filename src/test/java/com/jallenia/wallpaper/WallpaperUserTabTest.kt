/*
 * Robolectric tests of the mine tab and the user's lists, against a StubServer whose base URL and
 * filing number are set as system properties before each test. Tests open entries, then check
 * started intents, the clipboard and toasts. They also record downloads, browsing and collects
 * through the app's managers and read them back in MyTypeActivity and MineContainerActivity. The
 * shared helpers waitFor, firstRow and waitCollected run the main looper until server answers
 * arrive.
 */
package com.jallenia.wallpaper

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jallenia.wallpaper.adapter.WallpaperTypeAdapter
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.ui.activity.AboutUsActivity
import com.jallenia.wallpaper.ui.activity.GroupImagePreviewActivity
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.activity.ImageViewPreviewActivity
import com.jallenia.wallpaper.ui.activity.MineContainerActivity
import com.jallenia.wallpaper.ui.activity.MyTypeActivity
import com.jallenia.wallpaper.ui.activity.WallpaperListActivity
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.main.MainActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import com.prisanex.theme.activty.FeedbackActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import unnamed.AdConfig2
import unnamed.CollectManager
import unnamed.DeviceIdHelper
import unnamed.DownloadLogRepository
import unnamed.MemberActivity
import unnamed.MemberExperienceManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperUserTabTest {
    /**
     * The server's base URL is kept so that image URLs built in tests point at the same server.
     */
    private lateinit var base: String

    @Before
    fun server() {
        base = StubServer.start(0)
        System.setProperty("wallpaper.api.baseUrl", base)
        // The filing number is read from this property, and the tests expect exactly it on the
        // clipboard.
        System.setProperty("project.appIcpRecordNumber", "ICP-0001")
    }

    /**
     * Moves the main looper's clock by 1 s, so delayed tasks and time guards have passed.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The text of the clipboard's first item; the !! throws if nothing has been copied.
     */
    private fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun eachEntryOpensItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Item test_4 shows the mine tab with its entries.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.test_4
        idle()
        fun open(id: Int): Intent = idle().let { main.findViewById<View>(id).performClick(); shadowOf(main).nextStartedActivity } // past the 500 ms guard on starts
        val creation = open(R.id.creation_entry)
        assertEquals(WallpaperListActivity::class.java.name, creation.component!!.className)
        assertEquals(0, creation.getIntExtra("type", -1))
        val titles = mapOf(R.id.download_entry to "我的下载", R.id.collect_entry to "我的收藏", R.id.history_entry to "历史浏览")
        titles.forEach { (id, title) ->
            val my = Robolectric.buildActivity(MyTypeActivity::class.java, open(id)).setup().get()
            assertEquals(title, my.findViewById<TextView>(R.id.tv_title).text)
        }
        val member = Robolectric.buildActivity(MemberActivity::class.java, open(R.id.member_entry)).setup().get()
        (member.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertFalse(AdConfig2.isVip())
        assertEquals(FeedbackActivity::class.java.name, open(R.id.feedback_entry).component!!.className)
        assertEquals("file:///android_asset/privacy_policy.html", open(R.id.privacy_entry).getStringExtra("url"))
        assertEquals("file:///android_asset/user_agreement.html", open(R.id.agreement_entry).getStringExtra("url"))
        assertEquals(AboutUsActivity::class.java.name, open(R.id.about_entry).component!!.className)
        // Tapping the record number both copies it and opens the filing page in WebViewActivity.
        val filing = open(R.id.tv_record_number)
        assertEquals(WebViewActivity::class.java.name, filing.component!!.className)
        assertEquals("file:///android_asset/filing.html", filing.getStringExtra("url"))
        assertEquals("ICP-0001", clip())
    }

    @Test
    fun aboutShowsTheVersionAndCopiesTheFilingNumber() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val info = about.packageManager.getPackageInfo(about.packageName, 0)
        // The version label is "V" followed by versionName from the package manager.
        assertEquals("V${info.versionName}", about.findViewById<TextView>(R.id.version_text).text)
        about.findViewById<View>(R.id.icp_text).performClick()
        assertEquals("ICP-0001", clip())
        val filing = shadowOf(about).nextStartedActivity.getStringExtra("url")!!
        assertEquals("file:///android_asset/filing.html", filing)
        // The filing page named in the intent exists among the assets and holds the filing text.
        assertTrue(about.assets.open(filing.removePrefix("file:///android_asset/")).reader().readText().contains("备案"))
    }

    @Test
    fun wallpaperSeenAndDownloadedInThePreviewShowsInHistoryAndDownloadsAndOpens() {
        // A member experience is started and saved before the preview opens.
        MemberExperienceManager.startExperience(); MemberExperienceManager.saveState()
        val app = RuntimeEnvironment.getApplication()
        val url = base + "img/seen.png"
        val preview = Robolectric.buildActivity(ImageViewPreviewActivity::class.java, Intent(app, ImageViewPreviewActivity::class.java)
            .putExtra("type", 2).putParcelableArrayListExtra("list", arrayListOf(PreviewImageModel(7, 2, url)))).setup().get()
        idle()
        preview.findViewById<View>(R.id.download_button).performClick()
        var downloaded = false
        // Each poll sends a new fetchDownloads(2) whose callback sets the flag, and the loop ends
        // once a download has been logged.
        waitFor { DownloadLogRepository.fetchDownloads(2) { downloaded = it.isNotEmpty() }; downloaded }
        for (entry in listOf(4, 3)) { // 历史浏览, 我的下载: tab 壁纸
            val my = Robolectric.buildActivity(MyTypeActivity::class.java, Intent(app, MyTypeActivity::class.java)
                .putExtra("GOTO_MY_TYPE_KEY", entry)).setup().get()
            // firstRow waits for tab 1's list to load, and tapping its row opens the preview.
            firstRow(my, 1).itemView.performClick()
            val next = shadowOf(my).nextStartedActivity
            assertEquals(ImageViewPreviewActivity::class.java.name, next.component!!.className)
            // The reopened preview carries just the one image with the same URL.
            assertEquals(url, next.getParcelableArrayListExtra<PreviewImageModel>("list")!!.single().url)
        }
    }

    @Test
    fun collectedWallpapersPastTheFirstPageJoinTheListUnderMyCollects() {
        DeviceIdHelper.getInstance().request {} // a user of this test's own
        var collected = 0
        // Each changeCollect callback adds one, so reaching 21 means every collect has been
        // answered.
        for (id in 1..21) CollectManager.changeCollect("2", id) { collected++ } // one more than a page
        waitFor { collected == 21 }
        val my = Robolectric.buildActivity(MyTypeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyTypeActivity::class.java)
            .putExtra("GOTO_MY_TYPE_KEY", 2)).setup().get()
        // The row's parent is the list, and the list's parent is its refresh layout.
        val list = firstRow(my, 1).itemView.parent as RecyclerView // 我的收藏: tab 壁纸
        val refresh = list.parent as SmartRefreshLayout
        // toList takes a copy, so later adapter changes do not alter the first page used in the
        // comparison.
        val firstPage = (list.adapter as WallpaperTypeAdapter).data.toList()
        // Load more is started only once the first load has fully wound down.
        waitFor { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        waitFor { list.adapter!!.itemCount != firstPage.size }
        // Loading more appends to the end, leaving the first page's items and their order
        // unchanged.
        assertEquals(firstPage, (list.adapter as WallpaperTypeAdapter).data.take(firstPage.size))
        assertEquals(21, list.adapter!!.itemCount) // all of page one (20) and page two
    }

    @Test
    fun collectedAvatarAndGroupListUnderMyAvatarsAndMyGroups() {
        val app = RuntimeEnvironment.getApplication()
        // The main activity serves only as the context for building launch intents.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val head = Robolectric.buildActivity(HeadImageBrowseActivity::class.java, HeadImageBrowseActivity.LAUNCHER
            .createIntent(main, arrayOf(base + "img/avatar.png"), arrayOf("103"), 0, 4, false)).setup().get()
        idle()
        head.findViewById<View>(R.id.iv_selector).performClick()
        // waitCollected polls the server until avatar "103" counts as collected under type "4".
        waitCollected("4", "103")
        val group = Robolectric.buildActivity(GroupImagePreviewActivity::class.java,
            CommonUtil.launchGroupsImageViewPreviewActivity(main, "组图2", "302")).setup().get()
        // The favorite icon shows only after the group has loaded, so the test waits before
        // tapping it.
        waitFor { group.findViewById<View>(R.id.iv_favorite).visibility == View.VISIBLE }
        group.findViewById<View>(R.id.iv_favorite).performClick()
        waitCollected("3", "302")
        // Type 6 lists the collected avatars, and tapping the row opens them with their ids.
        val avatars = Robolectric.buildActivity(MineContainerActivity::class.java, Intent(app, MineContainerActivity::class.java).putExtra("type", 6)).setup().get()
        firstRow(avatars, 0).itemView.performClick()
        assertEquals(listOf("103"), shadowOf(avatars).nextStartedActivity.getStringArrayExtra("GOTO_HEAD_ID_LIST_KEY")!!.toList())
        val groups = Robolectric.buildActivity(MineContainerActivity::class.java, Intent(app, MineContainerActivity::class.java).putExtra("type", 7)).setup().get()
        val groupRow = firstRow(groups, 0).itemView
        // A group row nests a list of that group's pictures, and group 302 has four.
        assertEquals(4, groupRow.findViewById<RecyclerView>(R.id.fragment_group_recycler).adapter!!.itemCount)
        groupRow.findViewById<View>(R.id.but_group).performClick()
        assertEquals(302, shadowOf(groups).nextStartedActivity.getIntExtra("groupsId", -1))
        // a newer collect, group 310, has no pictures: after a refresh its row (the same holder) shows none of 302's
        CollectManager.changeCollect("3", "310") {}
        waitCollected("3", "310")
        val refresh = groups.findViewById<SmartRefreshLayout>(R.id.fragment_video_smart)
        waitFor { refresh.state == RefreshState.None } // no refresh starts while the first one winds down
        refresh.autoRefresh()
        // firstRow is called again on each poll because the holder is rebound when the refresh
        // answer arrives.
        waitFor { firstRow(groups, 0).itemView.findViewById<TextView>(R.id.tv_group_name).text == "组图10" }
        assertEquals(0, firstRow(groups, 0).itemView.findViewById<RecyclerView>(R.id.fragment_group_recycler).adapter!!.itemCount)
    }
}
