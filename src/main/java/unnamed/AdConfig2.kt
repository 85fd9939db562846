package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallenia.wallpaper.App

/**
 * The ad switches, the member (VIP) state and the open activities of the wallpaper flow. Every switch can be set by a
 * system property "ad.<name>" (e.g. -Dad.open=false); VIP comes only from the member experience.
 */
class AdConfig2 private constructor() {
    /**
     * Not stored: worked out again on every call.
     */
    fun isVip(): Boolean = MemberExperienceManager.isExperiencing()

    class Switches {
        fun isOpen() = flag("open", true)
        fun isEnabled() = isOpen()
        fun isChannelRelease() = flag("channelRelease", false)
        fun isRemoveAd() = flag("removeAd", false)
        fun isSkipMemberGuide() = flag("skipMemberGuide", false)
        fun isSkipSecondInterstitial() = flag("skipSecondInterstitial", false)
        fun isAdOn() = isOpen()
        // Feed ads need the main switch on and the feed not removed through setFeedAdRemoved.
        fun isFeedOpen() = isOpen() && !isFeedAdRemoved
        fun hasShowTimesLimit() = flag("showTimesLimit", false)
    }

    class Settings {
        fun isPrivacyAgreed(): Boolean = SpUtils.get("is_accept_agreement", false) as Boolean
        /**
         * Clears both removal flags, so feed ads come back.
         */
        fun reset() {
            isAdStartFeedRemoved = false
            isFeedAdRemoved = false
        }
    }

    companion object {
        val instance = AdConfig2()
        private val switches = Switches()
        private val settings = Settings()
        private val stack = ArrayList<Activity>()
        private var tracked: Application? = null

        /** Feed ads at the start of lists removed (by the member experience). */
        var isAdStartFeedRemoved = false
        private var isFeedAdRemoved = false

        /**
         * An unset property gives the default; any value other than "true", case ignored, reads as
         * false.
         */
        private fun flag(name: String, default: Boolean) = System.getProperty("ad.$name")?.toBoolean() ?: default

        /** The ad state as values: ads on, feed ads on. */
        class State(val isEnabled: Boolean, val isFeedAdEnabled: Boolean)

        /**
         * A fresh snapshot on each call; a kept State does not follow later changes.
         */
        private fun state() = State(switches.isOpen() && !isVip(), switches.isFeedOpen() && !isVip())
        fun config() = state()
        fun adConfig() = state()
        fun getAdConfig() = state()
        fun getAdSwitch() = switches
        fun switches() = switches
        fun getConfig() = switches
        fun settings() = settings
        fun getUserInfo() = instance
        fun isVip() = instance.isVip()
        /**
         * Unlike State, the feed removal flag plays no part here.
         */
        fun isAdFree() = isVip() || !switches.isOpen()
        fun isInterstitialDisabled() = flag("interstitialDisabled", false)
        fun setAdRemoved(removed: Boolean) { isAdStartFeedRemoved = removed }
        fun setRemoveStartFeedAd(removed: Boolean) { isAdStartFeedRemoved = removed }
        fun setAdStartFeed(removed: Boolean) { isAdStartFeedRemoved = removed }
        fun setFeedAdRemoved(removed: Boolean) { isFeedAdRemoved = removed }

        /** The open activities, oldest first. */
        fun activityStack(): Collection<Activity> = stack
        fun activities(): List<Activity> = stack

        /** Starts keeping [activityStack] up to date; [current] is an activity already created. */
        fun track(app: Application = App.context as Application, current: Activity? = null) {
            // Runs on repeat calls too, but adds each activity only once.
            if (current != null && current !in stack) stack.add(current)
            // Callbacks are registered once per application, so created activities are not added
            // twice.
            if (tracked === app) return
            tracked = app
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { stack.add(activity) }
                override fun onActivityDestroyed(activity: Activity) { stack.remove(activity) }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }
    }
}

/** The same switches, as the screens that read them through this name see them. */
object AdConfig {
    fun getInstance() = this
    /**
     * Matches State.isEnabled.
     */
    fun isAdEnabled() = AdConfig2.getAdSwitch().isOpen() && !AdConfig2.isVip()
    fun getAdSetting() = AdConfig2.getAdSwitch()
    fun getAdSettings() = AdConfig2.getAdSwitch()
    fun isVip() = AdConfig2.isVip()
    fun getLocalDataIsVip() = AdConfig2.isVip()
}

object ClientConfigManager {
    fun getConfig() = AdConfig2.getAdSwitch()
    fun isVip() = AdConfig2.isVip()
}

object StartFeedAdState {
    fun setRemoved(removed: Boolean) = AdConfig2.setAdRemoved(removed)
}
