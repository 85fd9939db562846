/*
 * App-level helpers for the wallpaper screens: reflection to find a screen's ViewModel class,
 * network and clipboard access, keyboard and settings shortcuts, toasts and logging, and read
 * access to app ids, the channel and agreement links. Most helpers reach the system through
 * App.context instead of a context passed in. Several objects and typealiases offer the same call
 * under different names, each delegating to one implementation.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.jallenia.ad.util.ProjectJsonConfig
import com.jallenia.wallpaper.App
import java.lang.reflect.ParameterizedType

/** The ViewModel class named by the first type argument of a screen's base class. */
object ClassUtil {
    @Suppress("UNCHECKED_CAST")
    fun <VM : ViewModel> getViewModelClass(owner: Any): Class<VM> {
        // Walks up the superclass chain. At each parameterized level it tests the first type
        // argument, unwrapping a generic argument such as SomeViewModel<X> to its raw class, and
        // it stops at the first ViewModel subclass it finds.
        var type = owner.javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType) {
                val arg = type.actualTypeArguments.firstOrNull()
                val raw = (arg as? ParameterizedType)?.rawType ?: arg
                if (raw is Class<*> && ViewModel::class.java.isAssignableFrom(raw)) return raw as Class<VM>
                // When the first argument is not a ViewModel, for example the binding in
                // Base<Binding, VM>, the walk moves on to the parent class; later arguments at the
                // same level are not checked.
                type = (type.rawType as Class<*>).genericSuperclass
            } else type = (type as Class<*>).genericSuperclass
        }
        // Reached when the chain ends without a match, since only the first argument of each level
        // is examined.
        throw IllegalArgumentException("no ViewModel type argument on ${owner.javaClass}")
    }
}

object ChannelUtil {
    fun getChannel(): String = AppInfo.channel()
}

object NetworkUtil {
    /**
     * True only when there is an active network reported as connected; no active network gives
     * false. This uses the deprecated NetworkInfo API.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(ctx: Context): Boolean =
        (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    fun isNetworkConnected(ctx: Context) = isNetworkAvailable(ctx)
}

/** The app's ids and channel (from BuildConfig and the string resource "channel"). */
object AppInfo {
    /**
     * Once setChannel runs, this overrides the resource value; it is held only in memory, so it
     * resets when the process ends.
     */
    private var channel: String? = null
    /**
     * Read from the package manager on every access, not cached.
     */
    @Suppress("DEPRECATION")
    private val info get() = App.context.packageManager.getPackageInfo(App.context.packageName, 0)
    val versionName: String get() = info.versionName ?: ""
    /**
     * This is the deprecated int form, so the upper bits of a long version code are not seen.
     */
    @Suppress("DEPRECATION")
    val versionCode: Int get() = info.versionCode
    fun appId(): String = App.context.packageName
    fun umeng() = Umeng
    /**
     * Falls back to the channel string resource until setChannel is called.
     */
    fun channel(): String = channel ?: App.context.getString(com.prisanex.theme.R.string.channel)
    fun setChannel(ch: String) { channel = ch }

    object Umeng {
        /**
         * Read from a JVM system property, and empty when that property is unset.
         */
        fun appKey(): String = System.getProperty("umeng.appKey", "")
    }
}

/** The agreement and filing pages. */
object AgreementUrls {
    fun getPrivacyPolicyUrl() = ProjectJsonConfig.policyLink
    fun getUserAgreementUrl() = ProjectJsonConfig.serviceLink
    fun userAgreementUrl() = ProjectJsonConfig.serviceLink
    fun privacyPolicyUrl() = ProjectJsonConfig.policyLink
    fun privacyUrl() = ProjectJsonConfig.policyLink
}

object UrlConfig {
    fun userAgreementUrl() = ProjectJsonConfig.serviceLink
    fun privacyPolicyUrl() = ProjectJsonConfig.policyLink
    val icpRecordUrl: String get() = ProjectJsonConfig.filingLink()
}

object AppConfig {
    /**
     * A system property of the same name overrides the default code.
     */
    fun getAppCode(): String = System.getProperty("app.code", "001")
    fun userAgreementUrl() = ProjectJsonConfig.serviceLink
    fun privacyPolicyUrl() = ProjectJsonConfig.policyLink
}

/** Toasts, shown on the main thread. */
object ToastUtils {
    fun show(msg: CharSequence?) {
        // Null or empty messages are dropped without posting anything.
        if (msg.isNullOrEmpty()) return
        // Posting to the main looper lets callers use this from any thread; the toast always
        // appears asynchronously, even when called on the main thread.
        Handler(Looper.getMainLooper()).post { Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show() }
    }

    fun showShort(msg: CharSequence?) = show(msg)

    fun toast(msg: CharSequence?) = show(msg)
}

typealias ToastUtil = ToastUtils
typealias ToastHelper = ToastUtils

object LogUtil {
    /**
     * Calls with one argument log under the fixed tag wallpaper.
     */
    fun d(msg: String) = Log.d("wallpaper", msg)
    fun d(tag: String, msg: String) = Log.d(tag, msg)
    fun i(msg: String) = Log.i("wallpaper", msg)
    fun e(msg: String) = Log.e("wallpaper", msg)
    fun log(msg: String) = d(msg)
    fun log(tag: String, msg: String) = Log.d(tag, msg)
    fun logWithTag(tag: String, msg: String) = Log.d(tag, msg)
}

typealias AppLogger = LogUtil
typealias LogHelper = LogUtil
typealias AdLogger = LogUtil
typealias Logger = LogUtil
typealias XLog = LogUtil

fun String.printLog() = LogUtil.d(this)

object ClipboardUtils {
    fun copyToClipboard(text: String) = copyText(text)

    fun copyText(text: String) {
        val cm = App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the primary clip with a plain-text entry labeled text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}

typealias ClipboardHelper = ClipboardUtils

object KeyboardUtil {
    fun hideKeyboard(act: Activity) {
        // With no focused view there is no window token, so the method returns without hiding
        // anything.
        val view = act.currentFocus ?: return
        (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}

object AppSettingsHelper {
    fun openAppSettings(act: Activity) {
        // Opens the system details page for this package through a package: URI.
        act.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + act.packageName)))
    }
}

object HistoryConfig {
    fun maxSize(): Int = 10
}

typealias Subscribe = org.greenrobot.eventbus.Subscribe

/** The client id the API expects for this app. */
object AppClientUtil {
    /**
     * Returns the wallpaper.appClient system property, or a fixed default when it is unset.
     */
    fun getAppClient(packageName: String): String = System.getProperty("wallpaper.appClient", "100005")
}

