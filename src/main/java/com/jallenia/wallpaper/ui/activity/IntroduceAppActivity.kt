/*
 * Shows a static app-introduction screen. initView sets the included title bar text and makes its
 * back button finish the activity. It then fills tvContent with a fixed paragraph that starts with
 * two tab characters for indentation. getTitleView hands the included title root to BaseActivity.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityIntroduceAppBinding
import com.prisanex.theme.R

class IntroduceAppActivity : BaseActivity<BaseViewModel<*>, ActivityIntroduceAppBinding>() {
    override fun getTitleView(): View?{
        return binding.includeTitle.titleRoot
    }

    override fun getLayoutId(): Int = R.layout.activity_introduce_app

    override fun initView() {
        binding.includeTitle.tvTitle.text = "APP简介"
        binding.includeTitle.btnBack.setOnClickListener {
            finish()
        }

        binding.tvContent.text =
            "\t\t本应用是一款好用的壁纸素材软件，有着丰富的桌面壁纸可以下载，不同尺寸可以选择，高清大图免费下载，本应用推荐海量高清手机壁纸，静态壁纸、动态壁纸、高清美图尽在其中，内容丰富，还提供大量精美头像，完全适配手机屏幕，一键更换手机桌面壁纸，还有大量表情包可供应下载，还可以自定义设置壁纸、九宫格切图等功能，精美方便，本应用多种桌面壁纸应有尽有。"
    }

    override fun initDataObserver() {
    }
}
