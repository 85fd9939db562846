/*
 * Shows a lazily loaded, tabbed page of wallpaper categories. lazyLoadData shows a feed ad, then
 * calls loadTabText. loadTabText requests a category list on the IO dispatcher and copies the
 * records into a shared list on Main. It then calls setupViewPager, which builds one
 * WallpaperVideoFragment page and one custom tab per record. The records list is the single source
 * for page count, page ids and tab names. It is filled once, so later lazy loads skip the request.
 */
package com.jallenia.wallpaper.ui.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentBaseWallpaperClassifyBinding
import com.jallenia.wallpaper.dialog.fragment.WallpaperVideoFragment
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.Records
import com.jallenia.wallpaper.model.WallpaperListModel
import com.jallenia.tools.R as ToolsR
import com.didichuxing.doraemonkit.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.getApiService
import java.util.ArrayList

/**
 * 壁纸分类页，按分类标签展示视频壁纸
 */
class BaseWallpaperClassifyFragment : BaseLazyFragment<BaseViewModel<*>, FragmentBaseWallpaperClassifyBinding>() {

    //分类类型，为 0 时加载壁纸分类列表
    private var classifyType = 0

    /**
     * Filled only by a successful loadTabText. A non-empty list marks the data as loaded, and the
     * pager adapter and configureTab index into it by position.
     */
    private val records = ArrayList<Records>()

    override fun getLayoutId() = R.layout.fragment_base_wallpaper_classify

    override fun initView() {
        // Missing arguments fall back to 0, which selects the wallpaper class list request.
        classifyType = arguments?.getInt("Classify_Type") ?: 0
    }

    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*, *>).showFeedAd(binding.adContainer, "ClassifyFragment")
        loadTabText()
    }

    // 加载顶部标签文本
    private fun loadTabText() {
        // Guards against a second request and duplicated records if lazyLoadData runs again after
        // data arrived.
        if (records.size != 0) return

        launch(Dispatchers.IO) {
            val result = runCatching {
                // A value of 0 calls getWallpaperClassList; any other value, such as 2, calls
                // getClassifyList. Both are sent with an empty parameter map.
                when(classifyType){
                    0 -> getApiService().getWallpaperClassList(hashMapOf())

                    else -> getApiService().getClassifyList(hashMapOf())
                }
            }
            result.onSuccess {
                // Records and views are touched only on Main, so the adapter never sees the list
                // change off the UI thread.
                withContext(Dispatchers.Main) {
                    if (it.code == "200") {
                        val data = it.data as WallpaperListModel
                        data.records.forEach { item ->
                            records.add(item)
                        }
                        // The adapter is created only after the records are added, since
                        // getItemCount reads records.size.
                        setupViewPager()
                        nullDataView(false)
                    } else if(!TextUtils.isEmpty(it.msg)) {
                        // A non-empty server message is toasted as-is; otherwise the tip below
                        // shows the raw code. Both cases show the empty view.
                        ToastUtils.showShort(it.msg)

                        nullDataView(true)
                    } else {
                        val tips = "请求服务失败！${it.code}"
                        ToastUtils.showShort(tips)

                        nullDataView(true)
                    }
                }
            }
            // Exceptions from the request show the empty view without a toast.
            result.onFailure {
                withContext(Dispatchers.Main) {
                    nullDataView(true)
                }
            }
        }
    }

    // 设置 ViewPager2
    private fun setupViewPager() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this@BaseWallpaperClassifyFragment) {
            override fun getItemCount() = records.size

            override fun createFragment(position: Int): Fragment {
                // The flag is true only for the wallpaper class list, so pages know which kind of
                // id they received.
                return WallpaperVideoFragment.newInstance(records[position].id,classifyType == 0)
            }
        }

        // The mediator calls configureTab once per position when attached, pairing each tab with
        // the page of the same index.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // The listener is added after attach, so the first tab's selected look is set in
        // configureTab instead.
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener())
    }

    // 配置 Tab
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val tabView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_tab_base_item, binding.tabLayout, false)

        val tabName = tabView.findViewById<TextView>(R.id.tab_name)
        tabName.text = records[position].name

        // Tab 0 starts selected, so it gets the white text and the selected root here. Other tabs
        // keep the layout's default look until selected.
        if (position == 0) {
            tabName.setTextColor(Color.WHITE)
            tabView.findViewById<ConstraintLayout>(ToolsR.id.cl_root).isSelected = true
        }

        tab.customView = tabView
    }

    // Tab 选择监听器
    private class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tab_name)?.apply {
                setTextColor(Color.WHITE)
                tab.customView?.findViewById<ConstraintLayout>(ToolsR.id.cl_root)?.isSelected = true
            }
        }

        /**
         * Reverses onTabSelected, with grey text and the root deselected, so only one tab looks
         * active.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tab_name)?.apply {
                setTextColor(Color.parseColor("#FF666666"))
                tab.customView?.findViewById<ConstraintLayout>(ToolsR.id.cl_root)?.isSelected = false
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * true hides the tabs and pager behind the no-data view; false does the opposite.
     */
    private fun nullDataView(isNull: Boolean) {
        if (isNull) {
            binding.noDataView.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
        } else {
            binding.noDataView.visibility = View.GONE
            binding.tabLayout.visibility = View.VISIBLE
            binding.viewPager.visibility = View.VISIBLE
        }
    }

    override fun initDataObserver() {
    }

    override fun regEvent() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // Clears the removed flag before showing the ad container again.
        AdConfig2.setFeedAdRemoved(false)
        binding.adContainer.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).showFeedAd(binding.adContainer, "UserFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // Records the removal in AdConfig2 and hides the container. The ad view is not reloaded
        // here.
        AdConfig2.setFeedAdRemoved(true)
        binding.adContainer.visibility = View.GONE
    }
}
