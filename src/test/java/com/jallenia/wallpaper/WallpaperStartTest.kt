/*
 * Robolectric tests of app start and the main screen, against a StubServer whose base URL is set
 * before each test. The splash screen reads the is_accept_agreement flag from the "wallpaper"
 * preferences. When the flag is missing, the splash shows the agreement dialog, and agreeing
 * stores the flag and starts MainActivity. The other tests check the main screen's bottom
 * navigation, its reopening from the background through FrontActivity, the double back press and
 * the search entry.
 */
package com.jallenia.wallpaper

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jallenia.wallpaper.ui.activity.FrontActivity
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.jallenia.wallpaper.ui.activity.WallpaperSplashActivity
import com.jallenia.wallpaper.ui.main.MainActivity
import com.prisanex.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class WallpaperStartTest {
    /**
     * A getter, so each use fetches the preferences from the current test's application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper", Context.MODE_PRIVATE)

    @Before
    fun server() {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after setup so that work posted during startup has run before the test inspects the
     * screen.
     */
    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun firstStartAgreeGoesToMainWithFourTabs() {
        val splash = Robolectric.buildActivity(WallpaperSplashActivity::class.java).setup().get()
        // Tapping buAgree must store the flag, start MainActivity and finish the splash, as
        // checked below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buAgree).performClick()
        idle()
        assertTrue(prefs.getBoolean("is_accept_agreement", false))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        val main = startMain()
        // Four pager pages are matched by four navigation items.
        assertEquals(4, main.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        assertEquals(4, main.findViewById<BottomNavigationView>(R.id.bottom_nav).menu.size())
    }

    @Test
    fun secondStartSkipsTheDialog() {
        // commit() writes synchronously, so the flag is in place before the splash reads it.
        prefs.edit().putBoolean("is_accept_agreement", true).commit()
        val splash = Robolectric.buildActivity(WallpaperSplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun backFromBackgroundShowsTheHotSplashWhichCloses() {
        prefs.edit().putBoolean("is_accept_agreement", true).commit()
        val splash = Robolectric.buildActivity(WallpaperSplashActivity::class.java).setup()
        // MainActivity is built from the very intent the splash started, as on a real first
        // launch.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        splash.pause().stop().destroy()
        main.pause().stop()
        // Stopping the main screen and bringing it back counts as a return from the background,
        // which makes it start FrontActivity.
        main.restart().start().resume()
        val hot = shadowOf(main.get()).nextStartedActivity
        assertEquals(FrontActivity::class.java.name, hot.component!!.className)
        // FrontActivity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(FrontActivity::class.java, hot).setup().get().isFinishing)
    }

    @Test
    fun disagreeLeaves() {
        val splash = Robolectric.buildActivity(WallpaperSplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDisagree).performClick()
        idle()
        assertTrue(splash.isFinishing)
        // Disagreeing finishes the splash without starting anything.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun bottomNavigationSwitchesPagesAndSurvivesRecreation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // Item test_3 maps to page 2 of the zero-based pager.
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.test_3
        idle()
        assertEquals(2, controller.get().findViewById<ViewPager2>(R.id.view_pager).currentItem)
        // After recreate, both the pager page and the selected item are restored.
        controller.recreate()
        idle()
        assertEquals(2, controller.get().findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertEquals(R.id.test_3, controller.get().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }

    @Test
    fun doubleBackExits() {
        val main = startMain()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The second press follows at once with no clock advance, and it finishes the activity
        // where the first did not.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun searchOpensSearchActivity() {
        val main = startMain()
        main.findViewById<View>(R.id.search).performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        // Builds the search screen from the started intent; the test passes if its setup and
        // posted work run without throwing.
        Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        idle()
    }
}
