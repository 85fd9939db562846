/*
 * Shows a swipeable pager of images whose URLs and IDs come in as intent extras, with buttons to
 * collect, share and download the current image. initView reads the extras, builds one fragment
 * per URL and wires the buttons. Each page change posts a delayed message, and handleMessage
 * answers it by syncing the collect icon and saving a browse-history record. urlList and idList
 * are read with the same page index, so idList needs at least as many entries as urlList. The
 * companion builds the intent with the same extra keys that initView reads back.
 */
package com.jallenia.wallpaper.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.jallenia.ad.SQAdManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.adapter.FragmentAdapter
import com.jallenia.wallpaper.databinding.ActivityHeadImageBrowseBinding
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.db.HistoryBean
import com.jallenia.wallpaper.dialog.ShareDialog
import com.jallenia.wallpaper.dialog.fragment.HeadBrowseFragment
import com.jallenia.wallpaper.util.AriaDownloadManagement
import com.jallenia.wallpaper.util.CommonUtil
import com.jallenia.wallpaper.util.FileNames
import com.jallenia.wallpaper.view.weight.LoadingDialog
import com.prisanex.theme.R
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfig2
import unnamed.AriaDownloadListener
import unnamed.CollectManager
import unnamed.DownloadLogRepository
import unnamed.HistoryRepository
import unnamed.ImageSaver
import unnamed.LogHelper
import unnamed.PermissionActions
import unnamed.ResultDialogHelper
import unnamed.clickDebounce
import unnamed.printLog

