/*
 * Shows one feed in a two-column grid with a white title bar, a back button and an empty-state
 * placeholder. The feed is picked by the Data_Type extra that start puts into the intent. initView
 * reads that value, sets the title and builds the adapter, grid and click routing, and initData
 * then calls loadHomeData. The request runs off the main thread, and its result or failure comes
 * back on Main to fill the adapter or show the placeholder through updateEmptyState. A tapped item
 * opens an image preview or a video browser over the whole loaded list.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityHomeMoreWallpaperBinding
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.HomeMoreWallpaperAdAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.NetworkUtil
import unnamed.getApiService

class HomeMoreWallpapaerActivity : BaseActivity<BaseViewModel<*>, ActivityHomeMoreWallpaperBinding>() {
    /**
     * Nothing in this code changes it, so it stays at 1 and loadHomeData computes isRefresh as
     * false.
     */
    private var page = 1
    /**
     * 0 selects the daily-picks request and title, and any other value selects hot videos.
     */
    private var dataType = 0
    /**
     * Created in initView and read through safe calls by the span lookup, the click handler and
     * the load callbacks.
     */
    private var adapter:HomeMoreWallpaperAdAdapter? = null

    override fun getLayoutId() = R.layout.activity_home_more_wallpaper

    override fun initDataObserver() {
    }

    override fun initView() {
        // A null intent or a missing extra gives 3, which leads to the hot-video request and
        // title.
        dataType = intent?.getIntExtra("Data_Type", 3)?:3
        getDataBinding().titleBar.titleLayout.setBackgroundColor(Color.WHITE)
        getDataBinding().titleBar.tvTitle.text = if (dataType==0) "每日精选" else "热门视频"
        getDataBinding().titleBar.ivBack.setOnClickListener {
            onBackClick(it)
        }
        getDataBinding().recyclerView.apply {
            this@HomeMoreWallpapaerActivity.adapter = HomeMoreWallpaperAdAdapter(this@HomeMoreWallpapaerActivity)
            val gridLayoutManager = GridLayoutManager(this@HomeMoreWallpapaerActivity,2)
            // In the 2-column grid, view type 1 takes both columns (full width) and every other
            // item takes one column, so those items sit two to a row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (this@HomeMoreWallpapaerActivity.adapter?.getItemViewType(position) == 1) {
                        2
                    } else {
                        1
                    }
                }
            }
            layoutManager = gridLayoutManager
            // The clicked item's own videoUrl picks the branch, but the whole current list goes to
            // the viewer, which opens at the clicked position.
            this@HomeMoreWallpapaerActivity.adapter?.setClickListener { data, position ->
                val records = this@HomeMoreWallpapaerActivity.adapter?.getData()?: ArrayList()
                if (TextUtils.isEmpty(data.videoUrl)) {
                    val images = ArrayList<PreviewImageModel>()
                    records.forEach { freewallpaperDiscoverTabRecord ->
                        images.add(PreviewImageModel(freewallpaperDiscoverTabRecord.id, 2, freewallpaperDiscoverTabRecord.url)) }
                    CommonUtil.toImageViewPreviewActivity(context as BaseActivity<*,*>,
                        images, false, position, 2, false,
                    )
                }else{
                    // All three arrays are built over the same records in the same order, so index
                    // i in each one refers to one record and position lines up with it.
                    val videoUrlList = Array(records.size) { i ->  records[i].videoUrl}
                    val imageUrlList = Array(records.size) { i ->  records[i].coverUrl}
                    val idList = Array(records.size) { i ->  records[i].id.toString() }
                    VideoBrowseActivity.start(context as BaseActivity<*,*>,videoUrlList,imageUrlList,idList,position)
                }
            }
            adapter = this@HomeMoreWallpapaerActivity.adapter
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData() {
        super.initData()
        loadHomeData()
    }

    private fun loadHomeData() {
        val isRefresh = page != 1

        // runCatching turns a thrown exception into the onFailure path, and both outcomes switch
        // to Main before they touch any views.
        launch(Dispatchers.IO){
            runCatching {
                val hashMap = HashMap<String,String>()
                if (dataType==0) getApiService().getDailyWallpapers(hashMap) else getApiService().getHotVideos(hashMap)
            }.onSuccess {
                launch(Dispatchers.Main){
                    // code is compared as a string. Any other value counts as a failed load and
                    // shows the empty state, with the server's msg as the toast, or a fallback
                    // text when msg is empty.
                    if (it.code == "200") {
                        adapter?.submitData(it.data.records,isRefresh)//数据提交给适配器
                        updateEmptyState(false)
                    } else {
                        if (it.msg.isNotEmpty()) {
                            updateEmptyState(true)
                            ToastUtils.showShort(it.msg)
                        } else {
                            updateEmptyState(true)
                            ToastUtils.showShort("网络请求失败~")
                        }
                    }
                }
            }.onFailure {
                launch(Dispatchers.Main){
                    updateEmptyState(true)
                    ToastUtils.showShort("网络请求失败~")
                }
            }
        }
    }
    /**
     * Swaps between the list and the placeholder, skipping the change when the right view is
     * already showing. In the empty case the image and text follow the current connectivity, not
     * the reason the load failed.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        val nullViewDataImage: ImageView? =
            getDataBinding().layoutNullData.findViewById(R.id.null_data_image)
        val nullViewDataText: TextView? =
            getDataBinding().layoutNullData.findViewById(R.id.tv_null_data)
        if (isEmpty) {
            if (getDataBinding().layoutNullData.visibility != View.VISIBLE) {
                getDataBinding().recyclerView.visibility = View.GONE
                getDataBinding().layoutNullData.visibility = View.VISIBLE
            }
            if (NetworkUtil.isNetworkAvailable(this)) {
                nullViewDataImage?.setImageResource(R.mipmap.ic_null_data)
                nullViewDataText?.text = getText(R.string.null_data_txt)
            } else {
                nullViewDataImage?.setImageResource(R.mipmap.icon_error_network)
                nullViewDataText?.text = getText(R.string.null_data_network)
            }
        } else {
            if (getDataBinding().layoutNullData.visibility != View.GONE) {
                getDataBinding().recyclerView.visibility = View.VISIBLE
                getDataBinding().layoutNullData.visibility = View.GONE
            }
        }
    }
    companion object launcher {
        /**
         * dataType is stored under the Data_Type key that initView reads back.
         */
        fun start(context: Context, dataType: Int) {
            context.startActivity(
                Intent(context, HomeMoreWallpapaerActivity::class.java).apply {
                    putExtra("Data_Type", dataType)
                })
        }
    }
}
