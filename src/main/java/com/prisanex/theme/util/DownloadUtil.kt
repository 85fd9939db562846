/*
 * Downloads a URL into a local folder after asking for a storage permission, and reports the
 * result to a DownloadListener. The permission callback builds the target path, and only then is
 * an OkHttp request queued. Its response body is streamed to the file in fixed chunks, the file is
 * passed to FileUtils.refreshBitmap2System, and success is reported. A denial, a partial grant, a
 * network error or any exception while writing reports failure and shows a long toast instead.
 * Every listener call is posted with runOnUiThread, because OkHttp callbacks run on background
 * threads.
 */
package com.prisanex.theme.util

import android.app.Activity
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.prisanex.theme.App
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadUtil {

    companion object {
        /**
         * Returns at once; the outcome arrives later through the listener, after the permission
         * dialog and the network call.
         */
        fun downloadFile(
            activity: Activity,
            sourceUrl: String,
            isgif: Boolean,
            listener: DownloadListener
        ) {
            // The permission is named by its raw string, and nothing is downloaded until the grant
            // callback runs.
            XXPermissions.with(activity)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(granted: MutableList<String>, all: Boolean) {
                        // all is true only when every requested permission was granted; a partial
                        // grant takes the else branch and reports failure.
                        if (all) {
                            val wallPagerPath = App.getContext().getWallPagerPath()
                            var file = File(wallPagerPath)
                            if (!file.exists()) {
                                file.mkdirs()
                            }

                            // The name is the current time in milliseconds plus an extension
                            // chosen only by isgif; the downloaded bytes are written unchanged
                            // either way.
                            val destFileName = if (isgif) {
                                "${System.currentTimeMillis()}.gif"
                            } else {
                                "${System.currentTimeMillis()}.png"
                            }
                            val destAddr = file.path + File.separator + destFileName


                            val toFile = File(destAddr)
                            // A file already at this path counts as success without a download;
                            // the call is still posted to the UI thread, like every other listener
                            // call.
                            if (toFile.exists()) {
                                activity.runOnUiThread(Runnable {
                                    listener.success(destAddr)
                                })
                                return
                            }

                            val request: Request = Request.Builder().url(sourceUrl).build()
                            // A new client is built for each download; enqueue returns at once and
                            // later calls exactly one of the two callbacks below.
                            val okHttpClient = OkHttpClient()
                            okHttpClient.newCall(request).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    activity.runOnUiThread(Runnable {
                                        listener.fail()
                                        Toast.makeText(
                                            App.getContext(),
                                            "下载失败",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    })
                                }

                                override fun onResponse(call: Call, response: Response) {
                                    // The buffer is reused for every read, so a 5000-byte body
                                    // takes three reads (2048, 2048, 904) and then gets -1.
                                    val byArray = ByteArray(2048)

                                    var inputStream: InputStream? = null //初始化一个流对象
                                    var fos: FileOutputStream? = null

                                    try {
                                        // An HTTP error or no body fails before any file is written.
                                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                                        inputStream = response.body?.byteStream() ?: throw IOException("no body")
                                        // Opening the stream creates or truncates toFile, and this
                                        // happens only after the status and body checks have
                                        // passed.
                                        fos =
                                            FileOutputStream(toFile) //指定写文件存放的位置
                                        while (true) {
                                            val size = inputStream?.read(byArray) ?: 0
                                            if (size != -1) {
                                                fos.write(byArray, 0, size)
                                            } else {
                                                // The flush comes before the
                                                // FileUtils.refreshBitmap2System call, so the
                                                // written bytes reach the file before that call is
                                                // made.
                                                fos.flush() // 写文件

                                                FileUtils.refreshBitmap2System(
                                                    activity,
                                                    toFile,
                                                    destFileName
                                                )

                                                // Success is posted only after the whole body has
                                                // been written, and break then leaves the read loop.
                                                activity.runOnUiThread(Runnable {
                                                    listener.success(destAddr)
                                                })
                                                break
                                            }
                                        }

                                    } catch (e: Exception) {
                                        // The HTTP-status and missing-body IOExceptions thrown
                                        // above also end up here, so each of them reports failure
                                        // with the same toast.
                                        e.printStackTrace()
                                        activity.runOnUiThread(Runnable {
                                            listener.fail()
                                            Toast.makeText(
                                                App.getContext(),
                                                "下载失败",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        })
                                    } finally {
                                        // 关闭流
                                        try {
                                            // Each stream closes in its own try, so an error
                                            // closing one still lets the other close; either one
                                            // can be null if an early check threw.
                                            inputStream?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            fos?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                        } else {
                            // A partial grant reports failure and shows the folder-access toast,
                            // and no request is sent.
                            activity.runOnUiThread(Runnable {
                                listener.fail()
                                Toast.makeText(
                                    App.getContext(),
                                    "无法访问本地文件夹",
                                    Toast.LENGTH_LONG
                                )
                                    .show()
                            })
                        }

                    }

                    // A denial reports failure in the same way whatever never says.
                    override fun onDenied(denied: MutableList<String>, never: Boolean) {
                        activity.runOnUiThread(Runnable {
                            listener.fail()
                            Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG)
                                .show()
                        })
                    }

                })
        }
    }

}
