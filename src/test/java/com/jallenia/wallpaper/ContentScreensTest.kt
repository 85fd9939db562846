/*
 * Robolectric tests that drive three content screens against a local stub server: an emoticon row,
 * a category row and the hot-video list. Each test builds the activity through setup(), drains
 * main-looper work, forces a layout on the recycler so that row holders exist, then clicks and
 * checks the clipboard, the toast, the started intent or the adapter count.
 */
package com.jallenia.wallpaper

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.wallpaper.ui.activity.ClassifyActivity
import com.jallenia.wallpaper.ui.activity.EmoticonsActivity
import com.jallenia.wallpaper.ui.activity.HomeMoreWallpapaerActivity
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.prisanex.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    @Before
    fun server() {
        // StubServer.start(0) returns a base URL, which is stored under wallpaper.api.baseUrl
        // before any activity is built, so it is in place when setup() runs.
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
    }

    @Test
    fun emoticonTapCopiesIt() {
        val act = Robolectric.buildActivity(EmoticonsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // Forcing measure and layout binds the visible rows now, so
        // findViewHolderForAdapterPosition(0) has a holder to return instead of null.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.emoticon_text).performClick()
        // Idling again lets any work the click posted run before the clipboard and the latest
        // toast are read.
        shadowOf(Looper.getMainLooper()).idle()
        val clip = (act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("(づ●─●)づ<()>", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun classifyTapSearchesTheCategoryName() {
        val act = Robolectric.buildActivity(ClassifyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity pops the intent the click started. The default of true in
        // getBooleanExtra means a missing isVideo extra fails the check just as a true one would.
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        assertEquals("动漫", intent.getStringExtra("query"))
        assertFalse(intent.getBooleanExtra("isVideo", true))
    }

    @Test
    fun homeMoreListsHotVideos() {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeMoreWallpapaerActivity::class.java)
        val more = Robolectric.buildActivity(HomeMoreWallpapaerActivity::class.java, intent.putExtra("Data_Type", 1)).setup().get()
        val list = more.getDataBinding().recyclerView
        var n = 0
        // The list fills asynchronously, so this loop alternates a looper idle with a 20 ms sleep
        // until the adapter has items. It stops after 500 rounds, about ten seconds of sleep, and
        // leaves the assertTrue below to report an empty list.
        while (list.adapter!!.itemCount == 0 && n++ < 500) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("热门视频", more.getDataBinding().titleBar.tvTitle.text.toString())
        assertTrue(list.adapter!!.itemCount > 0)
    }
}
