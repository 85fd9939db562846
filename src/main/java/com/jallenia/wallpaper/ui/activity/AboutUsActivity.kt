/*
 * Shows the about screen: a toolbar with a back button, the app's version name and code, and the
 * ICP record number from the project config. Tapping the record number copies it, shows a toast
 * and opens the record URL in WebViewActivity.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Intent
import android.view.View
import com.jallenia.ad.util.ProjectJsonConfig
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.databinding.ActivityAboutUsBinding
import com.prisanex.theme.R
import unnamed.AppInfo
import unnamed.ClipboardHelper
import unnamed.ToastHelper
import unnamed.UrlConfig

class AboutUsActivity : BaseActivity<BaseViewModel<*>, ActivityAboutUsBinding>() {
    override fun getLayoutId(): Int  = R.layout.activity_about_us

    override fun initView() {
        mDataBinding.toolbar.titleView.text = "关于我们"
        mDataBinding.toolbar.backButton.setOnClickListener { onBackPressed() }

        // The name gets a V prefix, so a version name of 2.1.0 shows as V2.1.0.
        mDataBinding.versionText.text = "V${AppInfo.versionName}"
        mDataBinding.versionCodeText.text = AppInfo.versionCode.toString()
        mDataBinding.icpText.text = "备案号:${ProjectJsonConfig.appIcpRecordNumber}"

        mDataBinding.icpText.setOnClickListener {
            ClipboardHelper.copyText(ProjectJsonConfig.appIcpRecordNumber)
            ToastHelper.showShort("复制成功")

            // The web page opens after the copy and toast, and gets the record URL under the "url"
            // extra key.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", UrlConfig.icpRecordUrl)
            startActivity(intent)
        }
    }

    override fun getStatusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    override fun initDataObserver() {
    }

}
