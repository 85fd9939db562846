package unnamed

import android.app.Activity
import com.jallenia.base.base.BaseActivity

/** The hook run before a user's action (copying a text): the screen's interstitial ad, when it has one. */
object ActionHook {
    /**
     * Activities not derived from BaseActivity are passed over silently.
     */
    fun activityAction(activity: Activity) {
        (activity as? BaseActivity<*, *>)?.showInterstitialAd()
    }
}
