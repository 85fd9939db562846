package unnamed

import android.app.Activity
import com.jallenia.base.base.BaseActivity

/** The hook run before a user action of the wallpaper screens: the interstitial ad of the screen, if any. */
object ActionHook {
    fun activityAction(act: Activity) {
        (act as? BaseActivity<*, *>)?.showInterstitialAd()
    }
}
