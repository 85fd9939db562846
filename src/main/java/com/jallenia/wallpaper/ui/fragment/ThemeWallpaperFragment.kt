/*
 * Shows a pull-to-refresh, load-more list of theme wallpapers for one class id, and can download a
 * wallpaper and log the download. newInstance packs the tab type and class id into arguments,
 * initView reads the id back and makes this fragment the refresh and load-more listener, and
 * lazyLoadData starts the first refresh. onRefresh and onLoadMore ask the view model for data with
 * that id. The listLiveData observer then toggles the empty view and ends the running refresh or
 * load-more. A main-looper Handler turns message 1 into a download call.
 */
package com.jallenia.wallpaper.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentCommonTabViewpageBinding
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.jallenia.wallpaper.ui.viewmodel.ThemeWallpaperViewModel
import com.jallenia.wallpaper.util.AriaDownloadManagement
import com.jallenia.wallpaper.util.FileNames
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DensityUtil
import unnamed.OnDownloadListener as DownloadCallback
import unnamed.DownloadLogRepository as DownloadLogHelper
import unnamed.RefreshLayout
import unnamed.ToastUtil
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ThemeWallpaperFragment : BaseLazyFragment<ThemeWallpaperViewModel, FragmentCommonTabViewpageBinding>(),
    OnLoadMoreListener, OnRefreshLoadMoreListener {


    companion object {
        private const val TYPE_KEY = "TYPE_KEY"
        fun newInstance(
            type: CommonTabVPEnum,
            classId: Int
        ): ThemeWallpaperFragment {
            val fragment = ThemeWallpaperFragment()
            val args = Bundle()
            args.putParcelable(TYPE_KEY, type)
            args.putInt("classId", classId)
            fragment.arguments = args
            return fragment
        }
    }

    private var isLoadingMore: Boolean = false

    /**
     * Holds the layout passed to the latest onRefresh or onLoadMore so the observer can stop its
     * animation. It is null before the first callback.
     */
    var refreshLayout: RefreshLayout? = null
        private set

    /**
     * Stays 0 until initView reads it from the arguments, and every view-model request sends it.
     */
    private var classId: Int = 0
    private var mHandler: Handler? = null
    override fun getLayoutId(): Int = R.layout.fragment_common_tab_viewpage
    override fun initDataObserver() {
        // Each emission ends both refresh and load-more on the saved layout. For example, size 0
        // shows emptyView and size 5 hides it.
        getViewModel().listLiveData.observe(this) { data ->
            if (data.size == 0) {
                getDataBinding().emptyView.visibility = View.VISIBLE
            } else
                getDataBinding().emptyView.visibility = View.GONE
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }

    }

    override fun initView() {
        // Runs on the main looper, so download starts on the UI thread. Returning false lets
        // Handler fall through to its default handleMessage, which this plain Handler leaves as a
        // no-op.
        mHandler = Handler(requireContext().mainLooper, Handler.Callback { msg ->
            // The message text is the wallpaper id followed by its url
            val msgInfo = msg.obj as String
            when (msg.what){
                1->{
                    val url = msgInfo.substring(msgInfo.indexOf("http"))
                    val id = msgInfo.substring(0,msgInfo.indexOf("http"))
                    // Passes isToDownloadDir = true, so this download's completion shows a toast
                    // instead of posting message 1 again.
                    download(url,id.toInt() ,"" , true)
                }
            }
            return@Callback false
        })
        getDataBinding().apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(
                GridDividerItemDecoration(
                    1,
                    DensityUtil.dp(9),
                    DensityUtil.dp(0)
                )
            )
            // Missing arguments fall back to class id 0.
            classId = arguments?.getInt("classId")?:0

            getDataBinding().smartRefresh.setEnableLoadMore(true)
            getDataBinding().smartRefresh.setOnRefreshListener(this@ThemeWallpaperFragment)
            getDataBinding().smartRefresh.setOnLoadMoreListener(this@ThemeWallpaperFragment)
        }
    }

    override fun lazyLoadData() {
        // autoRefresh fires the onRefresh callback, which requests the first data for classId.
        getDataBinding().smartRefresh.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        getViewModel().loadMore(classId)
        // Stored so the listLiveData observer can finish this load-more when data arrives.
        this.refreshLayout = refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isLoadingMore = false
        getViewModel().onRefresh(classId)
        // Stored so the observer can finish this refresh when data arrives.
        this.refreshLayout = refreshLayout
    }
    /**
     * 下载壁纸
     */
    private fun download(url: String, id: Int, suffix: String, isToDownloadDir: Boolean) {
        try {
            (requireActivity() as BaseActivity<*, *>).run {
                // The saved name is always nameFromUrl(url) followed by .jpg, whatever extension
                // the url has.
                val fileName = FileNames.nameFromUrl(url) + ".jpg"
                AriaDownloadManagement.getInstance().startOneDownloadFile(
                    requireActivity(),
                    url,
                    fileName,
                    7,
                    object : DownloadCallback {
                        override fun onDownloadProgress(progress: Int) {
                        }

                        // Runs for success and failure alike, so a log record is inserted even
                        // when success is false.
                        override fun onDownloadComplete(success: Boolean) {
                            // 插入下载记录
                            val downloadLogBean = DownloadLogBean(
                                update = System.currentTimeMillis(),
                                url = url,
                                type = 3,
                                coverUrl = "",
                                name = "",
                                idType = "$id"
                            )
                            // The insert callback reports through a toast whether the record was
                            // saved.
                            DownloadLogHelper.insert(downloadLogBean) {
                                if (it) {
                                    ToastUtil.toast("保存下载记录成功")
                                } else {
                                    ToastUtil.toast("保存下载记录失败")
                                }
                            }
                            // Otherwise this posts message 1 with the text "$id" + suffix to
                            // mHandler. The handler parses that text as an id followed by a url
                            // starting with "http", so suffix must hold that url.
                            if (!isToDownloadDir) {
                                if (mHandler != null) {
                                    mHandler!!.sendMessage(
                                        mHandler!!.obtainMessage(1, "$id" + suffix)
                                    )
                                }
                            } else {
                                // Uses the fragment's own launch on Dispatchers.Main, so the toast
                                // is shown on the main dispatcher.
                                this@ThemeWallpaperFragment.launch(Dispatchers.Main) {
                                    val toastText = if (success) {
                                        "下载成功 SDcard/Download目录"
                                    } else {
                                        "下载失败，存储权限未获取"
                                    }
                                    showToast(toastText)
                                }
                            }
                        }

                    }
                )


            }

        } catch (e: Exception) {
            // Any exception from the activity cast or from starting the download is printed and
            // not rethrown, so the caller sees no error.
            e.printStackTrace()
        }
    }
}
