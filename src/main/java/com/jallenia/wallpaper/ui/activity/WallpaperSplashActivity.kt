/*
 * Runs the wallpaper app's launch screen. It starts ad SDK setup with the saved privacy-consent
 * state and shows a looping progress bar. When the base class calls coldLaunchSplashAfterToMain,
 * it shows a splash ad and then opens MainActivity. The base class drives the flow through
 * overrides: showYinSi builds the consent dialog, and adInitCallBack, uMengInitCallBack and
 * updateChannel react to SDK setup. The splashDone flag allows only one launch of the main screen,
 * and onDestroy stops the animator and calls AdInit's splash teardown.
 */
package com.jallenia.wallpaper.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent

import com.jallenia.ad.config.AdConfig
import com.jallenia.ad.startover.AdInit
import com.jallenia.ad.startover.AdInitListener
import com.jallenia.ad.startover.UMengClickAgentUtil
import com.jallenia.ad.util.ProjectJsonConfig
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.base.SplashBaseActivity
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.config.WallpaperConfig
import com.jallenia.wallpaper.databinding.ActivityPowerSplashBinding
import com.jallenia.wallpaper.ui.main.MainActivity
import com.prisanex.theme.R

import unnamed.AdConfig2
import unnamed.AppInfo
import unnamed.GradientDirection
import unnamed.NetworkUtil
import unnamed.PermissionItem
import unnamed.PrivacyDialogBuilder
import unnamed.PrivacyDialogLauncher
import unnamed.SpStore
import unnamed.SplashController

class WallpaperSplashActivity: SplashBaseActivity<BaseViewModel<*>, ActivityPowerSplashBinding>(), AdInitListener{
    /**
     * Set by the first splash-ad completion callback. Later calls see true and do nothing, so
     * MainActivity starts at most once per instance.
     */
    private var splashDone: Boolean = false

    override fun getLayoutId() = R.layout.activity_power_splash

    override fun initView() {
        // When the launcher starts this activity in a task that already has activities below it,
        // the activity closes at once, and none of the ad setup or animation below runs.
        if (!isTaskRoot &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        // Tells AdInit whether the terms were already accepted. Acceptance given later arrives
        // through the dialog's agree action instead.
        val isAgreement = AdConfig2.settings().isPrivacyAgreed()
        AdInit.initAdForSplash(application, isAgreement,
            AdConfig(
                AppInfo.appId(),
                AppInfo.umeng().appKey(),
                AppInfo.channel(),
                DefaultAdCfgInject(),
                FrontActivity::class.java,
                WallpaperSplashActivity::class.java,
            ),
            this)
        startProgressAnimation()
    }

    /**
     * Kept so the looping animation can be cancelled on restart and in onDestroy.
     */
    private var progressAnimator: ObjectAnimator? = null

    override fun coldLaunchSplashAfterToMain() {
        loadSplashAd()
    }

    override fun initDataObserver() {

    }

    private fun loadSplashAd() {
        // The guard stops a repeated call of this callback from starting the main screen twice.
        startColdLaunchSplash(mDataBinding.splashAdContainer) {
            if (!splashDone) {
                splashDone = true
                checkLoginThenLaunch()
            }
        }
    }

    /**
     * 计数为 0 时等待回调后再进入主页，否则直接进入主页
     */
    private fun checkLoginThenLaunch() {
        if (SplashController.instance.pendingCount() == 0) {
            SplashController.instance.onReady {
                launchMain()
            }
        } else {
            launchMain()
        }
    }
    private fun launchMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    private fun updateNetworkHint() {
        // Checked only when the animation starts, so the text does not follow connectivity changes
        // while the bar loops.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mDataBinding.statusText.text = "请检查网络连接！！"
        } else {
            mDataBinding.statusText.text = "正在加载中..."
        }
    }

