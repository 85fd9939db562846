/*
 * Provides yes/no confirmation dialogs built on AlertDialog. Subclasses supply only the message,
 * and the caller registers the confirm action before the dialog is shown.
 */
package com.jallenia.wallpaper.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks to confirm [message]; "确定" runs the confirm listener. */
open class ConfirmDialog(private val message: String) : DialogFragment() {
    /**
     * Stays null until setConfirmListener is called; "确定" then just closes the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit) { onConfirm = listener }

    /**
     * "取消" has a null listener, so it only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(message).setPositiveButton("确定") { _, _ -> onConfirm?.invoke() }.setNegativeButton("取消", null).create()
}

/**
 * The message asks the user to confirm logging out.
 */
class LoginOutDialog(act: Activity? = null) : ConfirmDialog("确定退出登录吗？")

/**
 * The message warns that cancelling the account erases its data for good.
 */
class LoginCancelDialog(act: Activity? = null) : ConfirmDialog("注销后帐号数据将被清除且无法恢复，确定注销帐号吗？")
