/*
 * Marks the given AdBean as shown when onAdShow fires, after the default handling.
 */
package com.jallenia.wallpaper.adapter

import com.jallenia.ad.listener.FeedAdListener

class VideoAdFeedListener(private val adBean: VideoAdAdapter.AdBean) : FeedAdListener {
    override fun onAdShow() {
        super.onAdShow()
        adBean.shown = true
    }
}
