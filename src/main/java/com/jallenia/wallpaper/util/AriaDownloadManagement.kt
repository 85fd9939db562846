/*
 * Downloads a URL over HTTP into a file in the app's external pictures folder, or the internal
 * files folder when that is unavailable. Each call starts its own background thread. The response
 * body is streamed in 8 KB chunks, and percentage progress is reported as bytes arrive. The run
 * ends with one completion call that says whether it succeeded. The shared instance holds one
 * OkHttpClient that every download reuses.
 */
package com.jallenia.wallpaper.util

import android.app.Activity
import android.os.Environment
import com.jallenia.wallpaper.App
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.OnDownloadListener
import java.io.File

/**
 * Downloads one file at a time into [DOWNLOAD_ONE_DIR_PATH]; the listener hears progress and the end (off the main thread).
 */
class AriaDownloadManagement private constructor() {
    /**
     * Re-evaluated on every read. When getExternalFilesDir returns null, for example with no
     * external storage mounted, the app's internal filesDir is used instead.
     */
    @Suppress("PropertyName")
    val DOWNLOAD_ONE_DIR_PATH: String
        get() = (App.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: App.context.filesDir).absolutePath

    private val client = OkHttpClient()

    fun startOneDownloadFile(act: Activity, url: String, fileName: String, type: Int, listener: OnDownloadListener) {
        Thread {
            // Any exception from the request, the stream, the file or the progress callback
            // becomes false instead of escaping the thread.
            val ok = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    // A non-2xx status or a missing body counts as failure, and the target file is
                    // never opened.
                    if (!response.isSuccessful || body == null) false else {
                        // contentLength is -1 when the server gives no length. The total > 0 guard
                        // below then skips progress entirely, which also keeps the division from
                        // dividing by zero.
                        val total = body.contentLength()
                        var done = 0L
                        File(DOWNLOAD_ONE_DIR_PATH, fileName).outputStream().use { out ->
                            body.byteStream().use { input ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    out.write(buffer, 0, n)
                                    done += n
                                    // The multiplication is done in Long before dividing. For
                                    // example, 4096 of 16384 bytes gives 4096*100/16384 = 25, and
                                    // large files cannot overflow an Int.
                                    if (total > 0) listener.onDownloadProgress((done * 100 / total).toInt())
                                }
                            }
                        }
                        true
                    }
                }
            } catch (e: Exception) {
                false
            }
            // Called on the download thread, not the main thread, so any UI work in the listener
            // has to be posted.
            listener.onDownloadComplete(ok)
        }.start()
    }

    companion object {
        /**
         * Java sees this getter as instanceOf(), which leaves the name getInstance() for the
         * explicit function below.
         */
        @get:JvmName("instanceOf")
        val instance = AriaDownloadManagement()
        fun getInstance() = instance
    }
}
