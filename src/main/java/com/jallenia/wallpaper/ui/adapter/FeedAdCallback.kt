/*
 * Marks a list ad slot as exposed once its feed ad reports being shown, so that GuessLikeAdAdapter
 * stops requesting an ad for that slot when it is bound again. Every other callback only forwards
 * to the FeedAdListener default.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.View

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.jallenia.ad.listener.FeedAdListener

class FeedAdCallback(private val adBean: GuessLikeAdAdapter.AdBean) : FeedAdListener {
    override fun onAdClick() {
        super.onAdClick()
    }

    override fun onAdLoadedFail() {
        super.onAdLoadedFail()
    }

    override fun onAdPeekFromPool() {
        super.onAdPeekFromPool()
    }

    override fun onAdShow() {
        super.onAdShow()
        // The flag is set after the default handling and lives on the shared AdBean.
        // GuessLikeAdAdapter.onBindViewHolder reads it and skips showFeedAd for a slot already
        // marked.
        adBean.exposed = true
    }

    override fun onBeforeAdRequest(position: Int) {
        super.onBeforeAdRequest(position)
    }

    override fun onDislike() {
        super.onDislike()
    }

    override fun onLocalSingleLoaded(adView: View?) {
        super.onLocalSingleLoaded(adView)
    }

    override fun onRenderFail(adView: View?) {
        super.onRenderFail(adView)
    }

    override fun onRenderSuccess(adView: View?) {
        super.onRenderSuccess(adView)
    }

    override fun onRequestExceedLimit(position: Int) {
        super.onRequestExceedLimit(position)
    }

    override fun onSingleLoaded(ad: TTFeedAd?) {
        super.onSingleLoaded(ad)
    }
}
