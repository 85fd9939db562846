/*
 * Shows one wallpaper ranking, chosen by the "type" intent extra, as a three-entry head plus a
 * scrolling list below it. initView sets the title and the RecyclerView, registers the row and
 * head click handlers, then starts a coroutine on the IO dispatcher. After a one-second delay,
 * that coroutine requests up to 15 banners for this ranking. processRankingBanners turns the
 * banners into records, splits them into headItems and the list rows, and switches to the main
 * thread to hand both to the adapter or show the empty view. headItems is filled by that coroutine
 * and read later by the head click handler, which builds its preview list from it.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityRankingListBinding
import com.jallenia.wallpaper.model.BannerInfo
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.RankingAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppClientUtil.getAppClient
import unnamed.DensityUtil
import unnamed.apiCall
import unnamed.apiService
import unnamed.handleResult
import unnamed.onSuccess
import unnamed.parseColor

/**
 * 描述：排行榜
 */
class RankingListActivity : BaseActivity<BaseViewModel<*>, ActivityRankingListBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ranking_list
    }

    override fun initDataObserver() {

    }

    /**
     * Holds at most three records, taken from response positions 0, 1 and 2. It is cleared only
     * when a response is not empty.
     */
    private val headItems = arrayListOf<FreewallpaperDiscoverTabRecord>()
    //第一名的
    private var firstRecord: FreewallpaperDiscoverTabRecord? = null
    //第二名的
    private var secondRecord: FreewallpaperDiscoverTabRecord? = null
    //第三名的
    private var thirdRecord: FreewallpaperDiscoverTabRecord? = null
    private var adapter: RankingAdapter? = null
    /**
     * Both this default and the intent fallback are 2. A value other than 2, 3 or 4 is still sent
     * to the server, but the title is left unset.
     */
    private var rankType = 2//排行榜的类型，2设置榜，3收藏榜，4下载榜
    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().titleBar(binding.titleBar).init()
        rankType = intent.getIntExtra("type",2)
        binding.ivBack.setOnClickListener {
            handleBackClick(it)
        }
        when(rankType){
            2->
                binding.tvTitle.text = "设置榜"
            3->
                binding.tvTitle.text = "收藏榜"

            4->
                binding.tvTitle.text = "下载榜"
        }
        adapter = RankingAdapter(this,true)
        binding.recyclerView.run {
            layoutManager =
                LinearLayoutManager(context)
            adapter = this@RankingListActivity.adapter
            addItemDecoration(
                HorizontalDividerItemDecoration
                    .Builder(context)
                    .color(parseColor("#00FFFFFF"))
                    .size(DensityUtil.dp2px(10))
                    .build()
            )
        }
        adapter?.setOnItemClickListener { _, position ->
            val data = adapter?.data ?: arrayListOf()
            val mList = arrayListOf<PreviewImageModel>()
            for (record in data){
                mList.add(PreviewImageModel(record.id,2,record.url))
            }
            CommonUtil.toImageViewPreviewActivity(this@RankingListActivity,mList,
                position = position,
                type = 2,
                isAd = true,
                isShowLike = false
            )
        }
        // The preview list here puts headItems first and the rows after them. For example, 3 heads
        // and 12 rows make 15 entries, and a head at position 1 opens the second-place image.
        adapter?.setOnHeadClickListener(object : RankingAdapter.OnHeadClickListener{
            override fun onHeadClick(bean: FreewallpaperDiscoverTabRecord, position: Int) {
                val data = adapter?.data ?: arrayListOf()
                val mList = arrayListOf<PreviewImageModel>()
                for (record in headItems){
                    mList.add(PreviewImageModel(record.id,2,record.url))
                }
                for (record in data){
                    mList.add(PreviewImageModel(record.id,2,record.url))
                }
                CommonUtil.toImageViewPreviewActivity(this@RankingListActivity,mList,
                    position = position,
                    type = 2,
                    isAd = true,
                    isShowLike = false
                )
            }

        })
        // Runs on IO, so all view changes happen later inside withContext(Dispatchers.Main) in
        // processRankingBanners.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000L)
            val res =
                apiCall{
                    val params = HashMap<String, String>()
                    val appClient = getAppClient(packageName)
                    params["appClient"] = appClient
                    params["rankType"] = rankType.toString()
                    // With a full page, 3 of the 15 entries go to the head and up to 12 go to the
                    // list.
                    params["pageSize"] = "15"
                    apiService().getRankingBanners(params)
                }
            handleResult(
                res.onSuccess {
                    processRankingBanners(it)
                }
            )
        }

    }

    private fun handleBackClick(view: View) {
        finish()
    }


    /**
     * Takes the banners in server order and splits them by their index in the response. Non-empty
     * input refreshes both the head and the list. Empty input hides the list and leaves headItems
     * and the record fields as they were.
     */
    private suspend fun processRankingBanners(rankingBanners: List<BannerInfo>) {
        val dataList = ArrayList<FreewallpaperDiscoverTabRecord>()
        if(rankingBanners.isNotEmpty()){
            headItems.clear()
            for ((index,rankingBannerInfo) in rankingBanners.withIndex()){
                // A banner with an empty url is skipped, but its index still counts. If banner 0
                // has no url, only banners 1 and 2 reach the head, and firstRecord keeps its old
                // value.
                if(rankingBannerInfo.url.isNotEmpty()){
                    // Only id, name, sort, url, wallpaperClassId and collectNum come from the
                    // banner. The other positional arguments are filled with zeros and empty
                    // strings.
                    val findBean = FreewallpaperDiscoverTabRecord(
                        0,
                        rankingBannerInfo.id,
                        rankingBannerInfo.name,
                        rankingBannerInfo.sort,
                        0,
                        rankingBannerInfo.url ?: "",
                        rankingBannerInfo.wallpaperClassId ,
                        0,
                        rankingBannerInfo.collectNum,
                        0,
                        "",
                        0,
                        ""
                    )
                    if(index==0){
                        headItems.add(findBean)
                        firstRecord = findBean
                    }else if(index==1){
                        headItems.add(findBean)
                        secondRecord = findBean
                    }else if(index==2){
                        headItems.add(findBean)
                        thirdRecord = findBean
                    }else{
                        dataList.add(findBean)
                    }
                }
            }

            // The list rows and the shared headItems list go to the adapter on the main thread,
            // after the empty view is hidden.
            withContext(Dispatchers.Main){
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                adapter?.updateItems(dataList,headItems,false)
            }

        }else{
            // An empty response only switches to the empty view. The adapter keeps whatever it
            // showed before.
            withContext(Dispatchers.Main){
                binding.emptyView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
        }
    }


}
