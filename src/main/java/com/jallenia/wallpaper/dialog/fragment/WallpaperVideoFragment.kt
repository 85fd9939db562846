/*
 * Shows a three-column grid of wallpapers for one class id, loaded page by page from the API
 * service and opened in an image preview or a video browser when tapped. Pull-to-refresh and
 * load-more callbacks call postData, which runs the request on the IO dispatcher and switches to
 * Main to update the adapter, finish the refresh layout and toggle the empty-state view. The
 * pageNo field only advances after a successful load-more, so a failed page is asked for again.
 * Ad-feed events flip a shared flag and reload from page one.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentWallpaperVideoBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.ui.adapter.MainClassifyAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.NetworkUtil
import unnamed.OnLoadMoreListener
import unnamed.OnRefreshListener
import unnamed.RefreshLayout
import unnamed.getApiService

class WallpaperVideoFragment : BaseLazyFragment<BaseViewModel<*>, FragmentWallpaperVideoBinding>(),
    OnRefreshListener,
    OnLoadMoreListener {

    private var isRecommend :Boolean= false
    /**
     * Taken from the most recent refresh or load-more callback, and used by postData's Main-thread
     * handlers to finish that gesture; while it is still null those finish calls do nothing.
     */
    var refreshLayout:RefreshLayout?=null
        private set
    private var adapter: MainClassifyAdapter?=null
    /**
     * Stays -1 only when no arguments Bundle was set; if the Bundle lacks the key, getInt gives 0,
     * which passes the -1 check in postData.
     */
    private var classId: Int? = -1
    private var pageSize = 20
    /**
     * Last page loaded successfully; onRefresh resets it to 1, and postData adds one only for a
     * load-more answered with code 200.
     */
    private var pageNo = 1
    private var records: MutableList<BaseWallpaperModel> = mutableListOf()

    // 创建实例
    companion object {
        fun newInstance(
            classId: Int,
            isRecommend: Boolean = false,
            pageNo: Int = 1
        ): WallpaperVideoFragment {
            val fragment = WallpaperVideoFragment()
            // isRecommend is kept in the arguments Bundle with classId, so a fragment recreated by
            // the system keeps it; pageNo is accepted but not used.
            val args = Bundle()
            args.putInt("classId", classId)
            args.putBoolean("isRecommend", isRecommend)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取传递过来的参数
        if (arguments != null) {
            classId = arguments?.getInt("classId")
            isRecommend = arguments?.getBoolean("isRecommend") ?: false
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_video
    }

    override fun initView() {
         loadView()
    }

    override fun regEvent(): Boolean {
        return true
    }

    override fun initDataObserver() {

    }


    /**
     * autoRefresh is meant to start page one through the refresh listener that loadView registers,
     * so initView has to have run first.
     */
    override fun lazyLoadData() {
        // 懒加载触发下拉刷新
        binding.fragmentVideoSmart.autoRefresh()
    }


    private fun loadView(){
        binding.fragmentVideoSmart.setEnableLoadMore(true)
        binding.fragmentVideoSmart.setOnRefreshListener(this)
        binding.fragmentVideoSmart.setOnLoadMoreListener(this)
        // Normal items take 1 of 3 spans, and view type 1 takes all 3; for example, a type-1 item
        // at position 0 fills the first row and the next three items share the second row.
        val mLayoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 在监听器中判断类型，类型为1的条目占满一行
                    if (adapter?.getItemViewType(position) == 1) {
                        return 3
                    }
                    return 1
                }
            }
        }

        binding.fragmentVideoRecycler.layoutManager = mLayoutManager
        adapter = MainClassifyAdapter( requireActivity(),isRecommend)
        binding.fragmentVideoRecycler.adapter = adapter
        // The hosting context is cast to BaseActivity in both branches, so any other host throws
        // ClassCastException on tap.
        adapter?.setOnItemClickListener(){ data,pos ->
            val wallpaper = adapter?.data ?: mutableListOf()
            // An item with no video URL opens the image previewer over every adapter item, each
            // passed as its id, type 2 and url, starting at the tapped position.
            if(TextUtils.isEmpty(data.videoUrl)){
                //预览图片
                val files = arrayListOf<PreviewImageModel>()
                wallpaper.forEach {
                    files.add( PreviewImageModel(it.id, 2, it.url))
                }
                CommonUtil.toImageViewPreviewActivity(this@WallpaperVideoFragment.context as BaseActivity<*, *>,files,position = pos,type = 2,isAd = false)
            }else{
                // The three arrays are built index-aligned from the same adapter list, and pos is
                // passed as the start index.
                val videoUrls = Array(wallpaper.size) { i -> wallpaper.get(i).videoUrl }
                val images = Array(wallpaper.size) { i -> wallpaper.get(i).coverUrl }
                val ids = Array(wallpaper.size) { i -> wallpaper.get(i).id.toString() }
                VideoBrowseActivity.start(  this@WallpaperVideoFragment.context as BaseActivity<*, *> , videoUrls,images,ids,pos)
            }

        }

    }

    /**
     * The visibility checks skip redundant writes; when shown, the image and text depend on
     * whether the network is reachable, so an offline failure and an empty result look different.
     */
    private  fun  nullDataView( isShow:Boolean ){
        if(isShow){
            if(binding.fragmentVideoNullData.visibility != View.VISIBLE){
                binding.fragmentVideoNullData.visibility = View.VISIBLE
            }
            if(NetworkUtil.isNetworkAvailable(requireContext())){
                binding.fragmentVideoNullData.findViewById<ImageView>(R.id.null_data_image).setImageResource(R.mipmap.ic_null_data)
                binding.fragmentVideoNullData.findViewById<TextView>(R.id.tv_null_data).setText( binding.fragmentVideoNullData.context.getText(R.string.null_data_txt))

            }else{
                binding.fragmentVideoNullData.findViewById<TextView>(R.id.tv_null_data).setText( binding.fragmentVideoNullData.context.getText(R.string.null_data_network))
                binding.fragmentVideoNullData.findViewById<ImageView>(R.id.null_data_image).setImageResource(R.mipmap.icon_error_network)
            }

        }else{
            if(binding.fragmentVideoNullData.visibility != View.GONE){
                binding.fragmentVideoNullData.visibility = View.GONE
            }

        }
    }

    /**
     * Inside this method pageNo is the parameter, and the field is reached through
     * this@WallpaperVideoFragment.
     */
    private fun    postData( pageNo:Int,  isLoadMore:Boolean){
        if (classId==-1){
            ToastUtils.showShort("classId 传递失败！")
            return
        }

        launch(Dispatchers.IO) {
            // runCatching covers building the parameters and making the call, so any exception
            // from the service ends up in the exceptionOrNull branch below rather than escaping
            // the coroutine.
            val result = runCatching {
                val params = HashMap<String, String>()
                params["classId"] = classId.toString()
                params["pageNo"] = pageNo.toString()
                params["pageSize"] = pageSize.toString()
                if(isRecommend){
                    getApiService().getRecommendVideoWallpapers(params)
                }else{
                    getApiService().getClassVideoWallpapers(params)
                }

            }
            result.onSuccess {
                launch(Dispatchers.Main) {
                    // The status code is compared as the string "200".
                    if(it.code == "200" ){
                        if(isLoadMore){
                            // 每次加载更多后页数+1
                            this@WallpaperVideoFragment.pageNo += 1
                        }
                        val  data = it.data

                        // The append flag comes from the requested page: page 1 replaces the list,
                        // and page 2 or later is appended.
                        adapter?.updateData(data.records.toMutableList(),( pageNo != 1),6)

                        // Both finish calls run whatever the gesture was, so a single path covers
                        // refresh and load-more.
                        this@WallpaperVideoFragment.refreshLayout?.finishRefresh(true)
                        this@WallpaperVideoFragment.refreshLayout?.finishLoadMore(true)

                        nullDataView(false)
                    }else{
                        this@WallpaperVideoFragment.refreshLayout?.finishRefresh(false)
                        this@WallpaperVideoFragment.refreshLayout?.finishLoadMore(false)
                        // A non-empty server message is shown as it is; otherwise the toast
                        // includes the code.
                        if(!TextUtils.isEmpty(it.msg)){
                            ToastUtils.showShort(it.msg?:"")
                            nullDataView(true)
                        }else{
                            ToastUtils.showShort("请求服务失败！${it.code}")
                            nullDataView(true)
                        }

                    }
                }

            }
            val error = result.exceptionOrNull()
            error?.let {
                launch(Dispatchers.Main) {
                    this@WallpaperVideoFragment.refreshLayout?.finishRefresh(false)
                    this@WallpaperVideoFragment.refreshLayout?.finishLoadMore(false)
                    ToastUtils.showShort("网络请求失败！")
                    nullDataView(true)
                }
            }
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for the page after the last successful one, for example 2 when pageNo is 1; the
        // field itself changes only on success.
        postData(pageNo+1,true)
        this@WallpaperVideoFragment.refreshLayout = refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so that a later load-more counts from page 1 again.
        pageNo =1
        postData(pageNo,false)
        this@WallpaperVideoFragment.refreshLayout = refreshLayout
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The flag is set before reloading, so the refreshed page is built with the new ad
        // setting.
        AdConfig2.setRemoveStartFeedAd(true)
        binding.fragmentVideoSmart.autoRefresh()

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        AdConfig2.setRemoveStartFeedAd(false)
        binding.fragmentVideoSmart.autoRefresh()

    }
}
