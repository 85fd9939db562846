/*
 * Hands AdInit.businessId to callers each time it is invoked, such as the privacy dialog config.
 */
package com.jallenia.wallpaper.ui.main

import com.jallenia.ad.startover.AdInit

internal object BusinessIdProvider : () -> String {
    override fun invoke(): String = AdInit.businessId
}
