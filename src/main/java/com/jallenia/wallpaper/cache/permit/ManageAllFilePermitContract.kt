/*
 * Opens the all-files-access settings screen for a given package and reports whether that access
 * is now held.
 */
package com.jallenia.wallpaper.cache.permit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract

/**
 * 所有文件访问权限
 */
class ManageAllFilePermitContract: ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply {
            data = Uri.parse("package:${input}")
        }
    }

    /**
     * resultCode and intent are not read, so the answer comes only from the current
     * storage-manager state.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // 结果为true，如果用户在开启页面点击授予此权限，或者已经获取了此权限
        return Environment.isExternalStorageManager()
    }
}
