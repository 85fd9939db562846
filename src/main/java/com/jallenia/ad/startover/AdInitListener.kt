package com.jallenia.ad.startover

/** What the cold-start splash hears from [AdInit]. */
interface AdInitListener {
    /** Ads are set up: the splash ad may be shown, then the app goes on. */
    fun coldLaunchSplashAfterToMain()

    /** The user has not agreed to the privacy terms yet: show the privacy dialog. */
    fun showYinSi()

    fun adInitCallBack()

    fun uMengInitCallBack()

    /**
     * Called first when ads start, with AdConfig.channel; adInitCallBack, uMengInitCallBack and
     * coldLaunchSplashAfterToMain follow.
     */
    fun updateChannel(channel: String)
}
