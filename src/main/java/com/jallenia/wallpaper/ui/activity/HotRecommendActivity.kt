/*
 * Shows a hot-recommend screen with two wallpaper fragments, static then trans, paged in a
 * ViewPager2 and switched by two tab text views. initView reads an optional title and start page
 * from the launching intent, fills fragmentList, attaches the adapter and then moves to the
 * requested page if it exists. A page-change callback recolors the two tabs so the selected one is
 * red and the other gray. onResume calls initOnFirstResume once per instance.
 */
package com.jallenia.wallpaper.ui.activity

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityHotRecommendBinding
import com.jallenia.wallpaper.ui.fragment.HotRecommendStaticWallpaperFragment
import com.jallenia.wallpaper.ui.fragment.HotRecommendTransWallpaperFragment
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import unnamed.parseColor
import unnamed.resetStyle

class HotRecommendActivity : BaseActivity<BaseViewModel<*>, ActivityHotRecommendBinding>() {

    /**
     * Assigned in initView before the pager uses it; reading it earlier throws, because it is
     * lateinit.
     */
    private lateinit var pagerAdapter: ViewPager2Adapter
    /**
     * Page index equals list index, 0 static and 1 trans, and the adapter hands back these same
     * instances.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()

    /**
     * Gradient width estimates the tab text width as text size times character count, e.g. 40px
     * and 4 characters give 160px; lazy, so binding is read only on first use.
     */
    private val brandGradient by lazy {
        LinearGradient(
            0f, 0f,
            binding.tvTabStatic.paint.textSize * binding.tvTabStatic.text.length,
            0f,
            Color.parseColor("#D477FC"),
            Color.parseColor("#44D6F5"),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Same width as brandGradient, but equal start and end colors make it a flat gray shader.
     */
    private val grayGradient by lazy {
        LinearGradient(
            0f, 0f,
            binding.tvTabStatic.paint.textSize * binding.tvTabStatic.text.length,
            0f,
            Color.parseColor("#797979"),
            Color.parseColor("#797979"),
            Shader.TileMode.CLAMP
        )
    }

    override fun initView() {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(false)
            .titleBar(binding.titleBar)
            .init()
        val position = intent.getIntExtra("position", 0)
        val title = intent.getStringExtra("title")
        // A null or empty title keeps the layout's own title text.
        if (title?.isNotEmpty() == true) {
            binding.tvTitle.text = title
        }

        fragmentList.add(HotRecommendStaticWallpaperFragment())
        fragmentList.add(HotRecommendTransWallpaperFragment())
        pagerAdapter = ViewPager2Adapter()
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tvTrends.resetStyle()
                // Page 0 marks the static tab as selected; any other page marks tvTrends as
                // selected.
                if (position == 0) {
                    binding.tvTabStatic.setTextColor("#EC3B37".parseColor())
                    binding.tvTrends.setTextColor("#C3C2C2".parseColor())
                } else {
                    binding.tvTabStatic.setTextColor("#C3C2C2".parseColor())
                    binding.tvTrends.setTextColor("#EC3B37".parseColor())
                }
            }
        })

        binding.tvTabStatic.setOnClickListener {
            binding.viewPager.setCurrentItem(0)
        }

        binding.tvTrends.setOnClickListener {
            binding.viewPager.setCurrentItem(1)
        }
        // Bounds check: with two fragments, a position of 2 is ignored and the pager stays on page
        // 0.
        if (fragmentList.size > position) {
            binding.viewPager.setCurrentItem(position)
        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Held per instance, so a recreated activity starts with false again.
     */
    private var initialLoadDone = false

    override fun onResume() {
        super.onResume()

        // Runs only on the first resume of this activity.
        if (!initialLoadDone) {
            initialLoadDone = true
            initOnFirstResume()
        }
    }

    inner class ViewPager2Adapter constructor() :
        FragmentStateAdapter(this@HotRecommendActivity) {
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }
    }

    override fun initDataObserver() {
    }

    override fun getLayoutId(): Int = R.layout.activity_hot_recommend
}
