/*
 * Shows one wallpaper group as a two-column grid of images, fetched page by page from the server
 * with pull-to-refresh and load-more. Intent extras set the title, the group id and the search
 * flag. loadData starts an automatic refresh, which resets pageNo to 1; each load-more raises
 * pageNo and appends to the list. postData runs the request on the IO dispatcher, then switches to
 * the main thread to close the refresh layout, update groupsList and the adapter that shares it,
 * and toggle the empty view. The favorite button reads and flips the group's collected state
 * through CollectHelper and sets RESULT_OK after each change.
 */
package com.jallenia.wallpaper.ui.activity

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.CollectGroupBean
import com.jallenia.wallpaper.databinding.ActivityGroupImagePreviewBinding
import com.jallenia.wallpaper.db.HistoryBean
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.model.GroupsWallpaperModel
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.apiService
import unnamed.AppLogger
import unnamed.CollectHelper
import unnamed.DimenUtil
import unnamed.EmptyViewUtil
import unnamed.EventRegistrable
import unnamed.HistoryHelper
import unnamed.JsonUtil
import unnamed.RefreshLayout
import unnamed.ScreenSizeUtil
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class GroupImagePreviewActivity : BaseAdActivity<BaseViewModel<*>, ActivityGroupImagePreviewBinding>(),
    EventRegistrable, OnRefreshLoadMoreListener {
    /**
     * Shown in the title bar and stored with each history record written by postData.
     */
    private var groupTitle = ""
    private var isFromSearch: Boolean = false
    /**
     * Mirrors the favorite button's selected state; it is set from queryCollect and flipped on
     * each click.
     */
    private var isFavorite = false
    /**
     * Kept as a string because it goes into the request map and the CollectHelper calls; "-1"
     * means no group id was passed.
     */
    private var groupsId = ""
    private val groupsList: MutableList<GroupsWallpaperModel> = mutableListOf()
    /**
     * The adapter is built on the same list instance, so the grid shows whatever groupsList holds
     * once notifyDataSetChanged is called.
     */
    private val adapter = GroupsAdapter(groupsList)
    /**
     * One-based page index; the first page is requested as pageNo 1.
     */
    private var pageNo = 1

    private fun initTitle() {
        groupTitle = intent.getStringExtra("title") ?: ""
        if (TextUtils.isEmpty(groupTitle)){
            // Used when the extra is missing or empty.
            groupTitle = "精美组图"
        }
        mDataBinding.includeTitle.tvTitle.text = groupTitle
        mDataBinding.includeTitle.ivBack.setOnClickListener {
            onBackPressed()
        }
        isFromSearch = intent.getBooleanExtra("isFromSearch", false)
        // A missing extra yields -1, which becomes "-1" and skips history saving in postData.
        groupsId = intent.getIntExtra("groupsId", -1).toString()
    }

    private fun updateEmptyView(visible: Boolean) {
        // The favorite button is hidden whenever the empty state is shown and shown again when
        // content arrives.
        EmptyViewUtil.toggleEmptyView(this,mDataBinding.fragmentGroupSmart,mDataBinding.fragmentWallpaperGroupNullData,visible)
        if (visible) {
            mDataBinding.ivFavorite.visibility = View.GONE
        } else {
            mDataBinding.ivFavorite.visibility = View.VISIBLE
        }
    }

    // Loads one page of the group's images; a refreshed first page is also saved to the browsing history.
    private fun postData(pageNo: Int, isLoadMore: Boolean, refreshLayout: RefreshLayout) {
        launch(Dispatchers.IO) {
            runCatching {
                val map = HashMap<String, String>()
                map["classId"] = groupsId
                // Each request asks for up to 100 records, so page 2 starts at record 101.
                map["pageSize"] = "100"
                map["pageNo"] = pageNo.toString()
                apiService.getGroupChildren(map)
            }.onSuccess { response ->
                withContext(Dispatchers.Main) {
                    // The layout is closed first, for success and error codes alike, so its
                    // spinner stops before the body is read.
                    if (isLoadMore){
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishRefresh()
                    }
                    // The code is compared as the string "200"; any other value falls through to
                    // the message branches.
                    if (response.code == "200"){
                        val model = response.data
                        if (isLoadMore){
                            // A later page is appended without clearing, so an empty later page
                            // leaves the list as it was.
                            model.records.let { list ->
                                list.forEach { record ->
                                    groupsList.add(GroupsWallpaperModel(record.groupId, record.url))
                                }
                                adapter.notifyDataSetChanged()
                            }
                        } else
                            model.records.let {list ->
                                if (list.isNotEmpty()){
                                    groupsList.clear()
                                    // Each record's id, name and url are collected here and
                                    // serialized to JSON as the history entry's content.
                                    val mCollectGroupList = mutableListOf<CollectGroupBean>()
                                    list.forEach { record ->
                                        groupsList.add(GroupsWallpaperModel(record.groupId, record.url))
                                        mCollectGroupList.add(CollectGroupBean(record.id.toString(), record.name, record.url))
                                    }
                                    adapter.notifyDataSetChanged()
                                    updateEmptyView(false)

                                    if (groupsId != "-1"){
                                        // Writes a type 3 history entry stamped with the current
                                        // time, titled with groupTitle and keyed by groupsId.
                                        HistoryHelper.saveHistory(HistoryBean(null, 3, JsonUtil.toJson(mCollectGroupList), "", System.currentTimeMillis(), groupTitle, groupsId)){ success ->
                                            AppLogger.log(if (success) "保存组图浏览记录成功" else "保存组图浏览记录失败")
                                        }
                                    }
                                } else {
                                    updateEmptyView(true)
                                }
                            }
                    } else if (!TextUtils.isEmpty(response.msg)) {
                        ToastUtils.showShort(response.msg)
                        // The field is qualified with this@ because the parameter pageNo shadows
                        // it; a failed later page rolls the counter back, while a failed first
                        // page shows the empty view.
                        if (isLoadMore) this@GroupImagePreviewActivity.pageNo-- else updateEmptyView(true)
                    } else {
                        // With no message, the response code itself goes into the toast.
                        ToastUtils.showShort("请求服务失败！${response.code}")
                        if (isLoadMore) this@GroupImagePreviewActivity.pageNo-- else updateEmptyView(true)
                    }
                }
            }.onFailure {
                // A thrown request is handled like an error response: the layout is closed, and a
                // failed first page shows the empty view, which also hides the favorite button,
                // while a failed later page keeps the list and is asked for again.
                withContext(Dispatchers.Main) {
                    if (isLoadMore){
                        refreshLayout.finishLoadMore()
                    } else{
                        refreshLayout.finishRefresh()
                    }
                    // As in the error branches, this@ reaches the field rather than the shadowing
                    // parameter.
                    if (isLoadMore) this@GroupImagePreviewActivity.pageNo-- else updateEmptyView(true)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_image_preview
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        initImmersionBar()
        // The listeners are registered here, before loadData calls autoRefresh, so the first
        // refresh reaches onRefresh.
        mDataBinding.fragmentGroupSmart.setEnableLoadMore(true)
        mDataBinding.fragmentGroupSmart.setOnRefreshListener(this)
        mDataBinding.fragmentGroupSmart.setOnLoadMoreListener(this)
        initTitle()
        mDataBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        mDataBinding.recyclerView.addItemDecoration(GridDividerItemDecoration(2, DimenUtil.dpToPx(10), DimenUtil.dpToPx(10)))
        mDataBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val newList = mutableListOf<PreviewImageModel>()
            groupsList.forEach {
                // Each entry takes the id of the clicked item and the url of its own item;
                // clicking position 2 gives every entry groupsList[2].id.
                newList.add(PreviewImageModel(groupsList[position].id, 3, it.url))
            }
            // The list is copied into an ArrayList, and position is passed so the preview opens on
            // the clicked image.
            CommonUtil.toImageViewPreviewActivity(this, ArrayList(newList),true, position, 3, false, isFromSearch = isFromSearch)
        }

        mDataBinding.ivFavorite.setOnClickListener {
            // The flag is flipped before the change completes, so the callback reads the new state
            // when it sets the button and picks the toast.
            isFavorite = !isFavorite
            CollectHelper.changeCollect("3", groupsId, isFromSearch) {
                if (isFavorite) {
                    mDataBinding.ivFavorite.isSelected = true
                    showToast("收藏成功")
                } else {
                    mDataBinding.ivFavorite.isSelected = false
                    showToast("取消收藏")
                }
                // RESULT_OK is set after every collect or uncollect, not only the first.
                setResult(Activity.RESULT_OK)
            }
        }
        // A query result of 1 marks the group as collected; any other value leaves it uncollected.
        CollectHelper.queryCollect("3", groupsId, isFromSearch){data ->
            mDataBinding.ivFavorite.isSelected = data == 1
            isFavorite = data == 1
        }
    }

    override fun loadData() {
        super.loadData()
        // autoRefresh drives the first load through onRefresh, so the page counter starts at 1.
        mDataBinding.fragmentGroupSmart.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is raised before the request and lowered again if the request fails, so the next
        // load-more asks for the failed page again.
        pageNo++
        postData(pageNo, true, refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts at the first page, whatever pages were loaded before.
        pageNo = 1
        postData(pageNo, false, refreshLayout)
    }

    inner class GroupsAdapter(mData: MutableList<GroupsWallpaperModel>) :
        BaseQuickAdapter<GroupsWallpaperModel, BaseViewHolder>(R.layout.item_group_image_preview, mData) {
        override fun convert(holder: BaseViewHolder, item: GroupsWallpaperModel) {
            val ivIcon = holder.itemView.findViewById<ImageView>(R.id.imageView)
            ivIcon.layoutParams.let {
                // Cells are sized from the screen in raw pixels: on a 1080 by 2340 screen each
                // image is 530 by 770 px.
                it.width = ScreenSizeUtil.getScreenWidth() / 2 - 10
                it.height = ScreenSizeUtil.getScreenHeight() / 3 - 10
            }
            // These options become the defaults for this request manager; the same image is used
            // as both placeholder and error image.
            Glide.with(ivIcon)
                .applyDefaultRequestOptions(
                    RequestOptions().transform(RoundedCorners(DimenUtil.dpToPx(16)))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .centerCrop()
                        .error(R.mipmap.ic_image_loding)
                        .placeholder(R.mipmap.ic_image_loding)
                )
                .load(item.url)
                .into(ivIcon)
        }
    }
}
