/*
 * Shows a tabbed ViewPager2 of wallpaper or sticker lists, with one page per category model
 * delivered by the view model's listLiveData. initView reads the list type from the launching
 * intent, sets the title, builds the adapter and tab listeners in setupTabs, and then asks the
 * view model for data. When the list arrives, the observer hands it to the adapter and adds one
 * tab per model, so tab index i and page index i refer to the same model. The companion's classId
 * and title are shared by every instance and decide the placeholder page's id and the fragment
 * kind each page gets.
 */
package com.jallenia.wallpaper.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.databinding.ActivityCommonTabViewPageBinding
import com.jallenia.wallpaper.model.BaseWallpaperListModel
import com.jallenia.wallpaper.ui.fragment.CommonTabViewPageFragment
import com.jallenia.wallpaper.ui.fragment.ThemeWallpaperFragment
import com.jallenia.wallpaper.ui.viewmodel.CommonTabViewPageActivityViewModel
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import unnamed.DensityUtil

class CommonTabViewPageActivity : BaseActivity<
        CommonTabViewPageActivityViewModel,
        ActivityCommonTabViewPageBinding
        >() {


    override fun initDataObserver() {
        // An empty list still yields one page: a single placeholder model is added with classId as
        // its id and an empty name. With classId 0, that gives one unnamed tab whose page is
        // created for id 0.
        mViewModel.listLiveData.observe(this) { list ->
            if (list.isEmpty()) {
                list.add(BaseWallpaperListModel(getClassId().toString(), ""))
            }
            adapter?.setData(list)
            list.forEach {
                mDataBind.tabLayout.addTab(mDataBind.tabLayout.newTab().setText(it.name))
            }
        }
    }

    var type: CommonTabVPEnum = CommonTabVPEnum.BIAOQINGBAO
        private set

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        // The extra key must match the one written by startActivity; a missing extra falls back to
        // BIAOQINGBAO.
        type = intent.getParcelableExtra<CommonTabVPEnum>("CommonTabVPEnum")
            ?: CommonTabVPEnum.BIAOQINGBAO
        mDataBind.titleBar.ivBack.setOnClickListener {
            finish()
        }
        // Any other type keeps whatever title the layout already holds.
        when (type) {
            CommonTabVPEnum.BIAOQINGBAO -> {
                if (CommonTabViewPageActivity.getTitle().isNotEmpty()) {
                    mDataBind.titleBar.tvTitle.text = CommonTabViewPageActivity.getTitle()
                } else {
                    mDataBind.titleBar.tvTitle.text = "表情包"
                }
            }
            CommonTabVPEnum.TOUXIANG -> {
                mDataBind.titleBar.tvTitle.text = "趣味头像"
            }
            else -> {

            }
        }
        // setupTabs must run before getData so that adapter is not null when the observer
        // calls setData.
        setupTabs()
        mViewModel.getData(type, getClassId())
    }



    companion object {
        private var classId: Int = 0
        private var title: String = ""

        fun startActivity(context: Context, type: CommonTabVPEnum) {
            val intent = Intent(context, CommonTabViewPageActivity::class.java)
            // The cast needs CommonTabVPEnum to implement Parcelable, or it throws
            // ClassCastException at launch.
            intent.putExtra("CommonTabVPEnum", type as Parcelable)
            context.startActivity(intent)
        }


        fun getClassId(): Int {
            return classId
        }

        fun getTitle(): String {
            return title
        }
    }

    var adapter: ViewPager2Adapter? = null
        private set
    override fun getLayoutId(): Int = R.layout.activity_common_tab_view_page
    private fun setupTabs() {
        adapter = ViewPager2Adapter()
        mDataBind.viewPager.adapter = adapter
        // This listener and the tab listener below mirror each other, so swiping pages and tapping
        // tabs stay on the same index.
        mDataBind.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mDataBind.tabLayout.selectTab(mDataBind.tabLayout.getTabAt(position), true)
            }
        })

        mDataBind.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mDataBind.viewPager.currentItem = mDataBind.tabLayout.selectedTabPosition
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        //获取TabLayout内部的标签容器
        val tabStrip = mDataBind.tabLayout.getChildAt(0)
        val ll = tabStrip as LinearLayout
        //设置分割线的样式
        ll.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        //获取drawable
        ll.dividerDrawable = ContextCompat.getDrawable(this, com.jallenia.tools.R.drawable.divider_search_tab)
        //设置分割线间隔
        ll.dividerPadding = DensityUtil.dp2px(15f)
    }

    private var loaded = false

    // The interstitial shows on the first resume of this instance only. The flag is not saved, so
    // a recreated activity shows it again.
    override fun onResume() {
        super.onResume()
        if (loaded) return
        loaded = true
        showInterstitialAd()
    }


    inner class ViewPager2Adapter : FragmentStateAdapter(this@CommonTabViewPageActivity) {
        private var items: MutableList<BaseWallpaperListModel> = ArrayList()
        override fun createFragment(position: Int): Fragment {
            // When the shared title contains "壁纸", pages become ThemeWallpaperFragment; otherwise
            // they become CommonTabViewPageFragment. An id that is not a whole number makes toInt
            // throw NumberFormatException.
            return if (CommonTabViewPageActivity.getTitle().contains("壁纸")) {
                ThemeWallpaperFragment.newInstance(type, items[position].id.toInt())
            } else {
                CommonTabViewPageFragment.newInstance(type, items[position].id.toInt())
            }

        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun setData(tabList: MutableList<BaseWallpaperListModel>) {
            items.clear()
            // The adapter keeps the caller's list object itself rather than a copy.
            items = tabList
            notifyDataSetChanged()
        }
    }
}
