/*
 * Runs the SMS login screen, where the user types a phone number, asks the view model for a code,
 * and then logs in through UserRepository once the agreement toggle is on. The send button and
 * onCountdownTick share countdown, codeSent and lastSendTime. A successful sendResult starts the
 * countdown, and the send handler refuses new requests until the countdown resets. Login only
 * proceeds after three checks, in order: agreement, non-empty code, then a valid phone. A
 * LoginEvent closes the screen.
 */
package com.jallenia.wallpaper.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.databinding.ActivitySmsLoginBinding
import com.jallenia.wallpaper.event.LoginEvent
import com.jallenia.wallpaper.ui.main.MainActivity
import com.jallenia.wallpaper.ui.viewmodel.LoginViewModel
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import java.util.regex.Pattern
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import unnamed.clickThrottle
import unnamed.buildSpannable
import unnamed.append
import unnamed.appendClickable
import unnamed.AppConfig
import unnamed.AnalyticsHelper
import unnamed.UserRepository

class SmsLoginActivity : BaseActivity<LoginViewModel, ActivitySmsLoginBinding>() {

    /**
     * 60 means idle; any lower value means a countdown is running, and the send handler ignores
     * taps until onCountdownTick puts it back to 60.
     */
    private var countdown = 60
    private var agreed = false
    private var lastSendTime = 0L //用于手机号验证码发送冷却
    /**
     * Set only after a successful send and cleared when the countdown ends, so at most one code
     * request is outstanding per countdown.
     */
    private var codeSent = false

    override fun regEvent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sms_login
    }

    override fun getStatusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    override fun initDataObserver() {
         viewModel.sendResult.observe(this){success ->
             if (success) {
                 ToastUtils.showLong("发送验证码成功")
                 // The first tick runs at once, showing "60S" and leaving countdown at 59, which
                 // already blocks the send handler.
                 onCountdownTick()
                 //成功发送验证码后将鼠标移到输入框
                 mDataBinding.etCode.isFocusable = true
                 mDataBinding.etCode.isFocusableInTouchMode = true
                 mDataBinding.etCode.requestFocus()
                 codeSent = true
             }else{
                 ToastUtils.showLong("发送验证码失败")
             }
         }
    }

    override fun initView() {
        mDataBinding.toolbar.ivBack.setOnClickListener{ onBackClick() }
        mDataBinding.toolbar.tvTitle.setText("手机号码登录")
        mDataBinding.tvAgreement.text = buildSpannable {
            append("我已同意")
            appendClickable("《用户使用协议》") {
                foregroundColor(Color.parseColor("#FF57A178"))
                onClick {
                    val intent = Intent(this@SmsLoginActivity, WebViewActivity::class.java)
                    intent.putExtra("url", AppConfig.userAgreementUrl())
                    startActivity(intent)
                }

            }
            append("和")
            appendClickable("《隐私政策》") {
                foregroundColor(Color.parseColor("#FF57A178"))
                onClick {
                    val intent = Intent(this@SmsLoginActivity, WebViewActivity::class.java)
                    intent.putExtra("url", AppConfig.privacyPolicyUrl())
                    startActivity(intent)
                }
            }

        }.build()
        mDataBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.tvAgreement.setHighlightColor(Color.TRANSPARENT) // 关闭点击时高亮
        mDataBinding.tvAgreement.setOnClickListener{ onAgreementToggleClick() }
        mDataBinding.btnLogin.setOnClickListener{ onLoginClicked() }
        mDataBinding.tvOtherLogin.setOnClickListener{ onOtherLoginClick() }
        initListener()

    }


    private fun initListener() {

        mDataBinding.tvSendSms.clickThrottle {
            // The timestamp is refreshed even on rejected taps, so steady tapping stays blocked.
            // With taps at 0, 300 and 600 ms, only the first goes through, because each later tap
            // is within 500 ms of the one before it.
            if (System.currentTimeMillis() - lastSendTime < 500) {
                lastSendTime = System.currentTimeMillis()
                return@clickThrottle
            }
            lastSendTime = System.currentTimeMillis()

            // This check comes before phone validation, so no toast is shown while the countdown
            // runs.
            if (countdown < 60) return@clickThrottle
            if (isValidPhone(mDataBinding.etPhone.text.toString())) {

                if (codeSent) return@clickThrottle
                viewModel.sendCode(mDataBinding.etPhone.text.toString())

            } else {
                ToastUtils.showLong("请输入正确的手机号")
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun onCountdownTick() {
        // The sequence shows "60S" down to "1S", one second apart, and then restores the label one
        // second after "1S". The whole run takes about 60 seconds.
        if (countdown == 0) {
            mDataBinding.tvSendSms.text = "获取验证码"
            countdown = 60
            codeSent = false
        } else {
            mDataBinding.tvSendSms.text = "${countdown}S"
            countdown--
            mDataBinding.tvSendSms.postDelayed({ onCountdownTick() }, 1000)
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onAgreementToggleClick() {
        // The flag and the view's selected state are flipped together, so they match only if both
        // start out the same.
        agreed = !agreed
        mDataBinding.tvAgreement.isSelected = !mDataBinding.tvAgreement.isSelected
    }

    private fun onOtherLoginClick() {
        if (agreed){
            // Other login methods only record an analytics event here, and only after the
            // agreement is accepted.
            AnalyticsHelper().track("login")
        }else{
            ToastUtils.showLong("请先勾选同意相关协议")
        }
    }

    private fun onLoginClicked() {
        if (!agreed){
            ToastUtils.showLong("请先勾选同意相关协议")
        }else{
            //验证码为空
            if (mDataBinding.etCode.text.toString().isEmpty()){
                ToastUtils.showLong("请输入验证码")
                return
            }
            if (isValidPhone(mDataBinding.etPhone.text.toString())) {
                // The callback does nothing when success is false, so a failed login shows no
                // message.
                UserRepository.instance().login(mDataBinding.etPhone.text.toString(), mDataBinding.etCode.text.toString()) { success ->
                        if (success) {
                            val intent = Intent(this@SmsLoginActivity, MainActivity::class.java)
                            // This screen is not finished here; it is closed by finish calls such
                            // as the one in onScanned.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
            }else{
                ToastUtils.showLong("请输入正确的手机号")
            }
        }
    }

    private fun isValidPhone(phone: String): Boolean{
        // The number must be exactly 11 digits and start with 13 through 19. For example,
        // 13800000000 passes and 12800000000 fails.
        return if (phone.isNotEmpty() && phone.length == 11) {
            Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$").matcher(phone).matches()
        } else {
            false
        }
    }

    /**
     * 收到登录事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanned(event: LoginEvent) {
        finish()
    }


}
