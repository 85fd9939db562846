/*
 * Sets the live wallpaper group item's isShowAd flag once its feed ad shows, so rebinds skip
 * reloading.
 */
package com.jallenia.wallpaper.ui.adapter

import com.jallenia.ad.listener.FeedAdListener
import unnamed.LiveWallpaperGroupItem

class GroupLiveAdListener(
    private val item: LiveWallpaperGroupItem
): FeedAdListener {
    override fun onAdShow() {
        super.onAdShow()
        item.isShowAd = true
    }
}
