/*
 * Opens the system all-files-access settings screen for the package name given as input. The
 * result comes from re-reading Environment.isExternalStorageManager, not from the returned intent.
 */
package com.jallenia.wallpaper.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContract

class StoragePermissionsContract() : ActivityResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION").apply {
            data = Uri.parse("package:$input")
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return Environment.isExternalStorageManager()
    }
}
