/*
 * Supplies AdInit.businessId, read afresh on each call rather than captured once.
 */
package com.jallenia.wallpaper.ui.activity

import com.jallenia.ad.startover.AdInit

internal object BusinessIdSupplier:()->String {
    override fun invoke(): String = AdInit.businessId
}
