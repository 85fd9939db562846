/*
 * Opens an edit screen whose title and content fragment depend on an integer type passed through
 * start(). initView reads that type from the intent, then sets the title and the fragment in that
 * order. Types 1 and 2 get UserTypeEditFragment with a matching title, and any other value gets
 * BookFragment(0) with an empty title.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityUserEditTypeBinding
import com.jallenia.wallpaper.dialog.fragment.BookFragment
import com.jallenia.wallpaper.dialog.fragment.UserTypeEditFragment
import com.prisanex.theme.R
import unnamed.ThemeHelper

class UserEditThreeActivity : BaseActivity<BaseViewModel<*>, ActivityUserEditTypeBinding>() {

    private var type: Int = -1

    companion object {
        fun start(activity: AppCompatActivity, type: Int) {
            val intent = Intent(activity, UserEditThreeActivity::class.java)
            // This key must match the one read in initView.
            intent.putExtra("GOTO_USER_EDIT_TYPE_KEY", type)
            activity.startActivity(intent)
        }
    }

    override fun getStatusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_edit_type
    }

    override fun initView() {

        val tv = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }
        ThemeHelper.apply()

        // The back arrow calls onBackPressed, so it behaves like the system back button rather
        // than a plain finish.
        mDataBinding.toolbar.ivBack.setOnClickListener { onBackPressed() }

        // The field starts at -1, so the intent is read on the first initView. If the extra is
        // missing, a toast is shown and the method returns with no title or fragment set.
        if (type == -1) {
            type = intent.getIntExtra("GOTO_USER_EDIT_TYPE_KEY", -1)
            if (type == -1) {
                showToast("传递数据异常")
                return
            }
        }

        updateTitle()
        showFragment()
    }

    override fun initDataObserver() {
    }

    private fun updateTitle() {
        val title = when (type) {
            1 -> "昵称"
            2 -> "个性签名"
            else -> ""
        }
        mDataBinding.toolbar.tvTitle.text = title
    }


    private fun showFragment() {
        val myFragment = if (type == 1 || type == 2) {
            UserTypeEditFragment.newInstance(type)
        } else {
            BookFragment.newInstance(0)
        }

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The fragment replaces whatever is in fragment_type_content under the tag "myType".
        // commitAllowingStateLoss does not throw after state is saved, but the change may then be
        // lost on restore.
        transaction.replace(R.id.fragment_type_content, myFragment, "myType").commitAllowingStateLoss()
    }




}
