/*
 * Hosts one personal record list chosen by the "GOTO_MY_TYPE_KEY" extra, which
 * MyTypeLauncher.start sets. initView resolves currentType once, then updateTitle and loadFragment
 * both switch on it, so their page-type tables must stay aligned. A missing extra shows a toast
 * and leaves the page with no title and no fragment.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityMyTypeBinding
import com.jallenia.wallpaper.dialog.fragment.BookFragment
import com.jallenia.wallpaper.dialog.fragment.MyHistoryFragment
import com.prisanex.theme.R
import unnamed.ThemeHelper

class MyTypeActivity : BaseActivity<BaseViewModel<*>,ActivityMyTypeBinding>() {
    companion object MyTypeLauncher {

        fun start(activity: AppCompatActivity,type :Int) {
            val intent = Intent(activity, MyTypeActivity::class.java)
            intent.putExtra("GOTO_MY_TYPE_KEY", type)
            activity.startActivity(intent)
        }
    }

    override fun getStatusBarView(): View = mDataBinding.toolbar.vStatusBar

    override fun getLayoutId()= R.layout.activity_my_type

    override fun initDataObserver() {
    }

    /**
     * -1 means not yet resolved. It is also the default when the extra is missing, and that case
     * stops initView early.
     */
    private var currentType = -1

    override fun initView() {
        mDataBinding.toolbar.ivClose.setOnClickListener {
            onBackClick(it)
        }
        // 步骤 1: 创建一个 TypedValue 对象来存储属性值
        val tv = TypedValue()
        var actionBarHeight = 0

        // 步骤 2: 解析属性
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // 步骤 3: 从 TypedValue 中提取高度值
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

        ThemeHelper.apply()

        if (currentType == -1){
            currentType = intent.getIntExtra("GOTO_MY_TYPE_KEY", -1)
            if (currentType == -1){
                showToast("传递数据异常")
                return
            }
        }
        updateTitle()
        loadFragment()
    }

    private fun loadFragment() {
        // 页面类型对应的记录类型
        val fragment = when (currentType) {
            1 -> MyHistoryFragment.factory.newInstance(3, false)
            2 -> MyHistoryFragment.factory.newInstance(2, false)
            3 -> MyHistoryFragment.factory.newInstance(1, false)
            4 -> MyHistoryFragment.factory.newInstance(0, false)
            5 -> MyHistoryFragment.factory.newInstance(4, false)
            6 -> MyHistoryFragment.factory.newInstance(5, false)
            7 -> MyHistoryFragment.factory.newInstance(6, false)
            8 -> MyHistoryFragment.factory.newInstance(7, false)
            else -> BookFragment.newInstance(0)
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_type_content, fragment, "myType")
        // Does not throw if the activity's state is already saved; in that case the replacement
        // can be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    private fun updateTitle() {
        val title = when (currentType) {
            1 -> "我的喜欢"
            2 -> "我的收藏"
            3 -> "我的下载"
            4 -> "历史浏览"
            5 -> "我的视频"
            6 -> "我的壁纸"
            7 -> "我的头像"
            8 -> "我的组图"
            else -> ""
        }
        mDataBinding.toolbar.tvTitle.text = title

    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards each result to every fragment currently in the manager, including the one
        // tagged "myType".
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Runs after super so that this status bar style is the last one applied.
        setStatusBarStyle()
    }
}
