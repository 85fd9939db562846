/*
 * Shows two live-wallpaper lists in one screen: a four-column grid of top entries and a vertical
 * list of groups. Each list is fed by its own view-model LiveData, observed in initDataObserver,
 * and each LiveData drives one adapter. initView builds both RecyclerViews and their adapters and
 * requests the bottom group list. lazyLoadData requests the top list and attaches the loading
 * view. A tap on a top entry shows an interstitial ad and then opens a search for that entry's
 * name. A tap on a group row opens the group preview screen.
 */
package com.jallenia.wallpaper.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentClassifyLiveWallpaperBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.ui.activity.ClassifyActivity
import com.jallenia.wallpaper.ui.adapter.GroupLiveWallpaperAdapter
import com.jallenia.wallpaper.ui.adapter.StaticLiveWallpaperAdapter
import com.jallenia.wallpaper.ui.viewmodel.ClassifyLiveWallpaperViewModel
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DensityUtil
import unnamed.onDebounceClick
import unnamed.parseColor

class ClassifyLiveWallpaperFragment : BaseLazyFragment<ClassifyLiveWallpaperViewModel, FragmentClassifyLiveWallpaperBinding>() {

    /**
     * Both adapters are created in initView; the observers reach them through ?. calls, so a list
     * that arrives while an adapter is still null is not applied.
     */
    private var staticAdapter: StaticLiveWallpaperAdapter? = null
    private var groupAdapter: GroupLiveWallpaperAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_classify_live_wallpaper

    override fun initDataObserver() {
        mViewModel.topListLiveData.observe(this) {
            staticAdapter?.setList(it)
        }
        mViewModel.itemsLiveData.observe(this) {
            groupAdapter?.setList(it)
        }
    }

    override fun initView() {
        binding.tvMore.onDebounceClick {
            val intent = Intent(requireContext(), ClassifyActivity::class.java)
            startActivity(intent)
        }

        // The decoration's column count of 4 must match the GridLayoutManager span count, or the
        // 7dp and 5dp gaps fall on the wrong cells.
        binding.rvStatic.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvStatic.addItemDecoration(
            GridDividerItemDecoration(
                4,
                DensityUtil.dp2px(7),
                DensityUtil.dp2px(5)
            )
        )
        staticAdapter = StaticLiveWallpaperAdapter()
        binding.rvStatic.adapter = staticAdapter

        binding.rvGroup.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL, false
        )
        // The colour string has zero alpha, so the divider draws nothing visible and only adds
        // 12dp of vertical space between group rows.
        binding.rvGroup.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext())
                .size(DensityUtil.dp2px(12))
                .color("#00000000".parseColor())
                .build()
        )
        groupAdapter = GroupLiveWallpaperAdapter()
        binding.rvGroup.adapter = groupAdapter
        // Pull-to-refresh is turned off, so the bottom list is loaded once, here. The top list
        // waits until lazyLoadData.
        binding.refreshLayout.setEnableRefresh(false)
        mViewModel.getBtmListData(false)

        staticAdapter?.setOnItemClickListener { _, _, position ->
            val data = staticAdapter?.data ?: return@setOnItemClickListener
            (requireActivity() as BaseActivity<*, *>).showInterstitialAd {
                CommonUtil.toSearchActivityWithQueryText(
                    requireContext(),
                    data[position].name, data[position].isVideo
                )
            }

        }
        groupAdapter?.setOnItemClickListener { _, _, position ->
            val data = groupAdapter?.data ?: return@setOnItemClickListener
            val item = data.getOrNull(position)
            if (item != null) {
                // Only GROUP_TYPE rows open a preview; taps on any other row type do nothing.
                if (item.itemType == GroupLiveWallpaperAdapter.GROUP_TYPE) {
                    val id = item.group.id
                    // records of all rows except type 2, so the index matches the preview list
                    val full = groupAdapter?.data?.filter { it.itemType != GroupLiveWallpaperAdapter.AD_TOP_TYPE }
                        ?.map { it.group }
                        ?: emptyList()
                    // The index is found by scanning for the clicked id, and the last match wins.
                    // Example: rows [ad, group 5, group 7] filter to [5, 7], so tapping group 7
                    // gives index 1. If no id matches, index stays 0.
                    var index = 0
                    full.forEachIndexed { i, record ->
                        if (record.id == id) index = i
                    }
                    CommonUtil.toGroupsImageViewPreviewActivity(
                        requireActivity(),
                        full[index].name,
                        full[index].id.toString()
                    )
                }
            }
        }
    }

    /**
     * The cast requires the host context to be a BaseActivity; it fails with a ClassCastException
     * for any other host.
     */
    override fun lazyLoadData() {
        mViewModel.getTopListData()
        (context as BaseActivity<*, *>).loadIntoView(
            binding.loadingView,
            "GroupLiveWallpaperAdapter"
        )

    }
}