class HeadImageBrowseActivity : BaseActivity<BaseViewModel<*>, ActivityHeadImageBrowseBinding>() {
    /**
     * Sent as the third argument of every CollectManager call, next to the type string and the
     * image ID.
     */
    private var fromSearch: Boolean = false
    private var initialIndex: Int = 0
    /**
     * Read by page position in handleMessage, in the share action and in the download action;
     * idList is read at the same positions.
     */
    private var urlList: Array<String>? = null
    private var idList: Array<String>? = null
    private var adapter: FragmentAdapter? = null
    private var shareDialog: ShareDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by onPageSelected and read only by the collect button, so collect always acts on the
     * last selected page.
     */
    private var currentIndex: Int = 0
    /**
     * Defaults to 4 when the extra is missing; value 5 hides the collect button. It goes to
     * CollectManager as a string and into history and download records as an Int.
     */
    private var type = 4
    /**
     * When the caller passes true, onResume never calls showAd for this instance.
     */
    private var isAd = false
    private var isSaving: Boolean = false
    private var resultDialog: Dialog? = null
    private var imageSaver :ImageSaver? = null
    private var isSharing: Boolean = false
    private var isCollect: Boolean = false
    /**
     * Waits one second on IO, then dismisses on Main. It reads resultDialog at that moment, so it
     * closes whichever dialog is stored then. Running in lifecycleScope means it is cancelled with
     * the activity.
     */
    private fun dismissResultDialog() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                resultDialog?.dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_head_image_browse
    }

    override fun initView() {
        // The ad image is hidden for VIP users or when only splash ads are enabled.
        mDataBinding.ivAd.visibility =
            if (AdConfig2.Companion.instance.isVip() || SQAdManager.isOnlySplashAd()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        shareDialog = ShareDialog(this)
        mDataBinding.butHeadShare.clickDebounce { shareDialog?.show(supportFragmentManager, "share") }
        imageSaver = ImageSaver()
        loadingDialog = LoadingDialog(this)
        //需要加载的url
        urlList = intent.getStringArrayExtra("GOTO_HEAD_LIST_KEY")
        idList = intent.getStringArrayExtra("GOTO_HEAD_ID_LIST_KEY")
        //初始化viewPager2的当前所在位置
        initialIndex = intent.getIntExtra("GOTO_HEAD_INDEX_KEY", 0)
        type = intent.getIntExtra("GOTO_HEAD_TYPE_KEY", 4)
        isAd = intent.getBooleanExtra("GOTO_HEAD_IS_AD_KEY", false)
        fromSearch = intent.getBooleanExtra("FROM_SEARCH", false)
        // Type 5 has no collect action, so its selector is hidden.
        if (type == 5){
            mDataBinding.ivSelector.visibility = View.GONE
        }
        currentIndex = initialIndex
        adapter = FragmentAdapter(this)
        urlList?.let {
            // Each URL becomes a fragment at its own index, with index * 10 passed as a Long; for
            // example, the fourth page (index 3) gets 30.
            for ((index, url) in it.iterator().withIndex()) {
                adapter?.addFragment(
                    HeadBrowseFragment.newInstance(url),
                    index,
                    index * 10L
                )
            }
            // With more than two pages, two pages are kept alive on each side. Otherwise the limit
            // equals the page count, so two pages give 2. When urlList is null, the limit is left
            // unchanged.
            if (it.size > 2) {
                mDataBinding.viewPager.offscreenPageLimit = 2
            } else {
                mDataBinding.viewPager.offscreenPageLimit = adapter!!.itemCount
            }
        }

        mDataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                // Posts what = 1 with the position in arg1 after 500 ms. Earlier messages are not
                // removed, so quickly swiping past pages still queries and records each of them.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1, position, 0), 500)
            }
        })
        // Toggles collection for the current page and, on result 0, flips the icon locally. It
        // then queries again so the dialog reflects the stored state, not the flipped icon.
        mDataBinding.ivSelector.clickDebounce {
            "initView:${type}".printLog()
            //切换收藏状态
            CollectManager.updateCollect(
                type.toString(),
                idList!![currentIndex],
                fromSearch
            ) { result ->
                if (result == 0) {
                    // Lets a caller that used start() (startActivityForResult) see that collection
                    // changed.
                    setResult(RESULT_OK)
                    mDataBinding.ivSelector.isSelected = !mDataBinding.ivSelector.isSelected
                    //查询收藏
                    CollectManager.queryCollect(
                        type.toString(),
                        idList!![currentIndex],
                        fromSearch
                    ) {
                        // A query result of 1 means collected; any other value is shown as
                        // uncollected.
                        if (it == 1) {
                            //收藏成功
                            resultDialog = ResultDialogHelper.show(
                                this,
                                true,
                                "收藏成功",
                                R.drawable.icon_collect_success
                            )
                            dismissResultDialog()
                        } else {
                            //取消收藏成功
                            resultDialog = ResultDialogHelper.show(
                                this,
                                true,
                                "取消收藏成功",
                                R.drawable.icon_collect_cancel
                            )
                            dismissResultDialog()
                        }
                    }
                } else {
                    showToast("收藏失败")
                }
            }
        }

        // The adapter must be attached before currentItem is set, because ViewPager2 ignores
        // setCurrentItem while it has no adapter.
        mDataBinding.viewPager.adapter = adapter
        mDataBinding.viewPager.currentItem = initialIndex
        mDataBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // The callback argument is passed on to shareBitmap as the boolean "it == 2"; the flag is
        // cleared at the start of every share request.
        shareDialog?.setShareCallback {
            isSharing = false

            runWithPermission(onPermissionGranted = {
                PermissionActions.permissionAction()(this)
            }, action = {
                if (isSharing) return@runWithPermission
                isSharing = true
                try {
                    // Uses the pager's own current item rather than currentIndex.
                    val index = mDataBinding.viewPager.currentItem
                    val url = urlList!![index]
                    // Runs in the activity's coroutine scope, so the wait for the bitmap does not
                    // block the main thread.
                    launch {
                    val deferred = async(Dispatchers.IO) {
                        try {
                            // submit().get() blocks until Glide finishes, which is why it sits
                            // inside an IO async block. Any load failure becomes null and leads to
                            // the failure toast below.
                            val bitmap: Bitmap = Glide.with(this@HeadImageBrowseActivity)
                                .asBitmap()
                                .load(url)
                                .submit()
                                .get() // 同步获取图片
                            return@async bitmap
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@async null
                        }
                    }
                    val bitmap = deferred.await() // 只有等待图片加载完成后才进行分享操作
                    if (bitmap != null) {
                        // 图片加载成功，开始分享
                        imageSaver?.shareBitmap(bitmap, it == 2)
                    } else {
                        // 图片加载失败，提示用户
                        showToast("分享失败")
                    }
                } }catch (e: Exception) {
                    e.printStackTrace()
                    showToast("分享失败")
                }


            })

        }
        //判断是否隐藏下载按钮
        if(CommonUtil.hideDownload()){
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mDataBinding.butHeadDownloadWallpaper.visibility =View.INVISIBLE
        }
        //下载
        mDataBinding.butHeadDownloadWallpaper.clickDebounce {
            // The flag is cleared on every click, then set inside the permitted action before the
            // download starts.
            isSaving = false
            runWithPermission(onPermissionGranted = {
                PermissionActions.permissionAction()(this)
            }, action = {
                if (isSaving) return@runWithPermission
                isSaving = true
                try {
                    val index = mDataBinding.viewPager.currentItem
                    val url = urlList!![index]
                    val imageId =idList!![index]
                    val fileName =
                        FileNames.baseName(url)
                    val suffix = try {
                        val name = URL(url).path
                        name.substring(name.lastIndexOf("."))
                    } catch (e: Exception) {
                        ".jpg"
                    }
                    //显示加载弹窗
                    loadingDialog?.show()
                    // The file is saved as baseName plus suffix. The same name is rebuilt below to
                    // find the file for the gallery notice.
                    AriaDownloadManagement.instance.startOneDownloadFile(
                        this,
                        url,
                        "${fileName}${suffix}",
                        4,
                        object : AriaDownloadListener {
                            override fun onDownloadComplete(successful: Boolean) {
                                // UI work is switched to Main, because the listener's calling
                                // thread is not controlled here.
                                this@HeadImageBrowseActivity.launch(Dispatchers.Main) {
                                    if (successful) {
                                        resultDialog = ResultDialogHelper.show(
                                            this@HeadImageBrowseActivity,
                                            true,
                                            "下载成功",
                                            R.drawable.icon_download_success
                                        )
                                        dismissResultDialog()
                                    } else {
                                        //未开启权限
                                        showToast("您未开启储存权限，无法使用此功能")
                                    }
                                    // The loading dialog is closed here on completion, whether the
                                    // download succeeded or failed.
                                    loadingDialog?.dismiss();
                                }
                                // The gallery notice and the download record run on the listener's
                                // thread, outside the Main block above.
                                if (successful) {
                                    try {
                                        //通知图库更新
                                        val file = File(
                                            AriaDownloadManagement.instance.DOWNLOAD_ONE_DIR_PATH,
                                            "${fileName}${suffix}"
                                        )
                                        // The gallery is only notified when the file exists at the
                                        // expected path; any error here is ignored, so the
                                        // download record is still written.
                                        if (file.exists()) {
                                            CommonUtil.notifyAlbumBroadcast(
                                                this@HeadImageBrowseActivity,
                                                file.absolutePath
                                            )
                                        }

                                    } catch (e: Exception) {
                                    }
                                    //保存下载记录
                                    DownloadLogRepository.insert(
                                        DownloadLogBean(
                                            type = type,
                                            coverUrl = "",
                                            url = url,
                                            update = System.currentTimeMillis(),
                                            idType = imageId
                                        )
                                    ) {
                                        LogHelper.log(if (it) "保存下载记录成功" else "保存下载记录失败")
                                    }
                                }
                            }

                            override fun onDownloadProgress(progress: Int) {


                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast("URL下载异常")
                } finally {
                    loadingDialog?.dismiss();
                }
            })

        }
    }

    override fun initDataObserver() {

    }
    /**
     * Handles the delayed page message: arg1 is the page index used for both lists. The collect
     * query sets the icon and isCollect, and a history record is inserted for that page. A null
     * list or an out-of-range index is caught and printed. Every message, including what = 1, is
     * then passed to super.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            try {
                val url = urlList!![msg.arg1]
                val id = idList!![msg.arg1]
                //查询收藏
                CollectManager.queryCollect(
                    type.toString(),
                    id,
                    fromSearch
                ) { result ->
                    mDataBinding.ivSelector.isSelected = result == 1
                    isCollect = result == 1
                }
                //保存浏览记录
                HistoryRepository.insert(
                    HistoryBean(
                        type = type,
                        coverUrl = "",
                        url = url,
                        update = System.currentTimeMillis(),
                        idType =  id
                    )
                ) {
                    LogHelper.log(if (it) "保存浏览记录成功" else "保存浏览记录失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return super.handleMessage(msg)
    }
    /**
     * Shows the ad at most once per activity instance, on the first resume, unless the caller
     * already set the flag to true.
     */
    override fun onResume() {
        super.onResume()
        if (!isAd){
            isAd = true
            showAd()
        }
    }
    companion object LAUNCHER {
        /**
         * Builds the same intent as start() but returns it, so the caller chooses how to launch
         * it.
         */
        fun createIntent(activity: Activity,
                         urlList: Array<out String?>,
                         urlIdList: Array<out String?>, index: Int, type: Int, isAD: Boolean, fromSearch: Boolean = false ): Intent {
            val intent = Intent(activity, HeadImageBrowseActivity::class.java).apply {
                putExtra("GOTO_HEAD_INDEX_KEY", index)
                putExtra("GOTO_HEAD_LIST_KEY", urlList)
                putExtra("GOTO_HEAD_ID_LIST_KEY", urlIdList)
                putExtra("GOTO_HEAD_TYPE_KEY", type)
                putExtra("GOTO_HEAD_IS_AD_KEY", isAD)
                putExtra("FROM_SEARCH", fromSearch)
            }
            return intent
        }
        fun start(activity: Activity,
                  urlList: Array<out String?>,
                  urlIdList: Array<out String?>, index: Int, type: Int, isAD: Boolean, fromSearch: Boolean = false) {
            val intent = Intent(activity, HeadImageBrowseActivity::class.java).apply {
                putExtra("GOTO_HEAD_INDEX_KEY", index)
                putExtra("GOTO_HEAD_LIST_KEY", urlList)
                putExtra("GOTO_HEAD_ID_LIST_KEY", urlIdList)
                putExtra("GOTO_HEAD_TYPE_KEY", type)
                putExtra("GOTO_HEAD_IS_AD_KEY", isAD)
                putExtra("FROM_SEARCH", fromSearch)
            }
            // Uses startActivityForResult with IMAGE_HEAD_BACK_KEY, so the caller receives
            // RESULT_OK after any collect change.
            activity.startActivityForResult(intent,CommonUtil.IMAGE_HEAD_BACK_KEY)
        }
    }
}
