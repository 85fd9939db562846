/*
 * Builds a folder-picker request that opens at the given tree URI. When a folder comes back, it
 * persists the read/write grant through the held activity's content resolver.
 */
package com.jallenia.wallpaper.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract

/**
 *  授予 Android/data/ 权限请求合约
 */
class AndroidDataPermissionsContract:ActivityResultContract<String, Boolean>() {

    /**
     * This must be assigned before a result arrives, because parseResult uses its contentResolver.
     */
    internal lateinit var activity:ComponentActivity

    override fun createIntent(context: Context, input: String): Intent {
        // The picker opens at the folder to be granted.
        val uri = Uri.parse(input)
        return Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
    }
    @SuppressLint("WrongConstant")
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // resultCode is never checked, so any returned data URI counts as success. Only the read
        // and write grant bits of its flags are kept.
        intent?.data?.also { uri ->
            activity.contentResolver.takePersistableUriPermission(uri, intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
            return true
        }
        return false
    }
}
