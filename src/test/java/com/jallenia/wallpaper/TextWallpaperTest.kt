/*
 * Robolectric tests of the text wallpaper screen, run against a StubServer that is started before
 * each test. Each test builds TextWallpaperActivity with a type extra and uses waitFor to run the
 * main looper until the server's lists reach the adapters. It then taps rows and checks the
 * clipboard, toasts, started intents and refresh state. Type 0 shows copyable text rows under a
 * row of classes, and type 2 shows a video list.
 */
package com.jallenia.wallpaper

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.wallpaper.ui.activity.TextWallpaperActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.prisanex.theme.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TextWallpaperTest {
    @Before
    fun server() {
        // The app reads its API base URL from this system property, so the property must be set to
        // the StubServer's address before any activity is built.
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
    }

    /**
     * Takes the activity through setup with the type and title extras; the title extra is what the
     * test later reads back from tv_title.
     */
    private fun start(type: Int) = Robolectric.buildActivity(TextWallpaperActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TextWallpaperActivity::class.java)
            .putExtra("GOTO_INDEX_TYPE", type).putExtra("GOTO_INDEX_TITLE", "文字壁纸")).setup().get()

    /**
     * A RecyclerView binds no holders until it has been measured and laid out, so the list is laid
     * out at 1080×4000 first. Without this, findViewHolderForAdapterPosition returns null and the
     * !! throws.
     */
    private fun row(rv: RecyclerView, pos: Int) = rv.also { it.measure(0, 0); it.layout(0, 0, 1080, 4000) }
        .findViewHolderForAdapterPosition(pos)!!.itemView

    private fun text(rv: RecyclerView, pos: Int) = row(rv, pos).findViewById<TextView>(R.id.tv_item_copy_content).text.toString()

    @Test
    fun copyTextPageListsTheFirstClassCopiesATapAndSwitchesClass() {
        val act = start(0)
        val types = act.findViewById<RecyclerView>(R.id.rv_type)
        val list = act.findViewById<RecyclerView>(R.id.rv_list)
        // The server is expected to return exactly three classes, while the text list only needs
        // to be non-empty at this point.
        waitFor { types.adapter?.itemCount == 3 && (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("文字壁纸", act.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("励志", row(types, 1).findViewById<TextView>(R.id.type_text).text.toString())
        assertEquals("有些人，一遇见就是一辈子。", text(list, 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Tapping the text copies it to the clipboard and shows a toast; both are read back below.
        row(list, 1).findViewById<TextView>(R.id.tv_item_copy_content).performClick()
        val clip = (act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("有些人，一遇见就是一辈子。", clip.getItemAt(0).text.toString())
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast())
        val refresh = act.findViewById<SmartRefreshLayout>(R.id.refresh_view)
        waitFor { refresh.state == RefreshState.None } // a tap while the last refresh still winds down starts none
        // Selecting the second class reloads the list from the server, which now holds three rows.
        row(types, 1).performClick()
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals("今天的努力，是明天的底气。", text(list, 0))
    }

    @Test
    fun videoPageListsItsClassAndOpensTheTappedVideo() {
        // Type 2 opens the video list instead of the text rows.
        val act = start(2)
        val rv = act.findViewById<RecyclerView>(R.id.fragment_video_recycler)
        waitFor { rv.adapter?.itemCount == 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        row(rv, 1).performClick()
        // The tap starts VideoBrowseActivity with the tapped position and the ids of all rows in
        // list order, so position 1 points at id "59".
        val i = shadowOf(act).nextStartedActivity
        assertEquals(VideoBrowseActivity::class.java.name, i.component!!.className)
        assertEquals(1, i.getIntExtra("position", -1))
        assertArrayEquals(arrayOf("58", "59", "60"), i.getStringArrayExtra("ids"))
    }

    @Test
    fun videoPageWhoseRequestFailsStopsItsSpinner() = whileFailing("wallpaper/getClassVideoWallpapers") {
        val refresh = start(2).findViewById<SmartRefreshLayout>(R.id.fragment_video_smart)
        waitFor { ShadowToast.getTextOfLatestToast() == "网络请求失败！" }
        // After the failure toast, the refresh layout must return to None, which shows the spinner
        // was stopped rather than left running.
        waitFor { refresh.state == RefreshState.None }
    }
}