    private fun startProgressAnimation() {
        updateNetworkHint()
        // Cancels any running animator first, so two animators never drive the same bar.
        if (progressAnimator != null && progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
        }

        // Moves progress from 0 to 100 over 5000 ms and repeats indefinitely. The bar is a busy
        // loop, not a measure of real loading.
        progressAnimator = ObjectAnimator.ofInt(mDataBinding.progressBar, "progress", 0, 100).apply {
            duration = 5000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    override fun onDestroy() {
        // An infinitely repeating animator would keep running after the activity is gone unless
        // cancelled here.
        if (progressAnimator != null && progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
        }
        // Runs on every destroy, including the early finish in initView, where initAdForSplash was
        // never called.
        AdInit.onDestroyForSplash()

        super.onDestroy()
    }

    override fun showYinSi() {
        val dialog = PrivacyDialogBuilder(this).apply {
            // Strict mode also selects the strict checkbox icons below.
            setStrictMode(WallpaperConfig.privacy().isStrict())
            setCloseable(true)
            setBusinessIdSupplier(BusinessIdSupplier)
            setTopIcon(R.drawable.icon_top_safe)
            setPermissions(listOf(
                PermissionItem("1、设备信息权限", "用于区分识别用户唯一ID，提供更精准的功能服务。"),
                PermissionItem("2、存储空间权限", "用于优化应用缓存垃圾文件占用空间，提升手机性能"),
                PermissionItem("3、地理位置权限", "用于定位更精确，供区域化的服务。"),
                PermissionItem("4、应用安装列表权限", "用于识别设备存在风险的应用，提供更安全的功能服务")
            ))
            setTitleColor("#FF000000")
            setButtonColor("#1DCCC5")
            setUncheckedIcon(if (WallpaperConfig.privacy().isStrict()) R.drawable.icon_privacy_no_check_strict else R.drawable.icon_privacy_no_check)
            setCheckedIcon(if (WallpaperConfig.privacy().isStrict()) R.drawable.icon_privacy_check_strict else R.drawable.icon_privacy_check)
            // Both links open WebViewActivity with a ProjectJsonConfig URL under the "url" extra.
            setOnUserAgreementClick {
                val intent = Intent(this@WallpaperSplashActivity, WebViewActivity::class.java)
                intent.putExtra("url", ProjectJsonConfig.serviceLink)
                startActivity(intent)
            }
            setOnPrivacyPolicyClick {
                val intent = Intent(this@WallpaperSplashActivity, WebViewActivity::class.java)
                intent.putExtra("url", ProjectJsonConfig.policyLink)
                startActivity(intent)
            }
            // Declining finishes every activity in the stack, closing the app's screens.
            setOnDisagreeAction(FinishAllActivitiesAction)
            // Each ad container the dialog hands over gets a feed ad tagged "AgreementDialog".
            setAdContainerListener{ loadFeedAd(it, "AgreementDialog") }

            //一些样式的
            setDialogBackgroundColor("#FFFFFFFF")
            setGradientDirection(GradientDirection.TOP_BOTTOM)
            setBackgroundEndColor("#FFFFFFFF")
            setButtonRadius(60f)
            setDialogRadius(20f)
            setButtonOrientation(GradientDirection.LEFT_RIGHT)
            setButtonStartColor("#1DCCC5")
            setButtonEndColor("#1DCCC5")
            // Acceptance is saved first, then AdInit continues its splash setup, then the
            // acceptance time is stored as epoch milliseconds.
            setOnAgreeClick {
                SpStore.put("is_accept_agreement", true)
                AdInit.acceptedAgreementForSplash(application, this@WallpaperSplashActivity)
                SpStore.put("USER_DATE_KEY", System.currentTimeMillis())
            }
        }
        PrivacyDialogLauncher.show(dialog)
    }

    override fun adInitCallBack() {
        // Once ad setup finishes, the current business id is stored and AdConfig2's settings are
        // reset.
        SpStore.put("xxx:agree", AdInit.businessId)
        AdConfig2.settings().reset()
    }

    override fun uMengInitCallBack() {
        // Logs a launch_splash event each time UMeng setup completes.
        UMengClickAgentUtil.onEvent("launch_splash")
    }

    override fun updateChannel(channel: String) {
        // Replaces AppInfo's channel, which AdConfig had already received during initView.
        AppInfo.setChannel(channel)
    }
}
