/*
 * Shows one kind of search result in a paged three-column grid and opens a matching viewer when an
 * item is tapped. onRefresh and onLoadMore, which loadView registers on the refresh layout, both
 * go through postData: it fetches a page on the IO dispatcher, then on Main turns each record into
 * a BaseRecords tagged with a type that depends on searchType, and writes it into the records list
 * the adapter shows. Page 1 replaces the list and later pages append to it. pageNo is moved back
 * when a load-more fails. searchType and searchText come from newInstance and survive recreation
 * through the saved instance state bundle.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentWallpaperVideoBinding
import com.jallenia.wallpaper.model.BaseRecords
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import unnamed.EventRegistrable
import unnamed.NullDataHelper
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout
import unnamed.apiService
import kotlinx.coroutines.launch

/**
 * The fragment is its own refresh and load-more listener, and all paging state (pageNo, records)
 * lives on this instance.
 */
class SearchResultFragment :
    BaseLazyFragment<BaseViewModel<*>, FragmentWallpaperVideoBinding>(),EventRegistrable,OnRefreshLoadMoreListener {

    /**
     * Created in loadView. Every use goes through ?., so a response that arrives before initView
     * updates records without notifying anything.
     */
    private var adapter: BaseSearchResultAdapter? = null
    /**
     * Sent to the server as searchType and used twice more: postData picks the record mapping from
     * it and the click handler picks the destination screen from it. Handled values are 1, 2, 3,
     * 5, and 4 or anything else.
     */
    private var searchType = 1
    /**
     * The raw query string sent as searchText. It is empty unless newInstance or a restored bundle
     * sets it.
     */
    private var searchText = ""

    /**
     * Turns searchType into the mode value stored in each PreviewImageModel: 1 becomes 2, 3
     * becomes 4, 4 becomes 3, and any other value, including 2 and 5, becomes 1. For example,
     * searchType 4 builds previews with mode 3.
     */
    private fun mapSearchType(type: Int): Int{
       return  when(type){
            1->{
                2
            }
            3->{
                4
            }
            4->{
                3
            }
            else->{
                1
            }
        }
    }

    // 获取数据
    private fun postData(page: Int, isMore: Boolean, refreshLayout: RefreshLayout) {
        // The request runs on IO, and runCatching routes any thrown exception (network or parsing)
        // to onFailure. Both outcomes relaunch on Main because they touch the refresh layout, the
        // records list and the adapter.
        launch(Dispatchers.IO) {
            runCatching {
                val params = HashMap<String, String>()
                // All parameters go as strings. pageNo is 1-based, and page "1" comes from
                // onRefresh.
                params["searchType"] = searchType.toString()
                params["searchText"] = searchText
                params["pageNo"] = page.toString()
                apiService().search(params)
            }.onSuccess { response ->
                launch(Dispatchers.Main) {
                    // The refresh or load-more indicator is closed before the code check, so it
                    // also stops when the server returns an error code.
                    if (isMore) {
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishRefresh()
                    }
                    if (response.code == "200") {
                        // Wallpaper results (searchType 1) are stored as type 2 records that keep
                        // url and wallpaperClassId.
                        if (searchType ==1){
                            // 壁纸结果在单独的协程中处理
                            launch(Dispatchers.Main) {
                                if (response.code == "200") {
                                    // On page 1 the list is replaced only when the response has
                                    // records. An empty first page leaves whatever records were
                                    // already there and switches to the empty-data view. Later
                                    // pages just append, so an empty later page adds nothing and
                                    // leaves the view as it is.
                                    if (page == 1) {
                                        if (response.data.records.isNotEmpty()) {
                                            records.clear()
                                            for (item in response.data.records) {
                                                records.add(BaseRecords(
                                                    type = 2,
                                                    id = item.id,
                                                    url = item.url,
                                                    wallpaperClassId = item.wallpaperClassId
                                                ))
                                            }
                                            nullDataView(false)
                                        } else {
                                            nullDataView(true)
                                        }
                                    } else {
                                        for (item in response.data.records){
                                            records.add(BaseRecords(
                                                type = 2,
                                                id = item.id,
                                                url = item.url,
                                                wallpaperClassId = item.wallpaperClassId
                                            ))
                                        }
                                    }
                                    // A full rebind, because the list may have been replaced or
                                    // appended to.
                                    adapter?.notifyDataSetChanged()
                                } else {
                                    if (!TextUtils.isEmpty(response.msg)) {
                                        ToastUtils.showShort(response.msg)
                                    } else {
                                        ToastUtils.showShort("请求服务失败！" + response.code)
                                    }
                                }
                            }
                        }else {
                            // Maps the other search types to record types: searchType 2 gives type
                            // 1 with the video fields, 3 gives type 3 with picNum and
                            // groupClassId, 5 gives type 5 with emotsClassId, and anything else
                            // gives type 4 with avatarClassId. The adapter uses these record types
                            // to choose the card's aspect ratio.
                            when(searchType){
                                2->{
                                    if (page == 1) {
                                        if (response.data.records.isNotEmpty()) {
                                            records.clear()
                                            for (item in response.data.records) {
                                                records.add(BaseRecords(
                                                    type = 1,
                                                    id = item.id,
                                                    coverUrl = item.coverUrl,
                                                    videoUrl = item.videoUrl,
                                                    name = item.name,
                                                    videoClassId = item.videoClassId
                                                ))
                                            }
                                            nullDataView(false)
                                        } else {
                                            nullDataView(true)
                                        }
                                    } else {
                                        for (item in response.data.records){
                                            records.add(BaseRecords(
                                                type = 1,
                                                id = item.id,
                                                coverUrl = item.coverUrl,
                                                videoUrl = item.videoUrl,
                                                name = item.name,
                                                videoClassId = item.videoClassId
                                            ))
                                        }

                                    }
                                }

                                // Group records carry picNum, which the adapter shows as a count
                                // badge unless it is -1.
                                3->{
                                    if (page == 1) {
                                        if (response.data.records.isNotEmpty()) {
                                            records.clear()
                                            for (item in response.data.records) {
                                                records.add(BaseRecords(
                                                    type = 3,
                                                    id = item.id,
                                                    url = item.url,
                                                    picNum = item.picNum,
                                                    groupClassId = item.groupClassId
                                                ))
                                            }
                                            nullDataView(false)
                                        } else {
                                            nullDataView(true)
                                        }
                                    } else {
                                        for (item in response.data.records){
                                            records.add(BaseRecords(
                                                type = 3,
                                                id = item.id,
                                                url = item.url,
                                                picNum = item.picNum,
                                                groupClassId = item.groupClassId
                                            ))
                                        }

                                    }
                                }

                                5->{
                                    if (page == 1) {
                                        if (response.data.records.isNotEmpty()) {
                                            records.clear()
                                            for (item in response.data.records) {
                                                records.add(BaseRecords(
                                                    type = 5,
                                                    id = item.id,
                                                    url = item.url,
                                                    emotsClassId = item.emotsClassId
                                                ))
                                            }
                                            nullDataView(false)
                                        } else {
                                            nullDataView(true)
                                        }
                                    } else {
                                        for (item in response.data.records){
                                            records.add(BaseRecords(
                                                type = 5,
                                                id = item.id,
                                                url = item.url,
                                                emotsClassId = item.emotsClassId
                                            ))
                                        }

                                    }
                                }


                                else->{

                                    // The fallback branch also covers searchType 4. Its records
                                    // keep url and avatarClassId and are typed 4.
                                    if (page == 1) {
                                        if (response.data.records.isNotEmpty()) {
                                            records.clear()
                                            for (item in response.data.records) {
                                                records.add(BaseRecords(
                                                    type = 4,
                                                    id = item.id,
                                                    url = item.url,
                                                    avatarClassId = item.avatarClassId
                                                ))
                                            }
                                            nullDataView(false)
                                        } else {
                                            nullDataView(true)
                                        }
                                    } else {
                                        for (item in response.data.records){
                                            records.add(BaseRecords(
                                                type = 4,
                                                id = item.id,
                                                url = item.url,
                                                avatarClassId = item.avatarClassId
                                            ))
                                        }

                                    }
                                }
                            }

                            // One notification covers whichever branch above changed records.
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    else {
                        // A failed load-more takes its page back, so the next one asks for it again.
                        if (isMore) pageNo--
                        if (!TextUtils.isEmpty(response.msg)) {
                            ToastUtils.showShort(response.msg)
                        } else {
                            ToastUtils.showShort("请求服务失败！" + response.code)
                        }
                    }
                }
            }.onFailure { e ->
                launch(Dispatchers.Main) {
                    // Same rollback as an error response: a failed load-more gives back its page
                    // so the next attempt asks for it again. Exceptions are only logged, with no
                    // toast.
                    if (isMore) {
                        pageNo--
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishRefresh()
                    }
                    Log.e(TAG, "postData: ${e.localizedMessage}")
                }
            }
        }
    }


    /**
     * The page most recently requested. Example: after a refresh it is 1, and a load-more sends 2;
     * if that fails it drops back to 1, so the next load-more sends 2 again.
     */
    private var pageNo: Int = 1
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so a refresh asks for the first page whatever was loaded
        // before.
        pageNo= 1
        postData(pageNo, false, refreshLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is advanced before the request, so the value sent is the page being loaded; a
        // failed request takes it back.
        pageNo++
        postData(pageNo,true,refreshLayout)
    }

    /**
     * This layout provides the refresh layout (fragmentVideoSmart), the recycler and the
     * empty-data view that the binding calls use.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_video
    }

    override fun initView() {
        loadView()
    }

    /**
     * The first load starts by auto-refreshing the layout rather than calling postData directly,
     * so it uses the same refresh listener and indicator as a pull-to-refresh.
     */
    override fun lazyLoadData() {
        mDataBinding.fragmentVideoSmart.autoRefresh()
    }

    override fun initDataObserver() {

    }



    /**
     * This list is handed to the adapter in loadView. postData changes it in place on Main and
     * then notifies the adapter, and the click handler indexes it by adapter position.
     */
    private val records: MutableList<BaseRecords> = ArrayList()

    /**
     * Must run before any data arrives: it attaches both listeners, sets a three-column grid and
     * creates the adapter over records.
     */
    private fun loadView(){
        mDataBinding.fragmentVideoSmart.setEnableLoadMore(true)
        mDataBinding.fragmentVideoSmart.setOnRefreshListener(this)
        mDataBinding.fragmentVideoSmart.setOnLoadMoreListener(this)
        mDataBinding.fragmentVideoRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = BaseSearchResultAdapter(records, 3)
        mDataBinding.fragmentVideoRecycler.adapter = adapter
        // Builds a preview list mirroring records in the same order, so position in the adapter is
        // also the index into dataList. Only the fallback branch below uses it.
        adapter?.setOnItemClickListener { _, _, position ->

            val dataList = ArrayList<PreviewImageModel>()
            //传递当前集合的数据，增加模式位、图片地址和标记位
            records.forEach { item ->
                var id = 0
                if (!TextUtils.isEmpty(item.id.toString())) {
                    try {
                        id = item.id
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Each preview holds the record id, the mode from mapSearchType and the record
                // url. For searchType 1 the mode is 2.
                dataList.add(
                    PreviewImageModel(
                        id,
                        mapSearchType(searchType),
                        item.url
                    )
                )
            }
            // A searchType of -1 opens nothing.
            if (searchType == -1) return@setOnItemClickListener
            when (searchType) {

                2 -> {

                    // Every result's video URL and id are passed, with the clicked position, so
                    // the browser can page through the whole result set.
                    VideoBrowseActivity.launcher.start(requireActivity(),
                        Array(records.size) { records[it].videoUrl },
                        Array(records.size) { records[it].coverUrl },
                        Array(records.size) { records[it].id.toString() },
                        position, true
                    )

                }


                // Groups open by the tapped record's id alone, with a fixed title, flagged as
                // coming from search.
                3 -> {
                    CommonUtil.toGroupsImageViewPreviewActivity(
                        requireActivity(),
                        "精美组图",
                        records[position].id.toString(),
                        isFromSearch = true
                    )
                }

                // Types 4 and 5 share one browser. It gets the url and id of every result, the
                // tapped position and searchType so it can tell the two apart.
                4,5 -> {
                    HeadImageBrowseActivity.LAUNCHER.start(
                        requireActivity(),
                        Array(records.size) { records[it].url },
                        Array(records.size) { records[it].id.toString() },
                        position,
                        searchType,
                        false,
                        true
                    )
                }


                else -> {
                    // searchType 1 and any other value not matched above open the image preview
                    // over the whole dataList, starting at the tapped position.
                    CommonUtil.toImageViewPreviewActivity(requireActivity(),dataList,
                        isFull = false,
                        position =  position,
                        type = 2,
                        isAd = false,
                        isShowLike = true,
                        isFromSearch = true)
                }
            }
        }
    }


    /**
     * Shows the empty-data view when isNullData is true and the refresh layout otherwise;
     * NullDataHelper does the switching.
     */
    private fun nullDataView(isNullData: Boolean) {
        NullDataHelper.show(requireActivity(),mDataBinding.fragmentVideoSmart,mDataBinding.fragmentVideoNullData,isNullData)
    }

    /**
     * Binds BaseRecords into the shared wallpaper item layout. The card shape, the image source
     * and the count badge all depend on fields postData filled in for the record's type.
     */
    class BaseSearchResultAdapter(list: MutableList<BaseRecords>, private val spanCount: Int) :
        BaseQuickAdapter<BaseRecords, BaseViewHolder>(com.jallenia.tools.R.layout.item_base_wallpaper, list) {

        /**
         * Each position reports its own view type, so a recycled holder is only reused for the
         * same position.
         */
        override fun getItemViewType(position: Int): Int {// 返回当前布局的位置
            return position
        }

        override fun convert(holder: BaseViewHolder, item: BaseRecords) {
            //设置封面
            val ivCover = holder.itemView.findViewById<ImageView>(R.id.iv_video_cover)

            //根据模块设置item布局
            val cvWall = holder.itemView.findViewById<CardView>(R.id.card_view)
            // The card's size comes from a ConstraintLayout dimensionRatio. Types 1, 2 and 3 get a
            // tall 110:195 card and every other type gets a square one. The params are assigned
            // back so the new ratio takes effect.
            val itemLayoutParams = cvWall.layoutParams as ConstraintLayout.LayoutParams
            when(item.type){
                1,2,3->{
                    itemLayoutParams.dimensionRatio = "110:195"
                    cvWall.layoutParams = itemLayoutParams
                }
                else->{
                    itemLayoutParams.dimensionRatio = "1:1"
                    cvWall.layoutParams = itemLayoutParams
                }
            }

                // Corners are rounded with a 10-pixel radius, and disk caching is left to Glide's
                // automatic strategy.
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .centerInside()
                    .transform(RoundedCorners(10))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()



            // The name label is hidden for every result type.
            holder.itemView.findViewById<TextView>(com.jallenia.ad.R.id.tv_name).visibility = View.GONE
            //视频地址为空时加载图片地址，否则加载封面
            if (item.videoUrl?.length == 0) {
                // This branch is taken only when videoUrl is non-null and empty, and it loads the
                // record's url. Otherwise the cover url is loaded.
                Glide.with(ivCover).applyDefaultRequestOptions(requestOptions).load(item.url).into(ivCover)
            } else {
                Glide.with(ivCover).applyDefaultRequestOptions(requestOptions).load(item.coverUrl).into(ivCover)
            }

            // A picNum of -1 means there is no count to show. Any other value is written into the
            // size badge and made visible.
            if (item.picNum != -1) {
                holder.setVisible(com.jallenia.ad.R.id.tv_size,true)
                holder.itemView.findViewById<TextView>(com.jallenia.ad.R.id.tv_size).text = item.picNum.toString()
            }

        }
    }


    /**
     * newInstance sets the fields directly rather than through arguments, so this bundle is what
     * carries the type and query into a recreated fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TYPE, searchType)
        outState.putString(KEY_SEARCH_TEXT, searchText)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores only when the type key is present. A missing query string falls back to
            // empty.
            if (savedInstanceState.containsKey(KEY_TYPE)) {
                searchType = savedInstanceState.getInt(KEY_TYPE)
                searchText = savedInstanceState.getString(KEY_SEARCH_TEXT)?:""

            }
        }
    }
    companion object {
        /**
         * Bundle keys used only by the save and restore pair above.
         */
        private const val KEY_TYPE = "keyType"
        private const val KEY_SEARCH_TEXT = "keySearchText"

        /**
         * Creates a fragment for one search. The type must be one of the searchType values
         * postData handles, and the values are lost on recreation unless the state bundle restores
         * them.
         */
        fun newInstance(type: Int, searchText: String): SearchResultFragment{
            val fragment = SearchResultFragment()
            fragment.searchType = type
            fragment.searchText = searchText
            return fragment
        }


    }


}
