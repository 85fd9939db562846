/*
 * Sets the tab bean's isShowAd flag once its feed ad shows, so the adapter stops reloading it.
 */
package com.jallenia.wallpaper.ui.adapter

import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabBean

class DiscoverTabAdListener(private val item: FreewallpaperDiscoverTabBean): FeedAdListener {
    override fun onAdShow() {
        super.onAdShow()
        item.isShowAd = true
    }
}
