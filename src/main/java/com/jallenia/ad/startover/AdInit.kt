package com.jallenia.ad.startover

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.jallenia.ad.config.AdConfig
import unnamed.AdConfig2

/**
 * Start of the ad library from the cold-start splash: without privacy consent it asks the splash to show the
 * privacy dialog and waits for [acceptedAgreementForSplash]; with consent it sets ads up and lets the splash go on.
 */
object AdInit {
    /**
     * Once set, here or by the app, the user id from AdCfgInject is not read again.
     */
    var businessId: String = ""
    private var config: AdConfig? = null
    private var listener: AdInitListener? = null
    private var ready = false
    private var hotStartApp: Application? = null
    private var startedCount = 0
    private var backgrounded = false

    /** True when this device is on the ad network's block list (never, without the network). */
    fun isBlackAd(): Boolean = false

    /**
     * Config and listener are stored first because start() returns early without them; the
     * lifecycle watcher is registered with or without consent.
     */
    fun initAdForSplash(app: Application, agreed: Boolean, cfg: AdConfig, initListener: AdInitListener) {
        config = cfg
        listener = initListener
        AdConfig2.track(app, initListener as? Activity)
        watchHotStart(app)
        if (agreed) start(app) else initListener.showYinSi()
    }

    /**
     * Does nothing before initAdForSplash has stored a config, or after onDestroyForSplash has
     * dropped the listener; act is not used.
     */
    fun acceptedAgreementForSplash(app: Application, act: Activity) {
        if (config != null) start(app)
    }

    private fun start(app: Application) {
        val initListener = listener ?: return
        val cfg = config ?: return
        // From here on, a return from the background may open the hot splash.
        ready = true
        if (businessId.isEmpty()) businessId = cfg.cfgInject.getUserId(app)
        initListener.updateChannel(cfg.channel)
        initListener.adInitCallBack()
        initListener.uMengInitCallBack()
        initListener.coldLaunchSplashAfterToMain()
    }

    /** Shows the hot-start splash when the app comes back from the background (once ads are set up). */
    private fun watchHotStart(app: Application) {
        // Registers once per Application; a second call with the same app keeps the counters.
        if (hotStartApp === app) return
        hotStartApp = app
        startedCount = 0
        backgrounded = false
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                val cfg = config
                // The first activity started after every one had stopped opens the hot splash,
                // unless it is one of the two splash screens itself.
                if (startedCount++ == 0 && backgrounded && ready && cfg != null &&
                    activity.javaClass != cfg.hotSplash && activity.javaClass != cfg.coldSplash
                ) activity.startActivity(Intent(activity, cfg.hotSplash))
                backgrounded = false
            }

            override fun onActivityStopped(activity: Activity) {
                // A stop during a configuration change does not count as backgrounding, so a
                // rotation never shows the hot splash.
                if (--startedCount == 0 && !activity.isChangingConfigurations) backgrounded = true
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Only the listener is dropped; config and ready stay, so hot starts go on.
     */
    fun onDestroyForSplash() {
        listener = null
    }
}
