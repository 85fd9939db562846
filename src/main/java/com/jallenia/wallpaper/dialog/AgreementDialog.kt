/*
 * Shows a consent dialog that cannot be cancelled and must be accepted before the app goes on.
 * setViewData fills a greeting from a background poll of AdInit.businessId, builds agreement text
 * with tappable links to WebViewActivity, loads a feed ad through the host activity and inflates
 * one of two button rows. Accepting stores is_accept_agreement in KvStore, runs onAgreed once and
 * dismisses. The disagree handlers dismiss the dialog and finish the host. The polling coroutine
 * runs in scope, which onDestroy cancels.
 */
package com.jallenia.wallpaper.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jallenia.ad.startover.AdInit
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.SplashBaseActivity
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.view.weight.SmoothCheckBox
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AgreementUrls
import unnamed.AppConfig
import unnamed.KvStore
import unnamed.buildSpan
import unnamed.shadeClick
import unnamed.span
import unnamed.text

class AgreementDialog : QQClearDialog() {

    /**
     * Selects the splash path. When true, the host must be a SplashBaseActivity, and app code 003
     * together with a black ad selects the checkbox-gated row. When false, the host is cast to
     * BaseActivity and vbottomOne is used.
     */
    private var isSplashMode = false

    /**
     * Read by both disagree handlers. When true, the next disagree tap dismisses the dialog and
     * finishes the host. When false, the tap only sets the flag and relabels the button, so
     * leaving takes a second tap.
     */
    private var agreed = true
    /**
     * Captured in setViewData. It stays null, and the dialog is left unpopulated, when the host is
     * not an AppCompatActivity.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Cleared right after it is invoked, so it fires at most once even if an accept path runs
     * again.
     */
    var onAgreed:(() ->Unit)? = null

    /**
     * Scope on the main dispatcher that owns the businessId poll. Cancelling it in onDestroy stops
     * the loop from touching tvXX after the dialog is gone.
     */
    private val scope = MainScope()

