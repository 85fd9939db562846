/*
 * Dismisses the given dialog, then tells MemberExperienceManager in turn to start the experience,
 * save its state and notify listeners of the change.
 */
package com.jallenia.wallpaper.ui.main

import android.app.Dialog
import unnamed.MemberExperienceManager

internal object DialogDismissAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        MemberExperienceManager.apply {
            startExperience()
            saveState()
            notifyStateChanged()
        }
    }
}
