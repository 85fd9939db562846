/*
 * Sets up a one-key login SDK and its authorization page, then wires a login screen whose
 * agreement text doubles as a consent checkbox. initView initializes the SDK first, then creates
 * the LoginHelper, then binds the clicks. The selected state of tvProtocol is the only consent
 * flag: tapping the text toggles it, and both ivWxLogin and btnLogin stop with a toast while it is
 * off. The SDK's third callback, the verify fallback and the phone-login link each open
 * SmsLoginActivity. Any LoginEvent delivered on the main thread closes the screen.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.databinding.ActivityLoginBinding
import com.jallenia.wallpaper.event.LoginEvent
import com.didichuxing.doraemonkit.util.ToastUtils
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.prisanex.theme.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgreementUrls
import unnamed.LoginHelper
import unnamed.OneKeySdk
import unnamed.SmsSdk
import unnamed.SpanBuilder
import unnamed.clickWithTrigger

class LoginActivity : BaseActivity<BaseViewModel<*>, ActivityLoginBinding>() {

    /**
     * Nullable because it is created in initView after initOneKeyLogin, and every caller uses ?.
     * so a call before creation does nothing.
     */
    private var loginHelper : LoginHelper? = null

    override fun getStatusBarView(): View = mDataBinding.toolbar.vStatusBar

    override fun getLayoutId() = R.layout.activity_login

    override fun initDataObserver() {

    }

    override fun initView() {
        // 初始化SDK并设置认证回调
        initOneKeyLogin()
        // Created after the SDK is initialized, which works because the second SDK callback reads
        // this field when it runs, not when it is registered.
        loginHelper = LoginHelper()
        initClickEvent()
    }

    private fun initOneKeyLogin(){
        // Registers three callbacks in order. The first passes its argument to
        // SmsSdk.tokenProvider.requestToken and calls onResume when that completes. The second
        // starts loginHelper's "login" flow. The third opens SmsLoginActivity without finishing
        // this screen.
        OneKeySdk.initSdk(this, "HowcuWSqZpMEAqOfeNfu0/RBl8uOoyEdapGV0TwRBTmX2hf+1c6+kXduf3QaEtuRy+++2EGJp+6EHTVogFJIMX/Lo3bgPkBK7SYJnmE5JCkxjdebW4MGCVU3Vf57htI6OxDJSZl/RHF0X/+0AdhmnMiOmHry36EBldtItfuFNyLqvDBRAeKzXJvE9Eln2wDkoWPxm3iE/suWUHtQY70bJ0U4I3z8AT9plZgoJn9XWxGRn79mmEyejR7MMgQLoQexnnRGOluNqmCnPhe5sHkrrB3NtIurzNMcLAHVffHblfdv0gktNQNZoi==", {
            SmsSdk.tokenProvider.requestToken(it){
                onResume()
            }
        }, {
            loginHelper?.login("login")
        }, {
            startActivity(Intent(this, SmsLoginActivity::class.java))
        })
        // The Y offsets stack the authorization page from top to bottom: number field at 240,
        // login button at 336, switch-account entry at 396 and privacy row at 480.
        // setPrivacyState(false) starts that page's agreement box unchecked.
        val configBuilder = AuthUIConfig.Builder()
        //自定义协议内容
        val authUIConfig = configBuilder
            .setAppPrivacyOne(
                "《服务协议》",
                AgreementUrls.userAgreementUrl()
            )
            .setAppPrivacyTwo(
                "《隐私条款》",
                AgreementUrls.privacyPolicyUrl()

            )
            .setUncheckedImgPath("selector_denied")
            .setCheckedImgPath("selector_agreen")
            .setPrivacyOffsetY(480)
            .setNavHidden(true)
            .setLogoHidden(false)
            .setLogoImgPath("icon_app_logo")
            .setLogoWidth(136)
            .setLogoHeight(136)
            .setSloganHidden(true)
            .setSwitchAccHidden(false)
            .setSwitchOffsetY(396)
            .setPrivacyState(false)
            .setCheckboxHidden(false)
            .setCheckBoxHeight(20)
            .setCheckBoxWidth(20)
            .setLogBtnWidth(260)
            .setLogBtnHeight(46)
            .setLogBtnOffsetY(336)
            .setLightColor(true)
            .setLogBtnBackgroundDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.shape_login
                )
            )
            .setStatusBarColor(Color.TRANSPARENT)
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            .setWebNavTextSize(20)
            .setNumberSize(28)
            .setNumberColor(Color.parseColor("#333333"))
            .setNumFieldOffsetY(240)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setPageBackgroundPath("bg_white")
            .create()
        OneKeySdk.setAuthUIConfig(authUIConfig)
    }

    private fun initClickEvent() {
        mDataBinding.toolbar.tvTitle.text = "登录"
        mDataBinding.toolbar.ivClose.setOnClickListener { onBackClick(it) }
        // Each styled span opens WebViewActivity with the matching agreement URL under the "url"
        // extra. These click handlers only receive touches because of the LinkMovementMethod set
        // below.
        mDataBinding.tvProtocol.text = SpanBuilder.build {
            SpanBuilder.append(this, "我已同意")
            SpanBuilder.appendStyled(this, "《用户使用协议》") {
                setForegroundColor(Color.parseColor("#FF57A178"))
                setOnClick {
                    val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                    intent.putExtra(
                        "url",
                        AgreementUrls.userAgreementUrl()
                    )
                    startActivity(intent)
                }
            }
            SpanBuilder.append(this, "和")
            SpanBuilder.appendStyled(this, "《隐私政策》") {
                setForegroundColor(Color.parseColor("#FF57A178"))
                setOnClick {
                    val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                    intent.putExtra(
                        "url",
                        AgreementUrls.privacyPolicyUrl()
                    )
                    startActivity(intent)
                }
            }
        }.text
        // Tapping the text flips the consent flag through onAgreementCheckClick; the transparent
        // highlight keeps a tapped link from showing a colored background.
        mDataBinding.tvProtocol.setOnClickListener { onAgreementCheckClick(it) }
        mDataBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.tvProtocol.highlightColor = Color.TRANSPARENT
        //微信登录
        mDataBinding.ivWxLogin.clickWithTrigger(200) {
            // Same consent gate as onLoginButtonClick: while consent is off, it shows a toast and
            // never reaches loginHelper.
            if (!mDataBinding.tvProtocol.isSelected) {
                ToastUtils.showLong("请先勾选同意相关协议")
                return@clickWithTrigger
            }
            loginHelper?.login("login")
        }
        //短信登录
        mDataBinding.tvPhoneLogin.setOnClickListener { onSmsLoginClick(it) }
        mDataBinding.btnLogin.setOnClickListener { onLoginButtonClick(it) }
    }

    /**
     * The view's selected state is the stored consent, read by both login buttons; it lives only
     * in this view, so it is not kept when a new instance of the screen is created.
     */
    private fun onAgreementCheckClick(view: View) {
        // 切换勾选状态
        mDataBinding.tvProtocol.isSelected = !mDataBinding.tvProtocol.isSelected
    }


    /**
     * Unlike the SDK and verify fallbacks, this path finishes LoginActivity, so pressing back in
     * SmsLoginActivity does not return here.
     */
    private fun onSmsLoginClick(view: View) {
        //跳转短信登录
        startActivity(Intent(this, SmsLoginActivity::class.java))
        //销毁当前Activity
        finish()
    }

    /**
     * Runs on the main thread because it calls finish(). The event's contents are ignored, so any
     * LoginEvent closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanned(event: LoginEvent) {
        finish()
    }

    /**
     * Returns true to the base class's event-registration hook; onScanned receives events only
     * while this activity is registered.
     */
    override fun regEvent(): Boolean = true

    /**
     * With consent on, this starts SDK verification. Its callback opens SmsLoginActivity and
     * leaves this activity on the back stack.
     */
    private fun onLoginButtonClick(view: View) {
        if (!mDataBinding.tvProtocol.isSelected) {
            ToastUtils.showLong("请先勾选同意相关协议")
            return
        }
        OneKeySdk.verify(this) {
            startActivity(Intent(this, SmsLoginActivity::class.java))
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

}
