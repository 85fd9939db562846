/*
 * Shows the home screen: a gallery-style banner, shortcut buttons and a feed ad slot. The banner
 * starts with three placeholder entries. A coroutine on the IO dispatcher then requests up to
 * three banners from the API and hands the list to the adapter on the main thread. Each click
 * handler opens SearchActivity, RankingListActivity or TypeWallpaperActivity, passing an int
 * "type" extra. The ad slot is filled on lazy load, and two EventBus subscribers hide it or show
 * and reload it while flipping the AdConfig2 removed flag.
 */
package com.jallenia.wallpaper.ui.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.net.apiCall
import com.jallenia.base.data.net.handleResult
import com.jallenia.base.data.net.handleSuccess
import com.jallenia.base.util.clickWithDebounce
import unnamed.AdConfig2
import com.jallenia.wallpaper.databinding.FragmentHomeBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.BannerModel
import com.jallenia.wallpaper.net.apiService
import com.jallenia.wallpaper.ui.activity.RankingListActivity
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.jallenia.wallpaper.ui.activity.TypeWallpaperActivity
import com.jallenia.wallpaper.ui.adapter.ImageAdapter
import unnamed.AppClientUtil
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import com.youth.banner.indicator.CircleIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseLazyFragment<BaseViewModel<*>, FragmentHomeBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_home
    /**
     * Shared with imageAdapter through setDatas; it is mutated on the IO coroutine before being
     * handed over on the main thread.
     */
    private val banners = ArrayList<BannerModel>()

    /**
     * Starts empty and gets its items only from setDatas in initBannerData.
     */
    private val imageAdapter = ImageAdapter(ArrayList())

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mDataBinding.topBar)
            .init()

        initBannerData()
        initListener()
    }

    private fun initBannerData() {
        // Placeholders with empty url and id, so the banner has three items before the request
        // returns, and keeps them if the response is empty.
        banners.add(BannerModel("", "", "精美组图"))
        banners.add(BannerModel("", "", "精美组图"))
        banners.add(BannerModel("", "", "精美组图"))
        imageAdapter.setOnBannerListener { data, position ->
            openBannerWallpapers(data, position)
        }
        mDataBinding.banner.setAdapter(imageAdapter)
            .setIndicator(CircleIndicator(requireContext()))
        mDataBinding.banner.setBannerGalleryMZ(40, 0.66f)
        // The request and the handleSuccess block both run on this IO coroutine, which is why the
        // adapter update below switches to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            apiCall {
                val map = hashMapOf<String, String>();
                map["appClient"] = AppClientUtil.getAppClient(requireContext().packageName);
                map["rankType"] = "1"
                // A page size of 3 matches the three-item cap in the loop below.
                map["pageSize"] = "3"
                apiService().getBannerList(
                    requestBody = map
                )
            }.handleSuccess {
                // Replace the placeholder banners with at most three loaded ones
                if (it.isNotEmpty()) {
                    // Cleared only for a non-empty result. return@forEachIndexed skips just the
                    // current element, so with five results the first three are added and the
                    // remaining two iterations add nothing.
                    banners.clear()
                    it.forEachIndexed { index, bannerInfo ->
                        if (banners.size == 3) {
                            return@forEachIndexed
                        }
                        banners.add(
                            BannerModel(
                                bannerInfo.url, bannerInfo.id.toString(), bannerInfo.name
                            )
                        )
                    }
                }
                // Adapter updates must happen on the main thread; by this point banners holds
                // either the three placeholders or up to three loaded entries.
                withContext(Dispatchers.Main) {
                    println(banners.size)
                    imageAdapter.setDatas(banners)
                }
            }.handleResult()

        }
    }

    private fun initListener() {
        // The 200 ms debounce keeps rapid taps from opening SearchActivity more than once.
        mDataBinding.llSearch.clickWithDebounce(200L) {
            val intent = Intent(requireActivity(), SearchActivity::class.java)
            startActivity(intent)
        }
        mDataBinding.rankingType2.setOnClickListener {
            openRankingType2(it)
        }
        mDataBinding.rankingType3.setOnClickListener {
            openRankingType3(it)
        }

        mDataBinding.rankingType4.setOnClickListener {
            openRankingType4(it)
        }

        mDataBinding.wallpaperType1.setOnClickListener {
            openWallpaperTypeList(it)
        }

        mDataBinding.wallpaperType2.setOnClickListener {
            openTypeWallpaperList(it)
        }
    }

    /**
     * Assumes the host activity is a BaseActivity; the cast throws otherwise. The ad is loaded
     * into adContainer with the tag "HomeFragment".
     */
    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).loadFeedAd(
            mDataBinding.adContainer,
            "HomeFragment"
        )
    }

    /**
     * data and position are not used, so every banner opens TypeWallpaperActivity with type 2, the
     * same as wallpaperType2.
     */
    private fun openBannerWallpapers(data: BannerModel, position: Int) {
        val intent = Intent(requireActivity(), TypeWallpaperActivity::class.java)
        intent.putExtra("type", 2)
        startActivity(intent)
    }

    private fun openTypeWallpaperList(view: View?) {
        val intent = Intent(requireActivity(), TypeWallpaperActivity::class.java)
        intent.putExtra("type", 2)
        startActivity(intent)
    }

    private fun openWallpaperTypeList(view: View?) {
        val intent = Intent(requireActivity(), TypeWallpaperActivity::class.java)
        intent.putExtra("type", 1)
        startActivity(intent)
    }

    private fun openRankingType2(view: View?) {
        val intent = Intent(requireActivity(), RankingListActivity::class.java)
        intent.putExtra("type", 2)
        startActivity(intent)
    }

    private fun openRankingType3(view: View?) {
        val intent = Intent(requireActivity(), RankingListActivity::class.java)
        intent.putExtra("type", 3)
        startActivity(intent)
    }

    private fun openRankingType4(view: View?) {
        val intent = Intent(requireActivity(), RankingListActivity::class.java)
        intent.putExtra("type", 4)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread so the view can be changed directly. It sets the shared
     * AdConfig2 flag and collapses the ad container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        AdConfig2.setAdRemoved(true)
        mDataBinding.adContainer.visibility = View.GONE
    }

    override fun initDataObserver() {

    }

    override fun regEvent(): Boolean {
        return true
    }

    /**
     * Reverses the removal: clears the flag, shows the container and loads a new ad, this time
     * tagged "MainFragment".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        AdConfig2.setAdRemoved(false)
        mDataBinding.adContainer.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).loadFeedAd(
            mDataBinding.adContainer,
            "MainFragment"
        )
    }

}
