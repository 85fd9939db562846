/*
 * Finishes every activity in AdConfig2's stack, iterating a toList copy so the stack changing
 * mid-loop cannot disturb iteration.
 */
package com.jallenia.wallpaper.ui.activity

import unnamed.AdConfig2

internal object FinishAllActivitiesAction:()->Unit {
    override fun invoke() {
        AdConfig2.activityStack().toList().forEach {
            it.finish()
        }
    }

}