    @SuppressLint("SetTextI18n")
    override fun setViewData(viewLayout: View) {
        super.setViewData(viewLayout)
        activity = requireActivity() as? AppCompatActivity
        // Without an AppCompatActivity host, no text, ad or buttons are set up.
        if (activity == null) return
        // Back press and outside taps cannot close it, so only the accept or disagree paths
        // dismiss it.
        isCancelable = false
        val tvXX = viewLayout.findViewById<TextView>(R.id.tvXX)
        val tvContent = viewLayout.findViewById<TextView>(R.id.tv_agreement_content)

        // Poll until the ad SDK has a business id, then greet the user with it;
        // polling stops once the dialog is no longer showing.
        scope.launch(Dispatchers.IO) {
            // If the dialog has stopped showing, polling is cleared but the one-second delay still
            // runs before the loop exits. For example, an id that appears on the third check means
            // two seconds of waiting and then one UI update.
            var polling = true
            while (polling) {
                val businessId = if (AdInit.businessId.isNotEmpty()) AdInit.businessId else ""
                if (TextUtils.isEmpty(businessId)) {
                    if (!isShowing()) {
                        polling = false
                    }
                    delay(1000)
                } else {
                    // The TextView is updated on the main thread, hence the switch away from IO.
                    withContext(Dispatchers.Main) {
                        tvXX.text = "尊敬的Android用户（$businessId）"
                    }
                    polling = false
                }
            }
        }

        // Each span opens WebViewActivity with the matching URL under the url extra.
        tvContent.text = buildSpan {
            text("您好!根据我国最新的法律法规及监管政策的要求，我们认真修订了")
            span("《隐私政策》") {
                foregroundColor(Color.parseColor("#FF57A178"))
                onClick {
                    val intent = Intent(context, WebViewActivity::class.java).apply {
                        putExtra(
                            "url",
                            AgreementUrls.getPrivacyPolicyUrl()
                        )
                    }
                    context?.startActivity(intent)
                }
            }
            text("和")
            span("《用户协议》") {
                foregroundColor(Color.parseColor("#FF57A178"))
                foregroundColor(Color.parseColor("#FF57A178"))
                onClick {
                    val intent = Intent(context, WebViewActivity::class.java).apply {
                        putExtra(
                            "url",
                            AgreementUrls.getUserAgreementUrl()
                        )
                    }
                    context?.startActivity(intent)
                }
            }
            text("，并向您及时推送本提示，请您仔细阅读并确保充分理解软件相关条款。")
        }
        // Without a link movement method, the TextView does not pass taps to the clickable spans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        // Both casts assume the host type, and any other host throws a ClassCastException here.
        if (isSplashMode) {
            (requireContext() as SplashBaseActivity<*, *>).loadFeedAd(
                viewLayout.findViewById(R.id.license_ad),
                "AgreementDialog"
            )
        } else {
            (requireContext() as BaseActivity<*, *>).showFeedAd(
                viewLayout.findViewById(R.id.license_ad),
                "AgreementDialog"
            )
        }
        // Only one of the two stubs is inflated per call, because a ViewStub can be inflated only
        // once.
        val vbottomOne = viewLayout.findViewById<ViewStub>(R.id.v_bottom_one)
        val vbottomTwo = viewLayout.findViewById<ViewStub>(R.id.v_bottom_two)
        // Checkbox-gated row: the agree button only shows a toast until buAgree_ico is checked.
        if (isSplashMode && AppConfig.getAppCode() == "003" && AdInit.isBlackAd()) {
            val inflate = vbottomTwo.inflate()
            val tv_agreement = inflate.findViewById<TextView>(R.id.but_agreement)
            val buAgree = inflate.findViewById<View>(com.jallenia.tools.R.id.buAgree)
            val tvDisagree = inflate.findViewById<TextView>(R.id.tvDisagree)
            val buAgree_ico = inflate.findViewById<SmoothCheckBox>(R.id.buAgree_ico)
            tv_agreement.text = buildSpan {
                text("阅读并同意")
                span("《服务协议》") {
                    foregroundColor(Color.parseColor("#FF57A178"))
                    onClick {
                        val intent = Intent(context, WebViewActivity::class.java).apply {
                            putExtra(
                                "url",
                                AgreementUrls.getUserAgreementUrl()
                            )
                        }
                        context?.startActivity(intent)
                    }
                }
                text("及")
                span("《隐私协议》") {
                    foregroundColor(Color.parseColor("#FF57A178"))
                    onClick {
                        val intent = Intent(context, WebViewActivity::class.java).apply {
                            putExtra(
                                "url",
                                AgreementUrls.getPrivacyPolicyUrl()
                            )
                        }
                        context?.startActivity(intent)
                    }
                }
            }
            tv_agreement.movementMethod = LinkMovementMethod.getInstance()
            buAgree.shadeClick {
                if(buAgree_ico.isChecked){
                    // Consent is saved before onAgreed runs, so the callback sees it already
                    // stored.
                    KvStore.put("is_accept_agreement",true)
                    onAgreed?.invoke()
                    onAgreed = null
                    dismiss()
                }else{
                    ToastUtils.showShort("请同意隐私协议")
                }
            }
            tvDisagree.setOnClickListener {
                handleDisagreeClick(tvDisagree,it)
            }
        } else {
            // Tap-to-accept row: the agree button toggles the checkbox with animation, and
            // acceptance completes in onCheckFinished.
            val inflate = vbottomOne.inflate()
            val tvDisagree = inflate.findViewById<TextView>(R.id.tvDisagree)
            val buAgree = inflate.findViewById<View>(com.jallenia.tools.R.id.buAgree)
            val buAgree_ico = inflate.findViewById<SmoothCheckBox>(R.id.buAgree_ico)
            buAgree_ico.setOnCheckedChangeListener(object :
                SmoothCheckBox.OnCheckedChangeListener {
                // Runs when the check animation ends. It stores consent, fires onAgreed once and
                // closes the dialog.
                override fun onCheckFinished() {
                    KvStore.put("is_accept_agreement",true)
                    onAgreed?.invoke()
                    onAgreed = null
                    dismiss()
                }

                override fun onCheckedChanged(checkBox: SmoothCheckBox?, isChecked: Boolean) {

                }
            })
            buAgree.shadeClick{
                // Consent is stored as soon as the button is tapped, before the toggle animation
                // ends.
                KvStore.put("is_accept_agreement",true)
                buAgree_ico.setChecked(!buAgree_ico.isChecked,true)
            }
            tvDisagree.setOnClickListener {
                handleDisagreeClickWithResource(tvDisagree,it)
            }
        }
    }

    /**
     * Disagree handler for the checkbox-gated row, using a literal retry label.
     */
    private fun handleDisagreeClick(tvDisagree: TextView, it: View?) {
        if (agreed) {
            dismiss()
            activity?.finish()
        } else {
            agreed = true
            tvDisagree.text = "不同意"

        }
    }

    /**
     * Same flow as handleDisagreeClick, but the retry label comes from a string resource and is
     * null if activity is null.
     */
    private fun handleDisagreeClickWithResource(tvDisagree: TextView, it: View?) {
        if (agreed) {
            dismiss()
            activity?.finish()
        } else {
            agreed = true
            tvDisagree.text = activity?.getString(R.string.agreement_dialog_context8)
        }
    }

    override fun onDestroy() {
        // Stops the poll before the dialog tears down.
        scope.cancel()
        super.onDestroy()
    }
}
