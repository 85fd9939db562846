/*
 * Runs the user tab: a list of entries that each open another screen, a filing-number label and a
 * feed ad slot. initView makes the status bar transparent with the top bar as title bar, fills the
 * label and wires the entry click listeners. lazyLoadData then asks the host activity to show the
 * feed ad in adContainer. Event-bus handlers on the main thread later restore or remove that ad
 * and record the choice in AdConfig2. The host must be a BaseActivity, and an AppCompatActivity
 * for the MyTypeActivity entries, or the casts throw.
 */
package com.jallenia.wallpaper.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.ad.util.ProjectJsonConfig
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.databinding.FragmentUserBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.LoginEvent
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.ui.activity.AboutUsActivity
import com.jallenia.wallpaper.ui.activity.MyTypeActivity
import com.jallenia.wallpaper.ui.activity.WallpaperListActivity
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.activty.FeedbackActivity
import com.prisanex.theme.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.AgreementUrls
import unnamed.ClipboardUtils
import unnamed.MemberManager
import unnamed.Subscribe
import unnamed.ToastUtil

@SuppressLint("SetTextI18n")
class UserFragment : BaseLazyFragment<BaseViewModel<*>, FragmentUserBinding>() {

    private var handler: Handler? = null

    /**
     * 名称 - 个数
     */
    private val counts = hashMapOf("collect" to 0, "download" to 0, "history" to 0)

    override fun getLayoutId() = R.layout.fragment_user

    override fun regEvent() = true

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(binding.topBar)
            .init()
        // The label carries a Chinese prefix, while the click handler below copies only the bare
        // number from ProjectJsonConfig.
        binding.tvRecordNumber.text = "备案号:${ProjectJsonConfig.appIcpRecordNumber}"
        initListener()
    }

    private fun initListener() {

        //我的创作
        binding.creationEntry.setOnClickListener {
            // WallpaperListActivity receives the title plus id 0 and type 0 as extras, and these
            // key names must match what that activity reads.
            Intent(this@UserFragment.requireActivity(), WallpaperListActivity::class.java).apply {
                putExtra("title", "我的创作")
                putExtra("id", 0)
                putExtra("type", 0)
                startActivity(this)
            }
        }

        //下载管理
        binding.downloadEntry.setOnClickListener {
            // Download, collect and history share MyTypeActivity and differ only by the code: 3, 2
            // and 4.
            MyTypeActivity.start(this.requireActivity() as AppCompatActivity, 3)
        }

        //收藏管理
        binding.collectEntry.setOnClickListener {
            MyTypeActivity.start(this.requireActivity() as AppCompatActivity, 2)
        }

        binding.historyEntry.setOnClickListener {
            MyTypeActivity.start(this.requireActivity() as AppCompatActivity, 4)
        }


        //会员
        binding.memberEntry.setOnClickListener {
            MemberManager.launchMember(requireActivity())
        }

        //意见反馈
        binding.feedbackEntry.setOnClickListener {
            Intent(requireContext(), FeedbackActivity::class.java).apply {
                startActivity(this)
            }
        }

        //隐私协议
        binding.privacyEntry.setOnClickListener {
            // The privacy and user agreement entries share WebViewActivity and differ only in the
            // url extra taken from AgreementUrls.
            Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("url", AgreementUrls.privacyUrl())
                startActivity(this)
            }
        }

        //用户协议
        binding.agreementEntry.setOnClickListener {
            Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("url", AgreementUrls.userAgreementUrl())
                startActivity(this)
            }
        }

        binding.aboutEntry.setOnClickListener {
            // About opens without extras, unlike the list and web entries.
            startActivity(Intent(requireContext(), AboutUsActivity::class.java))
        }

        // 复制备案号后打开备案查询页
        binding.tvRecordNumber.setOnClickListener {
            ClipboardUtils.copyText(ProjectJsonConfig.appIcpRecordNumber)
            ToastUtil.show("复制成功")
            Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("url", ProjectJsonConfig.filingLink())
                startActivity(this)
            }
        }
    }



    override fun lazyLoadData() {
        // The feed ad is requested here rather than in initView. The container is made visible
        // before the call so the ad has a shown slot, and the tag passed to showFeedAd names this
        // screen.
        val baseActivity = requireActivity() as BaseActivity<*, *>
        binding.adContainer.visibility = View.VISIBLE
        baseActivity.showFeedAd(
            binding.adContainer,
            "UserFragment"
        )
    }

    override fun initDataObserver() {
    }

    /**
     * Clears the removed flag and reloads the feed ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        AdConfig2.setFeedAdRemoved(false)
        binding.adContainer.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).showFeedAd(binding.adContainer, "UserFragment")
    }

    /**
     * Marks the feed ad as removed and sets the container to GONE so it also stops taking layout
     * space, while onAddAdStartFeedEvent reverses both and requests a fresh ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        AdConfig2.setFeedAdRemoved(true)
        binding.adContainer.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanned(event: LoginEvent) {
        handler?.removeMessages(1)
        handler?.sendEmptyMessageDelayed(1, 500)
    }

    override fun onResume() {
        super.onResume()
        handler?.removeMessages(1)
        handler?.sendEmptyMessageDelayed(1, 500)
    }
}
