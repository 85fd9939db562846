/*
 * Shows one "mine" list in a single container, choosing the title and fragment from the "type" int
 * extra. Missing or unknown types get the videos title and a MyHistoryFragment for that type; only
 * type 7 uses MyItemGroupFragment.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityMineContainerBinding
import com.jallenia.wallpaper.dialog.fragment.MyHistoryFragment
import com.jallenia.wallpaper.dialog.fragment.MyItemGroupFragment
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R

class MineContainerActivity : BaseAdActivity<BaseViewModel<*>,ActivityMineContainerBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_container
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        // ImmersionBar offsets titleBar by the status bar height, so the title is not drawn under
        // the status bar.
        ImmersionBar.with(this)
            .titleBar(binding.titleBar)
            .init()

        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }

        // The default is 4, so with no extra the page shows "我的视频" with
        // MyHistoryFragment.newInstance(4). A type of 9 shows the same title but passes 9 to the
        // fragment.
        val type = intent.getIntExtra("type", 4)
        val title = when (type) {
            5 -> "我的壁纸"
            6 -> "我的头像"
            7 -> "我的组图"
            else -> "我的视频"
        }
        // 组图使用单独的列表页面
        val fragment = if (type == 7) {
            MyItemGroupFragment.factory.newInstance("", 7)
        } else {
            MyHistoryFragment.factory.newInstance(type)
        }

        binding.tvTitle.text = title
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
            .commit()

    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}
