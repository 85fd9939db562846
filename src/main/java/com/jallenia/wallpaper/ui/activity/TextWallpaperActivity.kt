/*
 * Shows a one-page ViewPager2 whose fragment is chosen by the GOTO_INDEX_TYPE extra, with the
 * GOTO_INDEX_TITLE extra shown as the title. Callers should start it through the companion
 * startActivity, which sets both extras. initView reads the type before attaching the adapter,
 * because createFragment depends on it.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityTextWallpaperBinding
import com.jallenia.wallpaper.dialog.fragment.WallpaperVideoFragment
import com.jallenia.wallpaper.ui.fragment.CopyTxtFragment
import com.prisanex.theme.R
import unnamed.setSingleClickListener

class TextWallpaperActivity : BaseActivity<BaseViewModel<*>, ActivityTextWallpaperBinding>() {


    private var gotoIndexType = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_text_wallpaper
    }

    override fun initDataObserver() {
    }

    override fun initView() {
        // When the extra is missing, this defaults to 0, which leads to CopyTxtFragment.
        gotoIndexType = intent.getIntExtra("GOTO_INDEX_TYPE", 0)
        // This is null when the extra is absent, and then the title shows empty.
        val title = intent.getStringExtra("GOTO_INDEX_TITLE")
        mDataBinding.tvTitle.text = title
        mDataBinding.viewPager.adapter = ViewPager2Adapter()
        initEvent()
    }

    private fun initEvent() {
        mDataBinding.butTitleBack.setSingleClickListener {
            finish()
        }
    }

    inner class ViewPager2Adapter : FragmentStateAdapter(this@TextWallpaperActivity) {
        override fun getItemCount(): Int {
            // There is exactly one page, so the pager never swipes.
            return 1
        }

        override fun createFragment(position: Int): Fragment {

          // Only type 2 selects the video fragment; every other value shows the text fragment.
          return if (gotoIndexType == 2) {
                WallpaperVideoFragment.newInstance(29, false, 2)
            } else {
                CopyTxtFragment.newInstance()
            }

        }
    }

    companion object {
        /**
         * Lets Java code call this as a static method on the activity class.
         */
        @JvmStatic
        fun startActivity(context: Context, gotoIndexType: Int, title: String) {
            val intent = Intent(context, TextWallpaperActivity::class.java)
            intent.putExtra("GOTO_INDEX_TYPE", gotoIndexType)
            intent.putExtra("GOTO_INDEX_TITLE", title)
            context.startActivity(intent)
        }
    }

}
