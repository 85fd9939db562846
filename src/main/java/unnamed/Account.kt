package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.google.gson.Gson
import com.jallenia.base.data.bean.UserBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.App
import com.jallenia.wallpaper.bean.AliyunOssBean
import com.jallenia.wallpaper.event.LoginEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

/** The signed-in user, kept in the store as JSON; null when nobody is signed in. Each change posts a [LoginEvent]. */
class UserManager {
    /**
     * Re-reads and parses the stored JSON on each access; changes to the returned bean last only
     * once passed to save.
     */
    val userBean: UserBean? get() = getUserInfo()

    fun getUserInfo(): UserBean? =
        (SpUtils.get(KEY, "") as String).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, UserBean::class.java) }

    fun token(): String = SpUtils.get(TOKEN, "") as String

    /**
     * The token defaults to the stored one, so profile edits keep it; a null bean clears both the
     * user and the token.
     */
    fun save(bean: UserBean?, token: String = token()) {
        if (bean == null) { SpUtils.remove(KEY); SpUtils.remove(TOKEN) } else { SpUtils.put(KEY, Gson().toJson(bean)); SpUtils.put(TOKEN, token) }
        // Posted after every save, sign-out included.
        EventBus.getDefault().post(LoginEvent())
    }

    /** [field] 1 = avatar URL, 2 = nickname, 3 = signature. */
    fun updateUserInfo(field: Int, value: String) {
        // With nobody signed in nothing changes and no event is posted.
        val bean = getUserInfo() ?: return
        // Any other field number changes nothing but still saves and posts an event.
        when (field) {
            1 -> bean.headimgurl = value
            2 -> bean.nickname = value
            3 -> bean.descr = value
        }
        save(bean)
    }

    fun saveUserField(field: Int, value: String) = updateUserInfo(field, value)

    companion object {
        private const val KEY = "user_info"
        private const val TOKEN = "user_token"
        // The getter is renamed so it does not clash on the JVM with getInstance() below.
        @get:JvmName("instance") val instance = UserManager()
        fun getInstance() = instance
    }
}

/** Sign-in through the server: by mobile and SMS code, or by a WeChat auth code. */
class UserRepository : CoroutineScope by MainScope() {
    fun login(phone: String, code: String, cb: (Boolean) -> Unit) =
        signIn({ apiService().login(hashMapOf("mobile" to phone, "code" to code)) }, cb)

    fun wxLogin(code: String, cb: (Boolean) -> Unit) = signIn({ apiService().wxLogin(hashMapOf("code" to code)) }, cb)

    /**
     * Runs in the main scope, so cb is always called on the main thread.
     */
    private fun signIn(call: suspend () -> BaseResponse<HashMap<String, String>>, cb: (Boolean) -> Unit) = launch {
        // A thrown error, a code other than "200" or missing data all count as failure.
        val data = runCatching { call() }.getOrNull()?.takeIf { it.code == "200" }?.data
        // Missing fields are saved as empty strings, a missing token too.
        if (data == null) ToastUtils.show("登录失败")
        else UserManager.instance.save(UserBean(data["nickname"] ?: "", data["descr"] ?: "", data["headimgurl"] ?: ""), data["token"] ?: "")
        cb(data != null)
    }

    companion object {
        val instance = UserRepository()
        fun instance() = instance
    }
}

typealias LoginRepository = UserRepository

/** Log out and cancel the account on the server; on success the stored user is cleared. */
class AccountManager : CoroutineScope by MainScope() {
    fun logout(cb: (Boolean) -> Unit) = call({ apiService().logout(hashMapOf("token" to UserManager.instance.token())) }, cb)

    fun cancelAccount(cb: (Boolean) -> Unit) =
        call({ apiService().cancelAccount(hashMapOf("token" to UserManager.instance.token())) }, cb)

    /**
     * The stored user is cleared only when the server answers "200"; on failure it stays.
     */
    private fun call(req: suspend () -> BaseResponse<Any>, cb: (Boolean) -> Unit) = launch {
        val ok = runCatching { req() }.getOrNull()?.code == "200"
        if (ok) UserManager.instance.save(null)
        cb(ok)
    }

