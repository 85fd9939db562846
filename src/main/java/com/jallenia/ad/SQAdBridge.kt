package com.jallenia.ad

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.ad.listener.FeedAdListener

/**
 * Where a screen asks for ads. The ad network is not part of this build: every request is answered
 * as "no ad", so the callers' no-ad path runs (splash/interstitial go on at once, feeds report a failed load);
 * a rewarded request is answered as watched, so the caller's own reward (e.g. a save) runs.
 */
class SQAdBridge(private val activity: AppCompatActivity) {

    /**
     * onShow is never called, since no ad is shown; onComplete is nullable, and a null one leaves
     * nothing to run.
     */
    fun startColdLaunchSplash(act: Activity, adContainer: ViewGroup, onShow: () -> Unit = {}, onComplete: (() -> Unit)?) {
        onComplete?.invoke()
    }

    fun startHotSplash(act: Activity, adContainer: ViewGroup, onDone: () -> Unit) = onDone()

    /**
     * Always reports a request for position 0 and then a failed load, in that order, whatever
     * autoLoad is; the container is never touched.
     */
    fun startFeed(act: Activity, adContainer: ViewGroup?, listener: FeedAdListener, autoLoad: Boolean) {
        listener.onBeforeAdRequest(0)
        listener.onAdLoadedFail()
    }

    fun startInterstitial(act: Activity, onClose: () -> Unit) = onClose()

    /** The rewarded ad counts as watched at once: [onReward] is called. */
    fun startReward(act: Activity, onReward: () -> Unit) = onReward()
}
