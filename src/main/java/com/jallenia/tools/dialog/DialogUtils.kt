package com.jallenia.tools.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

object DialogUtils {
    /**
     * The member-experience offer. "立即体验" hands the dialog to [onStart] (which dismisses it and starts the
     * experience); [onClose] runs whenever the dialog goes away.
     */
    fun showExperienceDialog(act: Activity, onStart: (Dialog) -> Unit, onClose: () -> Unit): Dialog {
        val dialog = AlertDialog.Builder(act)
            .setTitle("会员免费体验")
            .setMessage("免费体验会员 30 分钟：无广告，全部壁纸可用。")
            .setPositiveButton("立即体验", null)
            .setNegativeButton("关闭", null)
            .create()
        // This also fires after onStart dismisses the dialog, so onClose runs on both paths.
        dialog.setOnDismissListener { onClose() }
        dialog.show()
        // Set after show() because the button exists only then; this replaces the default
        // auto-dismiss, so closing is left to onStart.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onStart(dialog) }
        return dialog
    }

    /** A list of [items] under [title]; a tap closes it and hands the chosen item to [onSelect]. */
    fun showLoanTypeDialog(act: Activity, items: List<String>, title: String, onSelect: (String) -> Unit): Dialog =
        AlertDialog.Builder(act).setTitle(title)
            .setItems(items.toTypedArray()) { _, which -> onSelect(items[which]) }
            .show()
}
