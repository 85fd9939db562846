package com.jallenia.ad.config

import android.app.Activity

/**
 * Ad setup of the app: ids, channel, user, and the splash screens for a hot start (back from the background)
 * and a cold start.
 */
class AdConfig(
    val appId: String,
    val umengKey: String,
    val channel: String,
    val cfgInject: AdCfgInject,
    val hotSplash: Class<out Activity>,
    val coldSplash: Class<out Activity>,
)
