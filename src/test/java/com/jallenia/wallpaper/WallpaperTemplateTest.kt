/*
 * Robolectric tests of the template feature: a template tile opens CreateTemplateActivity with its
 * drawable id. That screen asks for storage permission, and its picker hands a photo through the
 * crop engine to the result listener. PreviewBrowseActivity then composes the picture on the
 * template and saves a PNG that the list of own creations shows. The tests drive the picker
 * through the SelectorProviders singleton's config and compare the saved file's pixels.
 */
package com.jallenia.wallpaper

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.provider.Settings
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jallenia.wallpaper.ui.activity.CreateTemplateActivity
import com.jallenia.wallpaper.ui.activity.PreviewBrowseActivity
import com.jallenia.wallpaper.ui.activity.WallpaperListActivity
import com.jallenia.wallpaper.ui.adapter.WallpaperListAdapter
import com.jallenia.wallpaper.ui.main.MainActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.prisanex.theme.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTemplateTest {
    @Before
    fun server() {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tileOpensItsTemplate() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The third tab holds the template tiles.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.test_3
        idle()
        main.findViewById<View>(R.id.template_cute1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CreateTemplateActivity::class.java.name, intent.component!!.className)
        assertEquals(R.drawable.bg_cute1, intent.getIntExtra("resId", 0))
        // Building the editor from the started intent checks that it sets up with that resId.
        Robolectric.buildActivity(CreateTemplateActivity::class.java, intent).setup()
    }

    @Test
    fun storageRationaleOnceThenSettingsAfterTheRefusal() {
        // No storage permission has been granted here, so tapping select_image first shows the
        // rationale dialog.
        val act = Robolectric.buildActivity(CreateTemplateActivity::class.java).setup().get()
        act.findViewById<View>(R.id.select_image).performClick()
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("当前功能需要使用存储权限,点击确定获取", shadowOf(rationale).message)
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // nothing is reported until the user answers
        assertSame(rationale, ShadowAlertDialog.getLatestAlertDialog())
        // lastRequestedPermission carries the request code and permissions, which are passed back
        // with every permission denied.
        val ask = shadowOf(act).lastRequestedPermission
        shadowOf(act).clearNextStartedActivities() // the system's permission request
        act.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        val settings = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("存储权限申请已被您拒绝,请前往设置中心设置", shadowOf(settings).message)
        // The positive button of the refusal dialog opens the app's details page in system
        // settings.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).nextStartedActivity.action)
        act.findViewById<View>(R.id.select_image).performClick()
        idle()
        // The dialog shown on the second tap has a different message, so the rationale does not
        // come back after a refusal.
        assertNotEquals(shadowOf(rationale).message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message) // rationale once
    }

    @Test
    fun pickedAndCroppedPhotoReachesThePreview() {
        val app = RuntimeEnvironment.getApplication()
        // With both storage permissions granted, select_image opens the picker straight away with
        // no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val act = Robolectric.buildActivity(CreateTemplateActivity::class.java,
            Intent(app, CreateTemplateActivity::class.java).putExtra("resId", R.drawable.bg_cool0)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the picker's double-click guard
        act.findViewById<View>(R.id.select_image).performClick()
        // The tap sets up the picker's shared config with a crop engine and a result listener,
        // which the test calls directly in place of a user.
        val config = SelectorProviders.getInstance().selectorConfig
        // the picker hands the picked photo to the crop engine, then the cropped file to the result listener
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val cropped = File(app.cacheDir, "cropped.jpg")
        val host = Fragment()
        // commitNow attaches the empty fragment at once, so it is in place when the crop engine
        // receives it as host.
        act.supportFragmentManager.beginTransaction().add(host, "picker").commitNow()
        config.cropFileEngine.onStartCrop(host, Uri.fromFile(photo), Uri.fromFile(cropped), arrayListOf(photo.path), 69)
        // The crop writes its output without blocking the call, so the test waits until the file
        // is non-empty.
        waitFor { cropped.length() > 0 }
        // A result whose cutPath is the cropped file makes the activity finish and start the
        // preview with that path and its own resId.
        config.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(app, photo.path).apply { cutPath = cropped.path }))
        assertTrue(act.isFinishing)
        val next = shadowOf(act).nextStartedActivity
        assertEquals(PreviewBrowseActivity::class.java.name, next.component!!.className)
        assertEquals(cropped.path, next.getStringExtra("path"))
        assertEquals(R.drawable.bg_cool0, next.getIntExtra("resId", 0))
    }

    @Test
    fun saveWithAdsOnWritesTheComposedPngListedInMyCreations() {
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.cacheDir, "picked.png").apply {
            // A solid red picture makes it possible to find the picked image in the saved file.
            outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val preview = Robolectric.buildActivity(PreviewBrowseActivity::class.java, Intent(app, PreviewBrowseActivity::class.java)
            .putExtra("path", picked.path).putExtra("resId", R.drawable.bg_cute2)).setup().get()
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ad_tip).visibility) // 观看广告后保存: ads on
        // Save is tapped only after the preview's image has loaded.
        waitFor { preview.findViewById<ImageView>(R.id.iv_preview).drawable != null }
        preview.findViewById<View>(R.id.btn_save).performClick()
        // The activity finishes once saving is done, and the success toast is then the latest one.
        waitFor { preview.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val list = Robolectric.buildActivity(WallpaperListActivity::class.java, Intent(app, WallpaperListActivity::class.java)
            .putExtra("title", "我的创作").putExtra("id", 0).putExtra("type", 0)).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.recycle_view).adapter as WallpaperListAdapter
        waitFor { adapter.data.isNotEmpty() }
        // single() requires exactly one creation, and its url is a local file path.
        val png = File(adapter.data.single().url)
        // The file starts with the first four bytes of the PNG signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.readBytes().copyOf(4))
        val saved = BitmapFactory.decodeFile(png.path)
        val screen = app.resources.displayMetrics
        assertEquals(screen.widthPixels, saved.width)
        // The saved image is as wide as the screen and taller than half of it.
        assertTrue(saved.height > screen.heightPixels / 2)
        assertEquals(Color.RED, saved.getPixel(saved.width / 2, saved.height / 2)) // the picked picture
        // The top-left pixel equals the template's own top-left pixel, so the template lies under
        // the picture.
        assertEquals(BitmapFactory.decodeResource(app.resources, R.drawable.bg_cute2).getPixel(0, 0), saved.getPixel(0, 0)) // on the template
    }
}
