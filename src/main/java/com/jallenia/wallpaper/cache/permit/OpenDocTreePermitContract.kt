/*
 * Opens the system folder picker at a starting URI and, when the user picks a folder, keeps read
 * and write access to it, returning whether a folder was chosen.
 */
package com.jallenia.wallpaper.cache.permit

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.net.Uri
import android.os.Build.VERSION_CODES
import android.provider.DocumentsContract
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.RequiresApi

/**
 * 文件树访问权限
 */
class OpenDocTreePermitContract: ActivityResultContract<Uri, Boolean>() {

    /**
     * Must be set before a result arrives, because parseResult uses its content resolver; reading
     * it while unset throws.
     */
    lateinit var activity: ComponentActivity

    @RequiresApi(VERSION_CODES.LOLLIPOP)
    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            addFlags(FLAG_GRANT_READ_URI_PERMISSION
                    or FLAG_GRANT_WRITE_URI_PERMISSION
                    or FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    or FLAG_GRANT_PREFIX_URI_PERMISSION)
            // The input only sets where the picker starts; the user may still choose a different
            // folder.
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, input)
        }
    }

    @RequiresApi(VERSION_CODES.KITKAT)
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {

        // 拿到授权的uri
        intent?.data?.let { uri ->

            val takeFlags: Int = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // Makes the grant survive process restarts, using only the read and write bits
            // returned with the URI.
            activity.contentResolver.takePersistableUriPermission(uri, takeFlags)

            return true
        }

        // No data URI means the picker was cancelled or returned nothing.
        return false
    }
}
