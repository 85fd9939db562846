/*
 * Drives the account screens under Robolectric against a local stub server. It covers SMS login,
 * logout and account cancelling, nickname and avatar editing, the agreement gate on login, the
 * mine container, the intro text and the WXEntryActivity callback. Each test points the app at the
 * server through a system property before building activities. It then taps views and pumps the
 * main looper until the asynchronous answers arrive. UserManager is used both to seed a stored
 * user and to check what each screen left behind.
 */
package com.jallenia.wallpaper

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.jallenia.base.data.bean.UserBean
import com.jallenia.wallpaper.dialog.fragment.MyHistoryFragment
import com.jallenia.wallpaper.ui.activity.EditUserInfoActivity
import com.jallenia.wallpaper.ui.activity.IntroduceAppActivity
import com.jallenia.wallpaper.ui.activity.LoginActivity
import com.jallenia.wallpaper.ui.activity.MineContainerActivity
import com.jallenia.wallpaper.ui.activity.SettingsActivity
import com.jallenia.wallpaper.ui.activity.SmsLoginActivity
import com.jallenia.wallpaper.ui.activity.UserEditThreeActivity
import com.jallenia.wallpaper.ui.main.MainActivity
import com.jallenia.wallpaper.wxapi.WXEntryActivity
import com.prisanex.theme.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import unnamed.UserManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @Before
    fun server() {
        // StubServer.start(0) yields the base URL string the app reads from the
        // wallpaper.api.baseUrl property. Setting it in @Before means every activity built in a
        // test talks to the stub.
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(0))
    }

    /** Runs the main looper until [done] holds (server answers come back on it). */
    private fun waitFor(done: () -> Boolean) {
        // Polls up to 1000 times with 20 ms sleeps, so roughly 20 seconds of wall time before
        // failing. Idling first lets callbacks posted from network threads run before each check.
        repeat(1000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    @Test
    fun smsLoginRejectsAWrongNumberAndSignsInWithARightOne() {
        val act = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get()
        val send = act.findViewById<TextView>(R.id.tv_send_sms)
        act.findViewById<TextView>(R.id.tv_agreement).performClick()
        act.findViewById<EditText>(R.id.et_phone).setText("12812345678")
        send.performClick()
        // The first number is refused with a toast, and the send button keeps its initial label,
        // so no countdown started.
        waitFor { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号" }
        assertEquals("获取验证码", send.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within 500 ms are dropped
        Thread.sleep(600) // (by the wall clock too)
        act.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        send.performClick()
        // The 60S label shows that the countdown began, so the second number was accepted.
        waitFor { send.text.toString() == "60S" }
        act.findViewById<EditText>(R.id.et_code).setText("123456")
        act.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor { act.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        // The stored nickname carries the last four digits of the number used to sign in, 5678.
        assertEquals("用户5678", UserManager.instance.getUserInfo()!!.nickname)
    }

    @Test
    fun logoutAndCancelAccountClearTheUser() {
        // A user is seeded first, because both logout and cancel are checked against a stored user
        // being cleared.
        UserManager.instance.save(UserBean("小明"), "t1")
        val act = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        act.findViewById<TextView>(R.id.logout_button).performClick()
        // Idling lets the confirmation dialog show before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { act.isFinishing }
        assertNull(UserManager.instance.getUserInfo())
        // The user is saved again because the logout above cleared it. Cancelling is then checked
        // on a fresh SettingsActivity.
        UserManager.instance.save(UserBean("小明"), "t1")
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        again.findViewById<TextView>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { again.isFinishing }
        assertNull(UserManager.instance.getUserInfo())
    }

    @Test
    fun editNicknameStoresIt() {
        UserManager.instance.save(UserBean("小明"), "t1")
        val edit = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        edit.findViewById<android.view.View>(R.id.ll_nickname).performClick()
        // The intent started by tapping the nickname row is reused below to build
        // UserEditThreeActivity, so any extras it carries reach that screen.
        val intent: Intent = shadowOf(edit).nextStartedActivity
        assertEquals(UserEditThreeActivity::class.java.name, intent.component!!.className)
        val three = Robolectric.buildActivity(UserEditThreeActivity::class.java, intent).setup().get()
        // Idling lets the editor fill its field with the stored nickname before the field is read.
        shadowOf(Looper.getMainLooper()).idle()
        val name = three.findViewById<EditText>(R.id.et_nickname)
        assertEquals("小明", name.text.toString())
        name.setText("小红")
        three.findViewById<TextView>(R.id.rl_user_submit).performClick()
        waitFor { three.isFinishing }
        assertEquals("小红", UserManager.instance.getUserInfo()!!.nickname)
        // The first screen must show the new nickname too, and it may do so only after the editor
        // has finished.
        waitFor { edit.findViewById<TextView>(R.id.tv_nickname).text.toString() == "小红" }
    }

    @Test
    fun loginNeedsTheAgreementThenOneKeyFallsBackToSms() {
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Without the agreement accepted, the login tap only shows a toast and starts nothing.
        act.findViewById<TextView>(R.id.btn_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先勾选同意相关协议", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(act).nextStartedActivity)
        act.findViewById<TextView>(R.id.tv_protocol).performClick()
        act.findViewById<TextView>(R.id.btn_login).performClick()
        // Once the protocol view is tapped, the same login tap starts SmsLoginActivity.
        assertEquals(SmsLoginActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun mineContainerShowsTheListOfItsType() {
        // The type extra 5 gives the title 我的壁纸 and puts a MyHistoryFragment in fl_container.
        val act = Robolectric.buildActivity(MineContainerActivity::class.java, Intent().putExtra("type", 5)).setup().get()
        assertEquals("我的壁纸", act.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(act.supportFragmentManager.findFragmentById(R.id.fl_container) is MyHistoryFragment)
    }

    @Test
    fun introduceAppShowsItsText() {
        val act = Robolectric.buildActivity(IntroduceAppActivity::class.java).setup().get()
        assertTrue(act.findViewById<TextView>(R.id.tv_content).text.startsWith("\t\t本应用"))
    }

    @Test
    fun weChatEntryWithoutAnAnswerTellsOfTheCancelAndCloses() {
        val act = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // Two seconds of looper time pass with no response delivered. After that, the entry shows
        // its cancel toast and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("微信已取消！", ShadowToast.getTextOfLatestToast())
        assertTrue(act.isFinishing)
    }

    @Test
    fun weChatLoginCancelledInWeChatClosesTheEntry() {
        val act = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        act.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }) // no code
        assertTrue(act.isFinishing)
    }

    @Test
    fun avatarPickedIsUploadedAndStored() {
        UserManager.instance.save(UserBean("小明"), "t1")
        // The storage permission is granted up front so that, in this test, the avatar tap goes on
        // to start the picker.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val act = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        act.findViewById<android.view.View>(R.id.iv_avatar).performClick()
        val pick = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data) // the user's photos
        // The picked image is fetched from the stub server and written to the cache dir. It is
        // then returned as the picker's result through a file Uri.
        val file = java.io.File(act.cacheDir, "me.png").apply { writeBytes(java.net.URL(StubServer.start(0) + "img/picked.png").readBytes()) }
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        // until the loading dialog closes: the stored user's LoginEvent, posted from the upload's thread, reaches
        // the main looper first, and a test that ends before it leaves EventBus's main-thread poster stalled
        waitFor { UserManager.instance.getUserInfo()!!.headimgurl.endsWith("/img/avatar/me.png") && !ShadowDialog.getLatestDialog().isShowing }
        assertArrayEquals(file.readBytes(), java.net.URL(UserManager.instance.getUserInfo()!!.headimgurl).readBytes()) // as the server keeps it
    }
}
