/*
 * Downloads remote pictures over one shared OkHttp client and applies them as the system
 * wallpaper, or sends a bitmap to WeChat. WallpaperSetter downloads and decodes on a new thread,
 * turns the target into WallpaperManager flags, and posts one result string back to the main
 * thread. Any failure along the way becomes that string instead of an exception. The listener
 * interface and its aliases describe download progress and completion for callers.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallenia.wallpaper.App
import okhttp3.OkHttpClient
import okhttp3.Request

/** Progress and end of a file download. */
interface OnDownloadListener {
    fun onDownloadComplete(success: Boolean)
    fun onDownloadProgress(progress: Int) {}
}

typealias AriaDownloadListener = OnDownloadListener

enum class WallpaperTarget { LockWallpaper, DesktopWallpaper, DesktopAndLockWallpaper }

internal object Http {
    val client = OkHttpClient()

    /** The bytes at [url] (blocking), or null. */
    fun bytes(url: String): ByteArray? = try {
        // The response is closed by use; a non-2xx status or a missing body gives null, and so
        // does any exception (below).
        client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.bytes() else null }
    } catch (e: Exception) {
        null
    }
}

/** Sets a picture from a URL as wallpaper; the callback gets "" on success, else the error. */
object WallpaperSetter {
    fun set(act: Activity, url: String, target: WallpaperTarget, cb: (String) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val error = try {
                // Throwing here turns a failed download or an undecodable picture into the message
                // the callback receives.
                val bytes = Http.bytes(url) ?: throw IllegalStateException("下载失败")
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IllegalStateException("图片无效")
                val flags = when (target) {
                    WallpaperTarget.LockWallpaper -> WallpaperManager.FLAG_LOCK
                    WallpaperTarget.DesktopWallpaper -> WallpaperManager.FLAG_SYSTEM
                    // Both flags together set the home and the lock screen in one call.
                    WallpaperTarget.DesktopAndLockWallpaper -> WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
                }
                // A null crop rectangle applies the whole bitmap; true allows the wallpaper to be
                // backed up.
                WallpaperManager.getInstance(act).setBitmap(bitmap, null, true, flags)
                ""
            } catch (e: Exception) {
                e.message ?: "设置失败"
            }
            // Posting to the main looper lets the callback touch views; an empty string means
            // success.
            main.post { cb(error) }
        }.start()
    }
}

/** Shares a picture to WeChat (friend or timeline). */
class ImageSaver {
    fun shareBitmap(bitmap: Bitmap, isTimeline: Boolean) {
        // The WeChat app id is read from a system property and falls back to an empty string.
        val api = WXAPIFactory.createWXAPI(App.context, System.getProperty("wechat.appId", ""), true)
        if (!api.isWXAppInstalled) {
            Toast.makeText(App.context, "未安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        val msg = WXMediaMessage(WXImageObject(bitmap))
        api.sendReq(SendMessageToWX.Req().apply {
            // The transaction tag uses the current millisecond, so requests made in different
            // milliseconds get different tags.
            transaction = "img${System.currentTimeMillis()}"
            message = msg
            // Timeline shares to moments; otherwise the picture goes to a chat session.
            scene = if (isTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        })
    }
}

typealias DownloadProgressListener = OnDownloadListener
