/*
 * Builds a discover screen of five stacked sections, each filled from its own API request. The
 * first lazy load and pull-to-refresh both go through loadDiscoverData, which fetches every
 * section on an IO coroutine and then switches to the main thread. There, updateTabs merges the
 * results into the shared beans list, and the list is redrawn. The adapter is built over that same
 * beans list, so changes made in place to each bean's data show up after a notify. The
 * RecyclerView is wired up only when the first batch of responses arrives; the search view and
 * each section's tv_more open other activities.
 */
package com.jallenia.wallpaper.ui.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.databinding.FragmentFreewallpaperDiscoverTabBinding
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabBean
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabModel
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabType
import com.jallenia.wallpaper.ui.activity.GuessLikeActivity
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.jallenia.wallpaper.ui.adapter.FreewallpaperDiscoverTabAdapter
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.OnRefreshListener
import unnamed.RefreshLayout
import unnamed.apiService
import unnamed.dpToPx
import unnamed.throttleClick
import unnamed.toColor

class FreewallpaperDiscoverTabFragment : BaseLazyFragment<BaseViewModel<*>, FragmentFreewallpaperDiscoverTabBinding>(),
    OnRefreshListener {
    /**
     * Stays true until the first response batch is handled, so the RecyclerView is set up exactly
     * once; later loads only notify the adapter.
     */
    private var firstLoad = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_freewallpaper_discover_tab
    }

    override fun initDataObserver() {
    }

    /**
     * The five sections in display order; each starts with an empty list, and updateTabs later
     * fills the list of the bean whose type matches.
     */
    private val beans = arrayListOf(
        FreewallpaperDiscoverTabBean(FreewallpaperDiscoverTabType.GUESS_LIKE, ArrayList()),//猜你喜欢
        FreewallpaperDiscoverTabBean(FreewallpaperDiscoverTabType.DAILY_SELECTED, ArrayList()),//每日精选
        FreewallpaperDiscoverTabBean(FreewallpaperDiscoverTabType.HOT_VIDEO, ArrayList()),//精品视频
        FreewallpaperDiscoverTabBean(FreewallpaperDiscoverTabType.HOT_AVATAR, ArrayList()),//推荐头像
        FreewallpaperDiscoverTabBean(FreewallpaperDiscoverTabType.HOT_EMOTICON, ArrayList())//流行表情
    )

    /**
     * Holds the same list instance as beans, so updateTabs mutating beans is what the adapter
     * renders.
     */
    private val adapter = FreewallpaperDiscoverTabAdapter(beans)

    override fun initView() {
        mDataBinding.refreshLayout.setOnRefreshListener(this)
        mDataBinding.search.throttleClick(200){
            startActivity(Intent(requireActivity(),SearchActivity::class.java))
        }
        // The child view id must be registered here, or the child click listener below is not
        // called for it.
        adapter.addChildClickViewIds(R.id.tv_more)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = this.adapter.data[position]
            when(view.id){
                R.id.tv_more->{
                    GuessLikeActivity.start(requireContext(), bean)
                }
            }

        }
    }

    override fun lazyLoadData() {
      loadDiscoverData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadDiscoverData()
    }

    private fun loadDiscoverData() {
        launch (Dispatchers.IO){
            val objectMap = HashMap<String, String>()
            // Each async is awaited before the next starts, so the five requests run one after
            // another, all with the same empty parameter map.
            val guessLikeResult = async { apiService().getGuessLike(objectMap) }.await()
            val dailySelectedResult = async { apiService().getDailySelected(objectMap) }.await()
            val hotVideoResult = async { apiService().getHotVideo(objectMap) }.await()
            val hotAvatarResult = async { apiService().getHotAvatar(objectMap) }.await()
            val hotEmoticonResult = async { apiService().getHotEmoticon(objectMap) }.await()

            // Touching views and adapter state needs the main thread, so the merge and redraw are
            // posted to Dispatchers.Main.
            launch (Dispatchers.Main) {
                updateTabs(
                    guessLikeResult,
                    dailySelectedResult,
                    hotVideoResult,
                    hotAvatarResult,
                    hotEmoticonResult
                )
                // Also runs after the initial lazy load, when no refresh may be in progress.
                mDataBinding.refreshLayout.finishRefresh()
                // Without this guard, every refresh would add another divider decoration and reset
                // the layout manager.
                if (firstLoad) {
                    firstLoad = false
                    mDataBinding.recyclerView.run {
                        layoutManager = LinearLayoutManager(context)
                        adapter = this@FreewallpaperDiscoverTabFragment.adapter
                        // A fully transparent divider, so the 8 dp size acts only as a gap between
                        // sections.
                        addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                            .color("#00000000".toColor())
                            .size(
                                dpToPx(8)
                            )
                            .build())
                    }
                } else {
                    // Beans are mutated in place rather than replaced, so a full data-set notify
                    // is enough to show the new records.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun updateTabs(
        guessLikeResult: BaseResponse<FreewallpaperDiscoverTabModel>,
        dailySelectedResult: BaseResponse<FreewallpaperDiscoverTabModel>,
        hotVideoResult: BaseResponse<FreewallpaperDiscoverTabModel>,
        hotAvatarResult: BaseResponse<FreewallpaperDiscoverTabModel>,
        hotEmoticonResult: BaseResponse<FreewallpaperDiscoverTabModel>
    ) {
        // A section is replaced only when the code is "200" and records are non-empty; on any
        // other code or an empty list the section keeps its previous data and its current isShowAd
        // flag.
        if (guessLikeResult.code == "200" && guessLikeResult.data.records.isNotEmpty()) {
            // Each block walks all five beans but changes only the one whose type matches its
            // response, and each type appears once in beans.
            beans.forEach {
                if(it.type == FreewallpaperDiscoverTabType.GUESS_LIKE) {
                    // Turned off once real records arrive for this section.
                    it.isShowAd = false
                    it.data.clear()
                    it.data.addAll(guessLikeResult.data.records)
                }
            }
        }
        if (dailySelectedResult.code == "200" && dailySelectedResult.data.records.isNotEmpty()) {
            beans.forEach {
                if(it.type == FreewallpaperDiscoverTabType.DAILY_SELECTED) {
                    it.isShowAd = false
                    it.data.clear()
                    it.data.addAll(dailySelectedResult.data.records)
                }
            }
        }
        if (hotVideoResult.code == "200" && hotVideoResult.data.records.isNotEmpty()) {
            beans.forEach {
                if(it.type == FreewallpaperDiscoverTabType.HOT_VIDEO) {
                    it.isShowAd = false
                    it.data.clear()
                    it.data.addAll(hotVideoResult.data.records)
                }
            }
        }
        if (hotAvatarResult.code == "200" && hotAvatarResult.data.records.isNotEmpty()) {
            beans.forEach {
                if(it.type == FreewallpaperDiscoverTabType.HOT_AVATAR) {
                    it.isShowAd = false
                    it.data.clear()
                    it.data.addAll(hotAvatarResult.data.records)
                }
            }
        }
        if (hotEmoticonResult.code == "200" && hotEmoticonResult.data.records.isNotEmpty()) {
            beans.forEach {
                if(it.type == FreewallpaperDiscoverTabType.HOT_EMOTICON) {
                    it.isShowAd = false
                    it.data.clear()
                    it.data.addAll(hotEmoticonResult.data.records)
                }
            }
        }

    }


}