    companion object {
        private val instance = AccountManager()
        fun getInstance() = instance
    }
}

/** Local task and sign-in records of the account (kept in the store). */
object TaskRecordManager {
    /**
     * done runs right away, after the records are removed.
     */
    fun clearTasks(done: () -> Unit) { SpUtils.remove("task_records"); done() }
}

object SignInRecordManager {
    fun clearSignIn(done: () -> Unit) { SpUtils.remove("sign_in_records"); done() }
}

/** Analytics: a plain stand-in (events are not sent anywhere). */
class AnalyticsHelper {
    fun track(event: String) = LogUtil.d("event $event")
}

object WxUtils {
    /**
     * The property wx.appId wins; otherwise package "a.b" gives "wx_a.b".
     */
    fun getWxAppId(packageName: String): String = System.getProperty("wx.appId", "wx_$packageName")
}

/** WeChat login: asks WeChat for an auth code (answered to wxapi.WXEntryActivity). */
class LoginHelper {
    fun login(state: String) {
        val api = WXAPIFactory.createWXAPI(App.context, WxUtils.getWxAppId(App.context.packageName), true)
        // Without the WeChat app nothing is sent.
        if (!api.isWXAppInstalled) { ToastUtils.show("请先安装微信"); return }
        // The state comes back with the answer, so it can be matched to this request.
        api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; this.state = state })
    }
}

/** Carrier one-key login: a plain stand-in; the carrier never gives a token here, so [verify] takes its fail path. */
object OneKeySdk {
    fun initSdk(act: Activity, secretKey: String, onToken: (String) -> Unit, onWx: () -> Unit, onSwitch: () -> Unit) {}
    fun setAuthUIConfig(config: com.mobile.auth.gatewayauth.AuthUIConfig) {}
    fun verify(act: Activity, onFail: () -> Unit) = onFail()
}

object SmsSdk {
    val tokenProvider = TokenProvider()

    class TokenProvider {
        fun requestToken(token: String, done: () -> Unit) = done()
    }
}

/** Cloud upload (OSS), blocking: one HTTP PUT of the file as an object under the bucket's address; answers its URL, else the error. */
object AliyunOssUploader {
    fun uploadFile(act: Activity, file: File, bean: AliyunOssBean, done: (String, Boolean) -> Unit) {
        // Trailing slashes are trimmed to avoid a double slash: "cdn/" and "a.png" give
        // "cdn/a.png".
        val url = bean.cname.trimEnd('/') + "/" + file.name
        // Any thrown error counts as failure; use closes the response either way.
        val ok = runCatching { Http.client.newCall(Request.Builder().url(url).put(file.asRequestBody()).build()).execute().use { it.isSuccessful } }.getOrDefault(false)
        // On failure the first argument is a message, not a URL.
        done(if (ok) url else "上传失败", ok)
    }
}

object FileUtils {
    /** Asks for [perms]; answers 1 when granted, 0 otherwise. */
    fun requestPermissions(act: Activity, perms: Array<String>, result: (Int) -> Unit) =
        PermissionRequest(act).permissions(perms.toList()).request { all, _, _ -> result(if (all) 1 else 0) }

    /** Copies the picked content to the cache folder and answers its path ("" when it cannot be read). */
    fun getPathFromUri(ctx: Context, uri: Uri): String = runCatching {
        // File URIs give their path directly, with no copy.
        if (uri.scheme == "file") return uri.path ?: ""
        val name = ctx.contentResolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null
        } ?: "picked_${System.currentTimeMillis()}"
        val out = File(ctx.cacheDir, name)
        // A copy of the same name already in the cache is overwritten; a null stream throws and
        // the result becomes "".
        ctx.contentResolver.openInputStream(uri)!!.use { input -> out.outputStream().use { input.copyTo(it) } }
        out.absolutePath
    }.getOrDefault("")
}
