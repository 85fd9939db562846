/*
 * Shows a guidance screen whose title depends on the "isApply" extra. It is true when opened after
 * a successful apply, and false by default otherwise.
 */
package com.prisanex.theme.activty

import com.prisanex.theme.R
import com.prisanex.theme.base.BaseActivity

import kotlinx.android.synthetic.main.activity_theme_guidance.*

class ThemeGuidanceActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_theme_guidance

    override fun init() {
        if (intent.getBooleanExtra("isApply", false)) {
            topBar.setTitle("应用成功")
        } else {
            topBar.setTitle("帮助")
        }
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }
}
