/*
 * Groups app-wide helpers in one singleton: click throttling, navigation to search and
 * image-preview screens, media scan broadcasts, a background IP report, date padding, permission
 * checks and small random values kept in local storage. The preview screens each have a pair of
 * methods. One builds and returns the Intent. The other starts it for a result with a request code
 * defined here, so both must put the same extras. The shared state is lastClickTime, used only by
 * isFastClick, plus the values written through SpUtil and Preferences, which later calls read
 * back.
 */
package com.jallenia.wallpaper.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import com.airbnb.lottie.LottieAnimationView
import com.jallenia.wallpaper.App
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.GroupImagePreviewActivity
import com.jallenia.wallpaper.ui.activity.ImageViewPreviewActivity
import com.jallenia.wallpaper.ui.activity.SearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.math.BigDecimal
import java.util.Date
import java.util.Random
import com.jallenia.wallpaper.net.apiService

object CommonUtil {
    /**
     * Holds one timestamp for the whole process, so every caller of isFastClick shares the same
     * throttle window.
     */
    private var lastClickTime: Long = 0
    private const val FAST_CLICK_DELAY_TIME = 1000
    /**
     * Request codes that let onActivityResult tell apart results from the single-image and group
     * preview screens started below.
     */
    const val IMAGE_BACK_KEY = 10089
    const val IMAGE_GROUP_BACK_KEY = 10099
    const val IMAGE_HEAD_BACK_KEY = 10100

    /**
     * 一定时间内不响应重复点击事件
     */
    fun isFastClick(): Boolean {
        // Despite the name, this returns true when the click should be handled, meaning at least
        // 1000 ms have passed since the previous call. The timestamp is updated even on rejected
        // calls, so a burst of taps keeps pushing the window forward. Example: calls at 5000,
        // 5600, 6400 and 7500 ms return true, false, false, true.
        val time = System.currentTimeMillis()
        val timeInterval = time - lastClickTime
        val isClick = timeInterval < FAST_CLICK_DELAY_TIME
        lastClickTime = time
        return !isClick
    }

    /**
     * @param view
     * @param repeatCount
     * @param lottieFileName   资源
     */
    fun startPlayLottie(view: LottieAnimationView, repeatCount: Int, lottieFileName: String) {
        // Sets the animation and repeat count before playAnimation so this playback uses them.
        view.setAnimation(lottieFileName)
        view.repeatCount = repeatCount
        view.playAnimation()
    }

    /**
     * 获取当前渠道
     */
    fun getRealChannel(): String {
        // The checks run in a fixed order and the first match wins, so a build that passes several
        // checks reports the earliest one; "000" is the fallback when none match.
        return if (ChannelUtil.check004()) {
            "004"
        } else if (ChannelUtil.check003()) {
            "003"
        } else if (ChannelUtil.check001()) {
            "001"
        } else if (ChannelUtil.check002()) {
            "002"
        } else "000"
    }

    /**
     * 是否隐藏下载
     */
    fun hideDownload(): Boolean {
        return false
    }

