/*
 * Base for ad-showing activities: it calls setAdEnabled(true) before the parent onCreate, so the
 * flag is already set when the base class's creation runs.
 */
package com.jallenia.wallpaper.ui.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel

abstract class BaseAdActivity<VM : BaseViewModel<*>, DB: ViewDataBinding> : BaseActivity<VM, DB>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setAdEnabled(true)
        super.onCreate(savedInstanceState)
    }
}
