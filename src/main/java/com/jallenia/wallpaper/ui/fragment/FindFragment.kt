/*
 * Lists nine template tiles and a feed ad slot. Each tile click starts CreateTemplateActivity with
 * one drawable resource id under the "resId" extra. The ad is loaded through the host activity
 * only when lazyLoadData runs. Two main-thread EventBus handlers toggle it: one sets the shared
 * AdConfig2.isAdStartFeedRemoved flag and hides the container, and the other clears the flag,
 * shows the container and loads the ad again.
 */
package com.jallenia.wallpaper.ui.fragment

import android.content.Intent
import android.view.View
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentFindBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.ui.activity.CreateTemplateActivity
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2

class FindFragment : BaseLazyFragment<BaseViewModel<*>, FragmentFindBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    override fun initView() {
        // Makes the status bar transparent and lets ImmersionBar offset binding.titleBar so the
        // title is not drawn under the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(binding.titleBar).init()
        initListener()
    }

    private fun initListener() {
        binding.templateSimple0.setOnClickListener { openSimple0Template() }
        binding.templateSimple1.setOnClickListener { openSimple1Template() }
        binding.templateSimple2.setOnClickListener { openSimple2Template() }
        binding.templateCute0.setOnClickListener { openCute0Template() }
        binding.templateCute1.setOnClickListener { openCute1Template() }
        binding.templateCute2.setOnClickListener { openCute2Template() }
        binding.templateCool0.setOnClickListener { openCool0Template() }
        binding.templateCool1.setOnClickListener { openCool1Template() }
        binding.templateCool2.setOnClickListener { openCool2Template() }
    }

    /**
     * The nine open…Template methods differ only in the drawable passed as "resId". A new tile
     * needs a matching binding view, a method like these and a line in initListener.
     */
    private fun openSimple0Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_simple0)
        startActivity(intent)
    }

    private fun openSimple1Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_simple1)
        startActivity(intent)
    }

    private fun openSimple2Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_simple2)
        startActivity(intent)
    }

    private fun openCute0Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_cute0)
        startActivity(intent)
    }

    private fun openCute1Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_cute1)
        startActivity(intent)
    }

    private fun openCute2Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_cute2)
        startActivity(intent)
    }

    private fun openCool0Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_cool0)
        startActivity(intent)
    }

    private fun openCool1Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_cool1)
        startActivity(intent)
    }

    private fun openCool2Template() {
        val intent = Intent(requireContext(), CreateTemplateActivity::class.java)
        intent.putExtra("resId", R.drawable.bg_cool2)
        startActivity(intent)
    }


    override fun initDataObserver() {

    }

    override fun regEvent() = true


    /**
     * Requires the host activity to be a BaseActivity, otherwise the cast throws. The same
     * "FindFragment" string is passed again when the ad is re-added below.
     */
    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).loadFeedAd(binding.adContainer, "FindFragment")
    }
    /**
     * ThreadMode.MAIN delivers these events on the main thread, which the visibility changes below
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        AdConfig2.isAdStartFeedRemoved = true
        binding.adContainer.visibility = View.GONE
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // Unlike removal, re-adding also reloads the ad into the container, using the same host
        // cast and string as lazyLoadData.
        AdConfig2.isAdStartFeedRemoved = false
        binding.adContainer.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).loadFeedAd(binding.adContainer, "FindFragment")
    }
}
