/*
 * Shows a settings screen with a notification switch backed by a stored boolean, plus rows that
 * each open another activity. The switch is read from the store and written back to it through the
 * same notificationKey, and every other row simply launches its target activity.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.content.Intent

import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.databinding.FragmentSettingsBinding
import com.jallenia.wallpaper.ui.activity.AboutUsActivity
import com.prisanex.theme.activty.FeedbackActivity
import com.prisanex.theme.R

import unnamed.Prefs
import unnamed.UrlConfig

class SettingsFragment : BaseLazyFragment<BaseViewModel<*>, FragmentSettingsBinding>() {
    companion object

    /**
     * This key is used both to read the stored value in initView and to write it in the switch
     * listener, so renaming it loses any previously saved choice.
     */
    private val notificationKey = "MMKV_NOTIFICATION"
    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun initView() {
        // When nothing has been stored yet, the default false is returned, so the switch starts
        // unchecked.
        mDataBinding.switchNotification.isChecked = Prefs.get(notificationKey, false) as Boolean
    }
    override fun lazyLoadData() {
        mDataBinding.switchNotification.setOnCheckedChangeListener { buttonView, isChecked ->
            Prefs.put(notificationKey,isChecked)
        }
        mDataBinding.aboutUs.setOnClickListener {
            startActivity(Intent(requireContext(),AboutUsActivity::class.java))
        }
        mDataBinding.userAgreement.setOnClickListener {
            // Both legal rows open the same web view activity and differ only in the address
            // passed under the "url" extra.
            val intent =  Intent(requireContext(),WebViewActivity::class.java)
            intent.putExtra("url", UrlConfig.userAgreementUrl())
            startActivity(intent)
        }
        mDataBinding.privacyPolicy.setOnClickListener {
            val intent =  Intent(requireContext(),WebViewActivity::class.java)
            intent.putExtra("url", UrlConfig.privacyPolicyUrl())
            startActivity(intent)
        }
        mDataBinding.feedback.setOnClickListener {
            startActivity(Intent(requireContext(),FeedbackActivity::class.java))
        }
    }
    override fun initDataObserver() {}
}
