package com.jallenia.ad.util

/**
 * Project settings: filing number, agreement links and the ad switch. Each can be set by a system property
 * (e.g. -Dproject.serviceLink=...), else the default given here.
 */
object ProjectJsonConfig {
    /**
     * Properties are read on every access, so a value set at run time shows on the next read.
     */
    private fun setting(key: String, default: String): String = System.getProperty("project.$key") ?: default

    val appIcpRecordNumber: String get() = setting("appIcpRecordNumber", "")
    val serviceLink: String get() = setting("serviceLink", "file:///android_asset/user_agreement.html")
    val policyLink: String get() = setting("policyLink", "file:///android_asset/privacy_policy.html")
    /**
     * Only "true", in any case, turns it on; any other text means false.
     */
    val onlySplashAd: Boolean get() = setting("onlySplashAd", "false").toBoolean()

    fun filingLink(): String = setting("filingLink", "file:///android_asset/filing.html")
}
