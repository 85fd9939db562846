/*
 * Shows a grid of popular items of one kind: wallpapers, videos, avatars or emoticons, chosen by
 * the integer "Hot_Type" intent extra. initView stores that type, then sets the title and header
 * image, builds the adapter and a three-column grid, and attaches a click handler. getData also
 * reads hotType, so it expects initView to have stored it already. getData runs the matching
 * request on the IO dispatcher, then switches to Main to either fill the adapter or show the empty
 * layout through refreshEmptyView. On a click, the adapter's current list is copied into arrays
 * and the browser screen for that type is opened.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityHotBinding
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.net.apiService
import com.jallenia.wallpaper.ui.adapter.HomeMoreWallpaperAdAdapter
import com.jallenia.wallpaper.util.CommonUtil
import unnamed.NetworkUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HotActivity : BaseActivity<BaseViewModel<*>, ActivityHotBinding>(){
    /**
     * 1 means video, 2 avatar and 3 emoticon. Any other value takes the else branches of the title
     * and request choices, which show wallpapers, but the click handler only has branches for 0 to
     * 3.
     */
    private var hotType: Int = 0    //Hot_Type
    private var wallpaperAdapter: HomeMoreWallpaperAdAdapter? = null
    companion object{

    }
    override fun getLayoutId(): Int = R.layout.activity_hot

    override fun getStatusBarView(): View =mDataBinding.toolbar.vStatusBar

    override fun initView() {
        // If the extra is missing, the default 0 is used and the screen shows wallpapers.
        hotType = intent.getIntExtra("Hot_Type", 0)
        //HeaderImageTitle
        when(hotType) {
            1->{
                mDataBinding.toolbar.titleText.setText("热门视频")
                mDataBinding.topBgImage.setImageResource(R.mipmap.ic_hot_video_top_bg)
            }
            2->{
                mDataBinding.toolbar.titleText.setText("热门头像")
                mDataBinding.topBgImage.setImageResource(R.mipmap.ic_hot_avatar_top_bg)
            }
            3->{
                mDataBinding.toolbar.titleText.setText("表情包")
                mDataBinding.topBgImage.setImageResource(R.mipmap.ic_hot_emoticon_top_bg)
            }
            else->{
                mDataBinding.toolbar.titleText.setText("热门精选")
                mDataBinding.topBgImage.setImageResource(R.mipmap.ic_hot_wallpaper_top_bg)
            }
        }
        val recyclerView = mDataBinding.recyclerView
        wallpaperAdapter = HomeMoreWallpaperAdAdapter(this).apply {
            // The adapter gets the same type value that picks the title and the request.
            setLayoutMode(hotType)
        }
        val manager = GridLayoutManager(this,3)
        // Each row has three columns. Items whose view type is 1 take the whole row and all other
        // items take one cell. For example, a type-1 item at position 4 fills a row by itself.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // While the adapter is null the comparison is false, so every item gets one cell.
                if (wallpaperAdapter?.getItemViewType(position) == 1) return 3
                return 1
            }

        }
        recyclerView.layoutManager = manager
        // The clicked position is passed as the start index into lists built from the whole of
        // getData(), so it must index that same list. Clicking the third cell gives position 2,
        // and the browser opens on entry 2.
        wallpaperAdapter?.setClickListener { item, position ->
            when(hotType){
                //热壁纸
                0->{
                    // Each item is wrapped with preview type 2, and the list is copied into a new
                    // ArrayList before it is handed on.
                    val previewImageList = arrayListOf<PreviewImageModel>()
                    wallpaperAdapter!!.getData().forEach {
                        previewImageList.add(
                            PreviewImageModel(
                                id=it.id,
                                type = 2,
                                url = it.url
                            )
                        )
                    }
                    CommonUtil.toImageViewPreviewActivity(
                        recyclerView.context as BaseActivity<*, *>,
                        ArrayList(previewImageList),
                        isFull = false,
                        position = position,
                        type = 2,
                        isAd = false)
                }
                //热门视频
                1->{
                    // Three parallel arrays are built in the adapter's order, so index i in each
                    // array describes the same item: video, cover and id.
                    val urlList = Array<String>(wallpaperAdapter!!.getData().size) {
                        wallpaperAdapter!!.getData()[it].videoUrl
                    }

                    val coverList = Array<String>(wallpaperAdapter!!.getData().size) {
                        wallpaperAdapter!!.getData()[it].coverUrl
                    }
                    val mediaId = Array<String>(wallpaperAdapter!!.getData().size) {
                        wallpaperAdapter!!.getData()[it].id.toString()
                    }
                    VideoBrowseActivity.launcher.start(
                        recyclerView.context as BaseActivity<*, *>,
                        urlList,
                        coverList,
                        mediaId,
                        position
                    )
                }
                //头像
                2->{
                    val previewImageList = Array<String>(wallpaperAdapter!!.getData().size) {
                        wallpaperAdapter!!.getData()[it].url
                    }
                    val mediaId = Array<String>(wallpaperAdapter!!.getData().size) {
                        wallpaperAdapter!!.getData()[it].id.toString()
                    }
                    // Avatars and emoticons share one browser screen, and the type (4 here, 5
                    // below) tells them apart.
                    HeadImageBrowseActivity.LAUNCHER.start(
                        recyclerView.context as BaseActivity<*, *>,
                        previewImageList,
                        mediaId,
                        position,
                        4,
                        false
                    )
                }
                //表情包
                3->{
                    val previewImageList = Array<String>(wallpaperAdapter!!.getData().size){
                        wallpaperAdapter!!.getData()[it].url
                    }
                    val mediaId = Array<String>(wallpaperAdapter!!.getData().size) {
                        wallpaperAdapter!!.getData()[it].id.toString()
                    }
                    HeadImageBrowseActivity.LAUNCHER.start(
                        recyclerView.context as BaseActivity<*, *>,
                        previewImageList,
                        mediaId,
                        position,
                        5,
                        false
                    )

                }
            }
        }
        // The adapter is attached only after its click listener and layout mode are set.
        recyclerView.adapter = wallpaperAdapter
        initListener()
    }
    private fun initListener() {
        mDataBinding.toolbar.backView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        getData()
    }

    private fun getData() {
        // The coroutine belongs to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch (Dispatchers.IO){
            // runCatching turns any exception from the request into a failure result instead of
            // letting it crash the coroutine.
            val requestResult = kotlin.runCatching {
                // Every type sends this same empty parameter map.
                val params = HashMap<String, String>()
                when (hotType) {
                    1->{
                        apiService().getHotVideos(params)
                    }
                    2->{
                        apiService().getHotAvatars(params)
                    }
                    3->{
                        apiService().getHotEmoticons(params)
                    }
                    else->{
                        apiService().getHotWallpapers(params)
                    }
                }
            }
            requestResult.onSuccess { data->
                withContext(Dispatchers.Main) {
                    // The response code is compared as the string "200". Any other value counts as
                    // an error.
                    when (data.code) {
                        "200" -> {
                            // Records are submitted with the flag false, and the empty layout is
                            // hidden even when the records list is empty.
                            wallpaperAdapter?.submitData(data.data.records, false)
                            refreshEmptyView(isNullData = false)
                        }
                        else -> {
                            // On an error code the server's message is shown if it has text;
                            // otherwise a generic network-failure toast is shown.
                            if (data.msg.isNotEmpty()) {
                                refreshEmptyView(isNullData = true)
                                ToastUtils.showShort(data.msg)
                            } else {
                                refreshEmptyView(isNullData = true)
                                ToastUtils.showShort("网络请求失败~")
                            }
                        }
                    }
                }
            }
            // This handles thrown exceptions, such as a failed connection or a parse error. It
            // shows the same empty layout and toast as an error code with no message.
            requestResult.onFailure {
                withContext(Dispatchers.Main) {
                    refreshEmptyView(isNullData = true)
                    ToastUtils.showShort("网络请求失败~")
                }
            }
        }

    }
    /**
     * 处理空视图显示
     *
     * @param isNullData 是否为空数据
     */
    private fun refreshEmptyView(isNullData: Boolean) {
        // Both views are looked up inside the container and may be null, so they are only used
        // through safe calls.
        val nullDataImg = mDataBinding.nullDataContainer.findViewById<ImageView>(R.id.null_data_image)
        val nullDataTv = mDataBinding.nullDataContainer.findViewById<TextView>(R.id.tv_null_data)
        if (isNullData) {
            mDataBinding.recyclerView.setVisibility(View.GONE)
            mDataBinding.emptyLayout.setVisibility(View.VISIBLE)
            //判断是否有网络，没有网络显示断网,有网络显示无数据
            val isNetWork = NetworkUtil.isNetworkAvailable(this)
            if (isNetWork){
                nullDataImg?.setImageResource(R.mipmap.ic_null_data)
                nullDataTv?.setText(getText(R.string.null_data_txt))
            }else{
                nullDataImg?.setImageResource(R.mipmap.icon_error_network)
                nullDataTv?.setText(getText(R.string.null_data_network))
            }
        } else {
            mDataBinding.recyclerView.setVisibility(View.VISIBLE)
            mDataBinding.emptyLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Nothing is observed here; results reach the screen only through getData.
     */
    override fun initDataObserver() {

    }
}
