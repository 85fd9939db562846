/*
 * Shows one of five permission-request layouts, chosen by the "layoutType" string argument, and
 * wires each layout's buAgree button to the matching action. Each action either opens a system
 * settings screen (notification, usage access, write settings or all-files access) or runs a
 * runtime request for WRITE_EXTERNAL_STORAGE through PermissionRequester, whose callback reports
 * the outcome with a toast. Every action dismisses the dialog right after starting its request.
 * onRequestPermissionsResult checks the current state again by request code and shows toasts for
 * the usage and storage codes.
 */
package com.jallenia.wallpaper.dialog

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import unnamed.NotificationSettingsHelper
import unnamed.PermissionRequester

class RequestPermissionDialogFragment : DialogFragment() {
    /**
     * Request codes compared in onRequestPermissionsResult; openWriteSettings launches with
     * requestCodeStorage and openAllFilesAccessSettings with requestCodeAllFiles.
     */
    private val requestCodeDefault = 1
    private val requestCodeStorage = 2

    private val requestCodeUsageAccess = 3
    private val requestCodeAllFiles = 4

    private fun openNotificationSettings(v: View) {
        //跳转通知栏权限
        NotificationSettingsHelper.openNotificationSettings(requireContext())
        dismiss()
    }

    /**
     * dismiss is called as soon as request returns, not from inside the result lambda; the lambda
     * passes the grant flag and both lists on to showStoragePermissionResult.
     */
    private fun requestStoragePermission(v: View) {
        PermissionRequester.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request { isAllGranted, grantedList, deniedList ->
            // 处理权限请求结果
            showStoragePermissionResult(isAllGranted, grantedList, deniedList)
        }
        dismiss()
    }

    private fun openWriteSettings(v: View) {
        // The "package:" URI aims the write-settings screen at this app's own package name.
        val intent =
            Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:${requireContext().packageName}")
            )
        startActivityForResult(intent, requestCodeStorage)
        dismiss()
    }

    /**
     * Follows the same pattern as openWriteSettings, but opens the all-files-access screen under
     * requestCodeAllFiles.
     */
    private fun openAllFilesAccessSettings(v: View) {
        val intent =
            Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:${requireContext().packageName}")
            )
        startActivityForResult(intent, requestCodeAllFiles)
        dismiss()
    }

    private fun openUsageAccessSettings(v: View) {
        // The intent carries no package data and is started through the context with
        // startActivity, so no request code is tied to it.
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        requireContext().startActivity(intent)
        dismiss()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws IllegalStateException if the fragment has no arguments; a
        // missing "layoutType" key yields null, which falls to the else branch.
        val arguments = requireArguments()
        val layoutType = arguments.getString("layoutType")
        // Clears the dialog window's default background so only the inflated layout is drawn; the
        // safe calls skip this when there is no dialog or window yet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // Each branch inflates a layout and binds buAgree from com.jallenia.tools.R. For example,
        // "通知权限" (notification permission) inflates fragment_request_permission_dialog and opens
        // notification settings, while any unmatched string, including null, shows the
        // all-files-access layout.
        return when (layoutType) {
            "应用使用情况权限" -> {
                val view = inflater.inflate(
                    R.layout.fragment_request_useage_permission_dialog,
                    container,
                    false
                )
                view.findViewById<Button>(com.jallenia.tools.R.id.buAgree)
                    .setOnClickListener { openUsageAccessSettings(it) }
                view
            }

            "通知权限" -> {
                val view = inflater.inflate(
                    R.layout.fragment_request_permission_dialog,
                    container,
                    false
                )
                view.findViewById<Button>(com.jallenia.tools.R.id.buAgree)
                    .setOnClickListener { openNotificationSettings(it) }
                view
            }

            "读写系统设置权限" -> {
                val view = inflater.inflate(
                    com.jallenia.tools.R.layout.fragment_request_system_permission_dialog,
                    container,
                    false
                )
                view.findViewById<Button>(com.jallenia.tools.R.id.buAgree)
                    .setOnClickListener { openWriteSettings(it) }
                view
            }

            "读写权限" -> {
                val view = inflater.inflate(
                    R.layout.fragment_request_sdcard_permission_dialog,
                    container,
                    false
                )
                view.findViewById<Button>(com.jallenia.tools.R.id.buAgree)
                    .setOnClickListener { requestStoragePermission(it) }
                view
            }

            else -> {
                val view = inflater.inflate(
                    R.layout.fragment_request_sdcard_manager_permission_dialog,
                    container,
                    false
                )
                view.findViewById<Button>(com.jallenia.tools.R.id.buAgree)
                    .setOnClickListener { openAllFilesAccessSettings(it) }
                view
            }
        }
    }

    /**
     * Branches on requestCode: requestCodeUsageAccess toasts only when
     * CommonUtil.checkUsagePermission() returns false, and requestCodeStorage reads the current
     * WRITE_EXTERNAL_STORAGE state through checkSelfPermission instead of grantResults.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == requestCodeAllFiles){
        }else if (requestCode == requestCodeUsageAccess) {
            // 检查是否获取到权限
             if (!com.jallenia.wallpaper.util.CommonUtil.checkUsagePermission()) {
              ToastUtils.showShort("必要权限被拒绝，部分功能可能无法使用")
            }
        } else if (requestCode == requestCodeStorage) {
            // 处理存储权限请求结果
            val isGranted =
                activity?.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            if (isGranted) {
                ToastUtils.showShort("存储权限已获取")
            } else {
                ToastUtils.showShort("存储权限被拒绝,部分功能可能无法使用")
            }
        }
    }

    /**
     * Only isAllGranted decides which toast appears; the two messages are the same ones used by
     * the requestCodeStorage branch above.
     */
    private fun showStoragePermissionResult(
        isAllGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>,
    ) {
        if (isAllGranted) {
            ToastUtils.showShort("存储权限已获取")
        } else {
            ToastUtils.showShort("存储权限被拒绝,部分功能可能无法使用")
        }
    }
}
