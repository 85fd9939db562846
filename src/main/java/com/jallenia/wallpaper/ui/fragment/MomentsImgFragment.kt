/*
 * Shows a vertical list of moment records. Each row offers a preview, copy and download action for
 * its background image, head image and text fields. The view model's moments data drives the list.
 * Pull-down and load-more call into the view model and keep the layout they came from, and the
 * observer then puts the emitted list into the adapter and ends both loading states. All child
 * clicks go through one handler keyed on view id. Copy and download actions run only through the
 * storage-permission wrapper.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentMomentsImgBinding
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.model.MomentsBeanRecord
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.adapter.MomentsImgAdapter
import com.jallenia.wallpaper.ui.viewmodel.MomentsFragmentViewModel
import com.jallenia.wallpaper.util.AriaDownloadManagement
import com.jallenia.wallpaper.util.CommonUtil
import com.jallenia.wallpaper.util.FileNames
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import unnamed.DownloadLogManager
import unnamed.DownloadProgressListener
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.PermissionHelper
import unnamed.RefreshLayout
import unnamed.ToastUtil
import unnamed.clickWithTrigger
import kotlinx.coroutines.launch

class MomentsImgFragment: BaseLazyFragment<MomentsFragmentViewModel, FragmentMomentsImgBinding>(),
    EventRegistrable, OnRefreshLoadMoreListener {

    /**
     * Stays null until initView creates it, and every use goes through a safe call, so earlier
     * calls silently do nothing.
     */
    private var momentsAdapter: MomentsImgAdapter?=null
    /**
     * Holds the layout from the latest refresh or load-more callback so the observer can end its
     * loading state; while null, the finish calls are skipped.
     */
    var refreshLayout: RefreshLayout? = null
        private set

    companion object{
        fun newInstance(): MomentsImgFragment {
            return MomentsImgFragment()
        }
    }

    /**
     * The saved name is the name derived from the URL plus ".jpg". An exception thrown while
     * starting the download is caught here and reported with a toast instead of propagating.
     */
    private fun download(id:String,url:String,type: Int){
        try {
            val fileName = FileNames.fileNameFromUrl(url) + ".jpg"
            AriaDownloadManagement.getInstance().startOneDownloadFile(requireActivity(),url,fileName, 7,object : DownloadProgressListener {
                // Progress updates are ignored; only completion is handled.
                override fun onDownloadProgress(progress: Int) {
                }
                // The toast depends on isStoragePermission, but the log row below is inserted in
                // both cases.
                override fun onDownloadComplete(isStoragePermission: Boolean) {
                    // 下载完成
                    launch(Dispatchers.IO) {
                        if(isStoragePermission){
                            ToastUtil.show("下载成功 SDcard/Download目录")
                        }else{
                            ToastUtil.show("下载失败，存储权限未获取")
                        }
                    }
                    // 添加到数据库
                    val currentTimeMillis = System.currentTimeMillis()
                    // The item id goes into idType. The type is 2 for a background and 4 for a head
                    // image, as passed from onItemChildClick.
                    val downloadLogBean = DownloadLogBean(
                            coverUrl = "",
                            url = url,
                            update = currentTimeMillis,
                            idType = id,
                            type = type
                    )
                    // The insert callback is empty, so nothing reacts when the row is stored.
                    DownloadLogManager.insert(downloadLogBean){}
                }
            })
        }catch (e:Exception){
            e.printStackTrace()
            ToastUtil.show("URL下载异常")
        }
    }

    /**
     * The position indexes into the adapter's current data, and a null entry at that position
     * makes the branch do nothing.
     */
    private fun onItemChildClick(view:View, position: Int){
        when(view.id){
            R.id.iv_item_moments_bg -> {
                // 预览
                val bean = momentsAdapter?.data?.get(position) as MomentsBeanRecord?
                bean?.let {
                    val previewImageModels = arrayListOf<PreviewImageModel>()
                    // The preview always gets a one-item list built from the record id, a constant
                    // 3 and the image URL. The head branch differs only in which image it passes.
                    previewImageModels.add(PreviewImageModel(it.id,3,it.backgroundImage))
                    CommonUtil.toImageViewPreviewActivity(requireActivity(),previewImageModels,false,0,2,false,false)
                }
            }
            R.id.iv_item_moments_head -> {
                // 预览
                val bean = momentsAdapter?.data?.get(position) as MomentsBeanRecord?
                bean?.let {
                    val previewImageModels = arrayListOf<PreviewImageModel>()
                    previewImageModels.add(PreviewImageModel(it.id,3,it.headImage))
                    CommonUtil.toImageViewPreviewActivity(requireActivity(),previewImageModels,false,0,2,false,false)
                }
            }
            // The record is looked up inside the permission lambda, so it is read when the action
            // runs rather than at click time.
            R.id.cl_item_copy_desc -> {
                // 复制动态描述
                requestStoragePermission {
                    val bean = momentsAdapter?.data?.get(position) as MomentsBeanRecord?
                    bean?.let {
                        CommonUtil.copyToClipboard(requireContext(),it.desc)
                    }
                }
            }
            R.id.cl_item_copy_nike -> {
                // 复制用户昵称
                requestStoragePermission {
                    val bean = momentsAdapter?.data?.get(position) as MomentsBeanRecord?
                    bean?.let {
                        CommonUtil.copyToClipboard(requireContext(),it.nickname)
                    }
                }
            }
            R.id.cl_item_dl_bg -> {
                // 下载壁纸
                requestStoragePermission {
                    val bean = momentsAdapter?.data?.get(position) as MomentsBeanRecord?
                    bean?.let {
                        // Type 2 marks a background download here and 4 marks a head download
                        // below, and this value is stored in the log row.
                        download(it.id.toString(),it.backgroundImage,2)
                    }
                }
            }
            R.id.cl_item_dl_head -> {
                // 下载头像
                requestStoragePermission {
                    val bean = momentsAdapter?.data?.get(position) as MomentsBeanRecord?
                    bean?.let {
                        download(it.id.toString(),it.headImage,4)
                    }
                }
            }
        }
    }

    /**
     * Only the ids registered here reach onItemChildClick, so a new clickable child needs both an
     * id here and a branch in its when.
     */
    private fun initClickEvent(){
        // 设置子View点击监听
        momentsAdapter?.addChildClickViewIds(
            R.id.iv_item_moments_bg,
            R.id.iv_item_moments_head,
            R.id.cl_item_dl_bg,
            R.id.cl_item_dl_head,
            R.id.cl_item_copy_nike,
            R.id.cl_item_copy_desc
        )
        momentsAdapter?.setOnItemChildClickListener{adapter, view, position ->
            onItemChildClick(view,position)
        }
    }

    /**
     * doSomething runs only as the action once storage access is granted; otherwise
     * onPermissionGranted just asks for storage access.
     */
    private fun requestStoragePermission(doSomething: () -> Unit) {
        (requireActivity() as BaseActivity<*, *>).runWithPermission(
            onPermissionGranted = { PermissionHelper.storageRequest().invoke(requireActivity()) },
            action = {doSomething.invoke()})
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_moments_img
    }

    override fun initDataObserver() {
        // The same observer serves both refresh and load-more, so it ends both states on every
        // emission. Each emitted list is passed whole to setList.
        viewModel.moments.observe(this){
            momentsAdapter?.setList(it)
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    override fun initView() {
        // Closing the tips banner only hides it; nothing here shows it again.
        viewDataBinding.ivTipsClose.clickWithTrigger {
            viewDataBinding.momentsTipsLayout.visibility = View.GONE
        }

        viewDataBinding.momentsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter must exist before initClickEvent runs, or the listener registration is
        // skipped by the safe calls.
        momentsAdapter = MomentsImgAdapter()
        viewDataBinding.momentsRecyclerView.adapter = momentsAdapter

        initClickEvent()

        // 设置功能
        viewDataBinding.smartRefreshLayout.setEnableRefresh(true)
        // This fragment is the listener for both gestures, which sends them to onRefresh and
        // onLoadMore below.
        viewDataBinding.smartRefreshLayout.setOnRefreshListener(this) //下拉监听
        viewDataBinding.smartRefreshLayout.setOnLoadMoreListener(this) //上拉监听
    }

    override fun lazyLoadData() {
        // The first lazy load starts by triggering the layout's automatic refresh.
        viewDataBinding.smartRefreshLayout.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more calls reload while pull-down calls refresh, and both save the layout for the
        // observer to finish.
        viewModel.reload()
        this.refreshLayout=refreshLayout
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh()
        this.refreshLayout=refreshLayout
    }
}
