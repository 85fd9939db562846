/*
 * Declares an activity on BaseActivity with a BaseViewModel of any type and the main layout
 * binding, supplying the three hooks the base class requires.
 */
package com.jallenia.wallpaper.ui.activity

import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityMainBinding

class HotWallpaperActivity : BaseActivity<BaseViewModel<*>, ActivityMainBinding>() {
    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initDataObserver() {
        TODO("Not yet implemented")
    }
}
