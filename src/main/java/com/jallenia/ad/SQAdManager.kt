package com.jallenia.ad

import com.jallenia.ad.util.ProjectJsonConfig

/**
 * Which ad kinds the project configuration turns on.
 */
object SQAdManager {
    /** True when the configuration allows the splash ad only. */
    fun isOnlySplashAd(): Boolean = ProjectJsonConfig.onlySplashAd
}
