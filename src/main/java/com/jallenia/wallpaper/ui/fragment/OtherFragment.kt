/*
 * A lazily loaded fragment that shows three entry images and a feed ad container. initView makes
 * the status bar transparent, pads the toolbar under it, and wires the click handlers.
 * lazyLoadData asks the hosting activity to fill the ad container. Two EventBus handlers run on
 * the main thread: they record the ad flag through AdConfig2, then hide the container or show it
 * and load it again.
 */
package com.jallenia.wallpaper.ui.fragment

import android.content.Intent
import android.view.View
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentOtherBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.ui.activity.ClassifyWallPaperActivity
import com.jallenia.wallpaper.ui.activity.EmoticonsActivity
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.clickWithTrigger

/**
 * 其他角度
 */
class OtherFragment : BaseLazyFragment<BaseViewModel<*>, FragmentOtherBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_other
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().titleBar(mDataBinding.toolbar).init()
        initListener()
    }

    /**
     * requireActivity() is cast to BaseActivity<*, *>, so the host must be one or the cast throws
     * ClassCastException.
     */
    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).loadFeedAd(
            mDataBinding.adContainer,
            "OtherFragment"
        )
    }

    private fun initListener() {

        //头像
        mDataBinding.ivAvatar.clickWithTrigger(200L) {
            // The avatar and emoji-pack entries open the same activity and differ only in the
            // integer they pass.
            ClassifyWallPaperActivity.start(
                requireContext(),
                3
            )
        }

        //表情包
        mDataBinding.ivEmojiPack.clickWithTrigger(200L) {
            ClassifyWallPaperActivity.start(
                requireContext(),
                4
            )
        }

        //表情
        mDataBinding.ivEmoticons.clickWithTrigger(200L) {
            // Unlike the other two entries, this one starts its activity with a plain explicit
            // intent and no extras.
            startActivity(Intent(requireContext(), EmoticonsActivity::class.java))
        }
    }

    override fun regEvent() = true

    /**
     * 取消广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        AdConfig2.setAdRemoved(true)
        mDataBinding.adContainer.visibility = View.GONE
    }

    /**
     * 启用广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // The flag is cleared before the container is shown. The feed ad is then requested again
        // with the same tag that lazyLoadData uses.
        AdConfig2.setAdRemoved(false)
        mDataBinding.adContainer.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).loadFeedAd(
            mDataBinding.adContainer,
            "OtherFragment"
        )
    }
}