    /**
     * Float 精确一位
     */
    fun floatFormat(priceFloat: Float): String {
        // BigDecimal(Double) keeps the float's exact binary value, so rounding acts on that value.
        // Example: 2.35f widens to 2.3499999…, which gives "2.3".
        var bd = BigDecimal(priceFloat.toDouble())
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_DOWN)
        return bd.toString()
    }

    fun toSearchActivityWithQueryText(context: Context, queryText: String, isVideo: Boolean) {
        val intent = Intent(context, SearchActivity::class.java)
        intent.putExtra("query", queryText)
        intent.putExtra("isVideo", isVideo)
        context.startActivity(intent)
    }

    fun launchImageViewPreviewActivity(
        context: Activity,
        arrayList: java.util.ArrayList<PreviewImageModel>,
        isFull: Boolean = false,
        position: Int = 0,
        type: Int = 1,
        isAd: Boolean,
        isShowLike: Boolean = true,
        isFromSearch: Boolean = false,
        isFromHistory: Boolean = false,
        isV2: Boolean = false,
        isCustom: Boolean = false
    ): Intent {
        // Puts the same extras as toImageViewPreviewActivity but leaves starting the Intent to the
        // caller; change both methods together.
        val intent = Intent(context, ImageViewPreviewActivity::class.java)
        intent.putExtra("isFull", isFull)
        intent.putExtra("type", type)
        intent.putExtra("position", position)
        intent.putParcelableArrayListExtra("list", arrayList)
        intent.putExtra("isAd", isAd)
        intent.putExtra("isShowLike", isShowLike)
        intent.putExtra("isFromSearch", isFromSearch)
        intent.putExtra("isFromHistory", isFromHistory)
        intent.putExtra("isV2", isV2)
        intent.putExtra("isCustom", isCustom)
        return intent
    }

    fun toImageViewPreviewActivity(
        context: Activity,
        arrayList: java.util.ArrayList<PreviewImageModel>,
        isFull: Boolean = false,
        position: Int = 0,
        type: Int = 1,
        isAd: Boolean,
        isShowLike: Boolean = true,
        isFromSearch: Boolean = false,
        isFromHistory: Boolean = false,
        isV2: Boolean = false,
        isCustom: Boolean = false
    ) {
        // Starts the preview for a result under IMAGE_BACK_KEY, so the calling Activity receives
        // the result in onActivityResult.
        val intent = Intent(context, ImageViewPreviewActivity::class.java)
        intent.putExtra("isFull", isFull)
        intent.putExtra("type", type)
        intent.putExtra("position", position)
        intent.putParcelableArrayListExtra("list", arrayList)
        intent.putExtra("isAd", isAd)
        intent.putExtra("isShowLike", isShowLike)
        intent.putExtra("isFromSearch", isFromSearch)
        intent.putExtra("isFromHistory", isFromHistory)
        intent.putExtra("isV2", isV2)
        intent.putExtra("isCustom", isCustom)
        context.startActivityForResult(intent, IMAGE_BACK_KEY)
    }

    fun toGroupsImageViewPreviewActivity(
        context: Activity,
        title: String,
        groupsId: String,
        isFromSearch: Boolean = false
    ) {
        val intent = Intent(context, GroupImagePreviewActivity::class.java)
        //临时放置
        TagCache.put("tag", groupsId)
        intent.putExtra("title", title)
        intent.putExtra("groupsId", groupsId.toInt())
        intent.putExtra("isFromSearch", isFromSearch)
        context.startActivityForResult(intent, IMAGE_GROUP_BACK_KEY)
    }

    fun launchGroupsImageViewPreviewActivity(
        context: Activity,
        title: String,
        groupsId: String,
        isFromSearch: Boolean = false
    ): Intent {
        // Same cache write and numeric conversion as toGroupsImageViewPreviewActivity, but returns
        // the Intent instead of starting it.
        val intent = Intent(context, GroupImagePreviewActivity::class.java)
        //临时放置
        TagCache.put("tag", groupsId)
        intent.putExtra("title", title)
        intent.putExtra("groupsId", groupsId.toInt())
        intent.putExtra("isFromSearch", isFromSearch)
        return intent
    }

    /**
     * 发送MEDIA_SCANNER_SCAN_FILE广播，通知相册扫描文件
     */
    fun notifyAlbumBroadcast(context: Context, filePath: String) {
        val authority = context.packageName + ".fileProvider"
        // 通过FileProvider创建一个content类型的Uri
        val imageContentUri = FileProvider.getUriForFile(context, authority, File(filePath))
        // The media scanner scans only file Uris, so its action gets the file's own Uri; the
        // content Uri goes out under the second action name.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        context.sendBroadcast(
            Intent(
                "android.intent.action.ACTION_MEDIA_SCANNER_SCAN_FILE",
                imageContentUri
            )
        )
    }

    /**
     * 上报ip并保存返回结果到本地
     */
    fun postIp(oaid: String) {
        // Runs on an IO dispatcher in a new scope that no lifecycle owns, so the request continues
        // after the caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            // runCatching turns any request failure into onFailure, so nothing propagates out of
            // the coroutine.
            kotlin.runCatching {
                val params = hashMapOf(
                    "projectId" to "30", "oaid" to oaid,
                    "channel" to AppConfig.channel(), "appClient" to "100005",
                    "version" to AppConfig.version()
                )
                apiService().submitIp(params)
            }.onSuccess {
                // The response data is cast to IpInfo. A wrong type throws ClassCastException,
                // which is caught here, and TextUtils.isEmpty skips null or empty IPs, so only a
                // non-empty value is stored.
                try {
                    val ip = (it.data as IpInfo).ip
                    if (!TextUtils.isEmpty(ip))
                        Preferences.put(AppContext.get(), "xxx:agree", ip)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * 格式化月份，如 01
     */
    fun getMonthByDate(date: Date): String {
        // Date.month counts from 0, hence the +1; single digits get a leading zero, e.g. March is
        // 2, then 3, then "03".
        val month = date.month + 1
        return if (month > 9) {
            month.toString()
        } else {
            "0$month"
        }
    }

    /**
     * 格式化日期，如 01
     */
    fun getDayByDate(date: Date): String {
        // Date.date is the day of the month, 1 to 31; 5 becomes "05" and 12 stays "12".
        val day = date.date
        return if (day > 9) {
            day.toString()
        } else {
            "0$day"
        }

    }

    /**
     * 测试该包名 app 是否安装
     */
    fun checkAccessPackageManager(packageManager: PackageManager, packageName: String): Boolean {
        // Any lookup failure, such as NameNotFoundException for an absent package, ends in false;
        // success means the icon, info and label could all be read.
        return try {
            packageManager.getApplicationIcon(packageName)
            packageManager.getApplicationLabel(
                packageManager.getApplicationInfo(
                    packageName,
                    0
                )
            ).toString()
            true
        } catch (e: Exception) {
            false
        }

    }

    fun checkUsagePermission(): Boolean {
        val appOpsManager = App.context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as granted,
        // so MODE_DEFAULT and MODE_IGNORED both give false.
        val mode = appOpsManager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(), App.context.packageName
        )
        return (mode == AppOpsManager.MODE_ALLOWED)
    }

    fun getRandomNumber(): Int {
        // -1 marks "not yet generated". Once a value is stored it is returned on every later call.
        var number = SpUtil["random", -1] as Int
        if (number != -1) {
            return number
        }
        // nextInt(800) yields 0 to 799, so the stored number is 200 to 999.
        number = Random().nextInt(800) + 200
        SpUtil.put("random", number)
        return number
    }

    fun saveRandomNumbersToLocal() {
        // Draws a new value from 1 to 15 on each call and overwrites the previous one, stored as a
        // string.
        val number = Random().nextInt(15) + 1
        SpUtil.put("randomNumber", number.toString())
    }

    fun getRandomNumbers(): String {
        // Returns "-1" until saveRandomNumbersToLocal has run at least once.
        return SpUtil["randomNumber", "-1"] as String
    }

    //请求通知使用权限
    fun requestPermission(context: Context) {
        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    //判断是否有通知使用权限
    fun notificationListenerEnable(): Boolean {
        var enable = false
        val packageName: String = App.context.packageName
        // The setting is one flat string naming enabled listener components. When it is absent
        // (null), the method returns false.
        val flat = Settings.Secure.getString(
            App.context.contentResolver,
            "enabled_notification_listeners"
        )
        if (flat != null) {
            enable = flat.contains(packageName)
        }
        return enable
    }

    fun notificationListenerEnable(context: Context): Boolean {
        val packageName = context.packageName
        val flat: String? = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners"
        )
        // Same check as the no-argument overload, but uses the given context instead of
        // App.context.
        return flat != null && flat.contains(packageName)
    }

    fun copyToClipboard(context: Context, content: String) {
        val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever the clipboard held, then shows a confirmation toast.
        clip.text = content
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    fun toSettings(context: Context): Boolean {
        try {
            // Tries the public settings action first. If no activity handles it,
            // ActivityNotFoundException falls through to the explicit component below.
            val mIntent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mIntent)
            return true
        } catch (e: ActivityNotFoundException) {
        }
        //普通方法失败,尝试其他方式
        try {
            // Targets the system settings activity by class name and passes the fragment extra.
            // Any failure here is printed and the method returns false.
            var intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val cn = ComponentName(
                "com.android.settings",
                "com.android.settings.Settings\$NotificationAccessSettingsActivity"
            )
            intent.component = cn
            intent.putExtra(":settings:show_fragment", "NotificationAccessSettings")
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getTempRandomNumber(): String {
        // Appends the Celsius sign to the number RandomUtil returns for these bounds.
        return RandomUtil.nextInt(30, 41).toString() + "℃"
    }
}
