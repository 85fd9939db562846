/*
 * Shows a splash ad once per instance and closes itself when the ad callback runs. Meanwhile a
 * progress bar loops from 0 to 100 every 10 seconds. The back key is ignored, so the callback is
 * the only exit, and onDestroy stops the animator.
 */
package com.jallenia.wallpaper.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityPowerSplashBinding
import com.prisanex.theme.R
import unnamed.LogUtil

/**
 * 热开屏
 **/
class FrontActivity : BaseActivity<BaseViewModel<*>, ActivityPowerSplashBinding>(){
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Guards initView so that a repeat call never requests a second ad.
     */
    private var adRequested = false
    override fun getLayoutId()= R.layout.activity_power_splash

    override fun initDataObserver() {

    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    override fun initView() {
        LogUtil.d("热开屏---------")
        if (!adRequested) {
            adRequested = true
            loadSplashAd(mDataBinding.splashAdContainer) {
                finish()
            }
        }
        // Any earlier animator is cancelled first, so two animators never drive the same bar.
        if (progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
        }
        progressAnimator = ObjectAnimator.ofInt(mDataBinding.progressBar, "progress",  0, 100)
        progressAnimator?.duration = 10000
        progressAnimator?.repeatCount = ValueAnimator.INFINITE // 无限循环
        progressAnimator?.start()
    }

    override fun onDestroy() {
        if (progressAnimator?.isRunning == true) {
            progressAnimator?.cancel()
        }
        super.onDestroy()

    }
}
