package com.jallenia.ad.startover

import android.app.Activity
import android.app.Application
import com.jallenia.ad.config.AdConfig
import unnamed.AdConfig2

/**
 * Start of the ad library from the cold-start splash: without privacy consent it asks the splash to show the
 * privacy dialog and waits for [acceptedAgreementForSplash]; with consent it sets ads up and lets the splash go on.
 */
object AdInit {
    var businessId: String = ""
    private var config: AdConfig? = null
    private var listener: AdInitListener? = null

    /** True when this device is on the ad network's block list (never, without the network). */
    fun isBlackAd(): Boolean = false

    fun initAdForSplash(app: Application, agreed: Boolean, cfg: AdConfig, l: AdInitListener) {
        config = cfg
        listener = l
        AdConfig2.track(app, l as? Activity)
        if (agreed) start(app) else l.showYinSi()
    }

    fun acceptedAgreementForSplash(app: Application, act: Activity) {
        if (config != null) start(app)
    }

    private fun start(app: Application) {
        val l = listener ?: return
        val cfg = config ?: return
        if (businessId.isEmpty()) businessId = cfg.cfgInject.getUserId(app)
        l.updateChannel(cfg.channel)
        l.adInitCallBack()
        l.uMengInitCallBack()
        l.coldLaunchSplashAfterToMain()
    }

    fun onDestroyForSplash() {
        listener = null
    }
}
