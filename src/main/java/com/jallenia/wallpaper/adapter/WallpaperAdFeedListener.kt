/*
 * Sets the given AdBean's shown flag when onAdShow fires, after the default handling.
 */
package com.jallenia.wallpaper.adapter

import com.jallenia.ad.listener.FeedAdListener

class WallpaperAdFeedListener(private val adBean: WallpaperAdAdapter.AdBean) : FeedAdListener {
    override fun onAdShow() {
        super.onAdShow()
        adBean.shown = true
    }
}
