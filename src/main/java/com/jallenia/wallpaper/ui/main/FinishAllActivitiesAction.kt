/*
 * Finishes every activity listed by AdConfig2, starting from the last one in the list.
 */
package com.jallenia.wallpaper.ui.main

import unnamed.AdConfig2

internal object FinishAllActivitiesAction : () -> Unit {
    override fun invoke() {
        AdConfig2.activities().reversed().forEachIndexed { _, activity ->
            activity.finish()
        }
    }
}
