package com.jallenia.wallpaper.ui.activity

import android.view.View
import android.widget.TextView
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.tools.fragment.EncouragementFragment
import com.jallenia.wallpaper.databinding.ActivityEncouragmentBinding
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import unnamed.setOnSingleClickListener

/**
 * 句子页面
 **/
class EncouragementActivity : BaseActivity<BaseViewModel<*>, ActivityEncouragmentBinding>(){
    /**
     * Empty companion object; nothing is declared in it.
     */
    companion object {}

    override fun getLayoutId()=R.layout.activity_encouragment

    override fun initDataObserver() {

    }

    override fun initView() {
        // Status bar styling via ImmersionBar's builder, applied before the views are wired.
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
        val statusBarView = mDataBinding.llTop

        // The title TextView id comes from the com.jallenia.ad resource package, while the back button
        // id comes from this app's R; both must exist in the included top layout or findViewById
        // returns null and this line throws.
        statusBarView.findViewById<TextView>(com.jallenia.ad.R.id.tv_title).text="励志名言"
        statusBarView.findViewById<View>(R.id.iv_back).setOnSingleClickListener {
            finish()
        }
        // commitNowAllowingStateLoss runs the replace synchronously and does not throw if state was
        // already saved; a fragment restored after recreation is replaced, so only one shows.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_encouragement,
                EncouragementFragment.newInstance(R.layout.fragment_user_encouragement)
            )
            .commitNowAllowingStateLoss()
    }
}
