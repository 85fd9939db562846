/*
 * Account settings screen that offers logging out and cancelling the account, each behind a
 * confirmation dialog. initView sets up the toolbar and creates the loading and confirmation
 * dialogs, then wires the two buttons. A click installs a confirm listener on its dialog and shows
 * it. Confirming shows the loading dialog and calls AccountManager with a callback. The callback
 * dismisses the loading dialog, shows a toast, and closes the activity only on success.
 */
package com.jallenia.wallpaper.ui.activity

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentSettingsUserBinding
import com.jallenia.wallpaper.dialog.LoginCancelDialog
import com.jallenia.wallpaper.dialog.LoginOutDialog
import com.jallenia.wallpaper.view.weight.LoadingDialog
import com.prisanex.theme.R
import unnamed.AccountManager
import unnamed.SignInRecordManager
import unnamed.TaskRecordManager

class SettingsActivity : BaseActivity<BaseViewModel<*>, FragmentSettingsUserBinding>() {
    /**
     * Created in initView and null before then, so the safe calls in the click handlers do nothing
     * if they run earlier.
     */
    private var loadingDialog: LoadingDialog? = null

    private var loginCancelDialog: LoginCancelDialog? = null

    private var loginOutDialog: LoginOutDialog? = null

    private fun onLoginOutClick(view: View) {
        loginOutDialog?.apply {
            setConfirmListener {
                loadingDialog?.show()
                // The callback dismisses the loading dialog on both outcomes; on failure the
                // screen stays open so the user can retry.
                AccountManager.getInstance().logout { success ->
                    loadingDialog?.dismiss()
                    if (success) {
                        showToast("退出登录成功")
                        finish()
                    } else {
                        showToast("退出登录失败，请检查网络")
                    }
                }
            }
        }
        loginOutDialog?.show(supportFragmentManager, "loginOut")
    }

    override fun getStatusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings_user
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        mDataBinding.toolbar.apply {
            toolbarLayout.setBackgroundColor(Color.WHITE)
            titleText.text = "账号管理"
            backButton.setOnClickListener {
                onBackClick(it)
            }
        }
        loadingDialog = LoadingDialog(this)
        loginCancelDialog = LoginCancelDialog(this)
        loginOutDialog = LoginOutDialog(this)



        initClickListeners()

    }

    private fun initClickListeners() {
        // Both buttons are made visible here, whatever the layout sets for them.
        mDataBinding.logoutButton.isVisible = true
        mDataBinding.cancelButton.isVisible = true
        mDataBinding.cancelButton.setOnClickListener {
            onLoginCancelClick(it)
        }
        mDataBinding.logoutButton.setOnClickListener {
            onLoginOutClick(it)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onLoginCancelClick(view: View) {
        loginCancelDialog?.apply {
            setConfirmListener {
                loadingDialog?.show()
                AccountManager.getInstance().cancelAccount { success: Boolean ->
                    loadingDialog?.dismiss()
                    if (success) {
                        showToast("注销帐号成功")
                        // Task and sign-in records are cleared only after a successful
                        // cancellation. Their completion callbacks are empty, so finish() runs
                        // without waiting for them.
                        TaskRecordManager.clearTasks {}
                        SignInRecordManager.clearSignIn {}
                        finish()
                    } else {
                        showToast("注销帐号失败，请检查网络")
                    }
                }
            }
        }
        loginCancelDialog?.show(supportFragmentManager, "cancel")
    }}
