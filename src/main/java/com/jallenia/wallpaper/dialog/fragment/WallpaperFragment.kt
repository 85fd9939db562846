/*
 * Fetches the wallpaper category list the first time the fragment resumes, then builds one tab and
 * one ViewPager2 page per returned record. onResume calls loadTabText, which requests the list on
 * the IO dispatcher, switches to the main thread to fill records and add the tabs, and only then
 * calls initViewPager2AndTabLayout to attach the adapter and the two-way selection listeners. The
 * records list is shared state: tab order, adapter item count and page contents all come from it
 * by position. Failures and non-200 responses show the empty-data view through nullDataView
 * instead.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentBaseToolbarViewPagerBinding
import com.jallenia.wallpaper.model.Records
import com.jallenia.wallpaper.net.apiService
import com.didichuxing.doraemonkit.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NetworkUtil

/**
 * 壁纸fragment
 */
class WallpaperFragment : BaseLazyFragment<BaseViewModel<*>, FragmentBaseToolbarViewPagerBinding>() {
    companion object {
    }

    /**
     * Stays 0 when the fragment has no arguments; each page receives it and is flagged only when
     * it equals 2.
     */
    private var pageType = 0
    /**
     * Filled once on the main thread; index i holds the record shown by both tab i and page i.
     */
    private val records = mutableListOf<Records>()
    /**
     * Holds the running category request so loadTabText can tell whether one is already out.
     */
    private var tabJob: Job? = null
    override fun getLayoutId(): Int = R.layout.fragment_base_toolbar_view_pager

    override fun initDataObserver() {
    }

    override fun initView() {
        if (arguments != null) {
            // Falls back to 2 when arguments exist but lack this key.
            pageType = requireArguments().getInt("TYPE_KEY", 2)
        }
        initClickEvent()

    }

    override fun regEvent(): Boolean = false

    /**
     * 初始化点击事件
     */
    private fun initClickEvent() {
    }


    override fun lazyLoadData() {
    }

    override fun onResume() {
        super.onResume()
        loadTabText()
    }

    /**
     * 初始化viewpager2和tablayout
     */
    private fun initViewPager2AndTabLayout() {
        // Set only after records is filled, so the adapter's first item count already matches the
        // tabs.
        binding.viewPager.adapter = ViewPager2Adapter()
        //页面切换时同步选中标签
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the tab fires onTabSelected below, which sets currentItem to this same
                // position, so the two listeners settle on one index.
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position), true)
            }
        })
        //选中标签时切换页面
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Reads the tab layout's selected position rather than the passed tab, so tab i
                // always maps to page i.
                binding.viewPager.currentItem = binding.tabLayout.selectedTabPosition
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private inner class ViewPager2Adapter : FragmentStateAdapter(this@WallpaperFragment) {
        override fun createFragment(position: Int): Fragment {
            // A record with a null id throws here; the second flag is true only when pageType is
            // 2.
            return WallpaperVideoFragment.newInstance(records[position].id!!, pageType == 2, pageType)
        }

        override fun getItemCount(): Int {
            return records.size
        }
    }

    /**
     * 加载标题
     */
    private fun loadTabText() {
        // Tabs and pages are added only once per fragment instance; a non-empty list means an
        // earlier load succeeded and an active job a load still out, so returning here keeps
        // onResume from appending duplicate tabs.
        if (records.size != 0 || tabJob?.isActive == true) {
            return
        }
        tabJob = launch(Dispatchers.IO) {
            val result = runCatching { apiService().getWallpaperClassList(hashMapOf<String, String>()) }
            if (result.isSuccess) {
                val response = result.getOrNull()!!
                withContext(Dispatchers.Main) {
                    // The status code is compared as a string, so only exactly "200" counts as
                    // success.
                    if (response.code == "200") {
                        response.data.records.forEach { item ->
                            records.add(item)
                            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(item.name))
                        }
                        initViewPager2AndTabLayout()
                        // Hides the empty view once the tabs and pages are in place.
                        nullDataView(false)
                    } else {
                        // Shows the server message if present, otherwise a generic message with
                        // the code; both branches then show the empty view.
                        if (!TextUtils.isEmpty(response.msg)) {
                            ToastUtils.showShort(response.msg)
                            nullDataView(true)
                        } else {
                            ToastUtils.showShort("请求服务失败！${response.code}")
                            nullDataView(true)
                        }
                    }
                }
            }
            // Exceptions only show the empty view without a toast; records stays empty, so the
            // next onResume requests the list again.
            result.exceptionOrNull()?.let {
                withContext(Dispatchers.Main) {
                    nullDataView(true)
                }
            }
        }
    }

    /**
     * Shows or hides the included empty-data layout, touching visibility only when it differs.
     */
    private fun nullDataView(isVisible: Boolean) {
        if (isVisible) {
            if (binding.includeNullData.visibility != View.VISIBLE) binding.includeNullData.visibility =
                View.VISIBLE
            //判断网络是否连接
            if (NetworkUtil.isNetworkAvailable(requireContext())) {
                binding.includeNullData.findViewById<ImageView>(R.id.null_data_image)
                    .setImageResource(R.mipmap.ic_null_data)
                binding.includeNullData.findViewById<TextView>(R.id.tv_null_data).text =
                    binding.includeNullData.context.getText(R.string.null_data_txt)
            } else {
                binding.includeNullData.findViewById<TextView>(R.id.tv_null_data).text =
                    binding.includeNullData.context.getText(R.string.null_data_network)
                binding.includeNullData.findViewById<ImageView>(R.id.null_data_image)
                    .setImageResource(R.mipmap.icon_error_network)
            }
        } else {
            if (binding.includeNullData.visibility != View.GONE) binding.includeNullData.visibility =
                View.GONE
        }
    }
}
