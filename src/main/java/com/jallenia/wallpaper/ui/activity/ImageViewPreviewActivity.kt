/*
 * Shows a swipeable pager of preview images passed in through intent extras and lets the user
 * collect, download or set the current image as wallpaper. initView reads the extras and builds
 * MyAdapter, which copies the list into mList, the shared store that every later lookup indexes by
 * vp2.currentItem. Each page selection posts message 1 with the page index, and handleMessage then
 * loads the collect state and writes a history record. The collect button depends on collectState
 * having been filled by that check. Download and wallpaper actions pass through checkVipAction,
 * and their result dialogs close themselves after one second.
 */
package com.jallenia.wallpaper.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.jallenia.ad.SQAdManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.CollectGroupBean
import com.jallenia.wallpaper.databinding.ActivityImageViewPreviewBinding
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.db.HistoryBean
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.util.AriaDownloadManagement
import com.jallenia.wallpaper.util.CommonUtil
import com.jallenia.wallpaper.util.FileNames
import com.jallenia.wallpaper.view.weight.LoadingDialog
import com.google.gson.Gson
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfig2
import unnamed.CollectHelper
import unnamed.DialogHelper
import unnamed.DownloadLogDbHelper
import unnamed.HistoryDbHelper
import unnamed.JsonUtil
import unnamed.LogUtil
import unnamed.OnDownloadListener
import unnamed.VipRouter
import unnamed.WallpaperTarget
import unnamed.click

class ImageViewPreviewActivity : BaseActivity<BaseViewModel<*>, ActivityImageViewPreviewBinding>() {


    private var isV2 = false
    private var isFromSearch = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays 0 until the checkCollectState callback assigns it, and the collect click refuses to
     * act while it is 0. A value of 1 shows the selected star, and a successful cancel sets it to
     * 2.
     */
    private var collectState = 0
    /**
     * Read from the "type" extra with a default of 2. It decides whether the collect button shows
     * and whether the download log stores one URL or the whole list as JSON.
     */
    private var type = 2
    private var isCustom = false
    private var isFromHistory = false
    private var isWallpaperBusy = false
    private var resultDialog: Dialog? = null
    private var isActionBusy = false

    /**
     * Filled only by MyAdapter's init block. Page indices from the pager and from handler messages
     * are looked up here.
     */
    val mList = arrayListOf<PreviewImageModel>()
    /**
     * Starts from the "isAd" extra, so onResume calls showAd only when the caller did not set it,
     * and at most once.
     */
    private var isAd = false

    override fun getLayoutId() = R.layout.activity_image_view_preview

    override fun initDataObserver() {
    }

    /**
     * Message 1 is posted 50 ms after a page settles; arg1 carries that page's index, which is
     * read rather than currentItem.
     */
    override fun handleMessage(msg: Message): Boolean {

        if (msg.what == 1) {
            try {
                // arg1 is the page index captured when the message was posted.
                val url = mList[msg.arg1].url
                val model = mList[msg.arg1]
                //检查收藏状态
                CollectHelper.checkCollectState(video_type = "2", video_id = model.id.toString(), isFromSearch, isV2) {
                    this.collectState = it
                    mDataBinding.ivCollect.setImageResource(
                        if (it == 1) R.drawable.icon_select_star
                        else R.drawable.icon_normal_star
                    )
                }
                // Runs on every page selection, so revisiting a page inserts another history entry
                // with a fresh timestamp.
                HistoryDbHelper.insert(
                    HistoryBean(
                        type = type,
                        url = url,
                        coverUrl = "",
                        update = System.currentTimeMillis(),
                        idType = model.id.toString(),
                        isV2 = isV2
                    )
                ) {
                    LogUtil.log("${if (it) "保存浏览记录成功" else "保存浏览记录失败"}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.handleMessage(msg)
    }

    override fun initView() {

        // VIP users never see the banner; other users see it unless the ad manager is in
        // splash-only mode.
        val isVipUser = AdConfig2.getUserInfo().isVip()
        when(isVipUser) {
            false-> {
                if(SQAdManager.isOnlySplashAd()){
                    mDataBinding.adBanner.visibility = View.GONE
                    mDataBinding.adLabel.visibility = View.GONE
                }else{
                    mDataBinding.adBanner.visibility = View.VISIBLE
                    mDataBinding.adLabel.visibility = View.VISIBLE
                }
            }
            else->{
                mDataBinding.adBanner.visibility = View.GONE
                mDataBinding.adLabel.visibility = View.GONE
            }
        }

        loadingDialog = LoadingDialog(this)
        isCustom = intent.getBooleanExtra("isCustom", false)
        type = intent.getIntExtra("type", 2)
        isV2 = intent.getBooleanExtra("isV2", false)
        isFromSearch = intent.getBooleanExtra("isFromSearch", false)
        isFromHistory = intent.getBooleanExtra("isFromHistory", false)
        val list = intent.getParcelableArrayListExtra<PreviewImageModel>("list")

        isAd = intent.getBooleanExtra("isAd", false)

        // With a null or empty list no adapter is set, mList stays empty and the indicator reads
        // "1/0" for position 0.
        if (list != null && list.size > 0) {
            mDataBinding.vp2.adapter = MyAdapter(list)
            // Keeping every page off-screen-alive means pages are inflated once and rarely
            // destroyed while swiping.
            mDataBinding.vp2.offscreenPageLimit = list.size
        }

        // Custom images and type -1 hide both wallpaper-extra and collect controls; type 2 shows
        // collect, type 3 hides it, and any other type leaves the layout's default visibility.
        if (isCustom) {
            mDataBinding.setElsePage.visibility = View.GONE
            mDataBinding.clCollect.visibility = View.GONE
        } else {
            when (type) {
                -1, 2, 3 -> {
                    if (type == -1) {
                        mDataBinding.setElsePage.visibility = View.GONE
                        mDataBinding.clCollect.visibility = View.GONE
                    } else {
                        if (type == 2) {
                            mDataBinding.clCollect.visibility = View.VISIBLE
                        }
                        if (type == 3) {
                            mDataBinding.clCollect.visibility = View.GONE
                        }
                    }
                }
            }
        }

        mDataBinding.clCollect.click {
            // Blocks toggling before the server state is known, because the toggle below picks its
            // direction from collectState.
            if (collectState == 0) {
                showToast("请求服务异常!")
                return@click
            }
            try {
                val model = mList[mDataBinding.vp2.currentItem]
                LogUtil.logWithTag("mno", "收藏：${Gson().toJson(model)}")
                // A callback value of 0 means the toggle succeeded. The branch flips based on the
                // previous state: from 1 it reports a cancel and sets 2, from 2 it reports success
                // and sets 1.
                CollectHelper.changeCollectState(
                    video_type = model.type.toString(),
                    video_id = model.id.toString(),
                    isFromSearch,
                    isV2
                ) {
                    if (it == 0) {
                        if (collectState == 1) {
                            resultDialog = DialogHelper.showResultDialog(this, true, "取消收藏成功", R.drawable.icon_collect_cancel)
                            dismissResultDialog()
                            collectState = 2
                            mDataBinding.ivCollect.setImageResource(R.drawable.icon_normal_star)
                        } else {
                            resultDialog = DialogHelper.showResultDialog(this, true, "收藏成功", R.drawable.icon_collect_success)
                            dismissResultDialog()
                            collectState = 1
                            mDataBinding.ivCollect.setImageResource(R.drawable.icon_select_star)
                        }
                        // Lets the calling screen know the collection changed so it can refresh.
                        setResult(RESULT_OK)
                    } else {
                        showToast("请求失败!")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("收藏异常！")
            }
        }
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so the neighbouring
        // buttons do not shift.
        if (CommonUtil.hideDownload()) {
            mDataBinding.downloadButton.visibility = View.INVISIBLE//隐藏下载按钮
        }
        mDataBinding.downloadButton.setOnClickListener { downloadWallpaper() }
        mDataBinding.setWallpaperButton.setOnClickListener { onSetWallpaperClick() }
        // mList is already filled here because the adapter was constructed above, so the total is
        // correct before any page event.
        mDataBinding.pageIndicator.text = "${intent.getIntExtra("position", 0) + 1}/${mList.size}"
        val position = intent.getIntExtra("position", 0)
        // The page listener is attached only after this assignment, so no onPageSelected fires for
        // the starting page; the explicit post below covers it.
        mDataBinding.vp2.currentItem = position
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, position, 0), 50)

        mDataBinding.backButton.setOnClickListener { finish() }
        mDataBinding.vp2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Uses currentItem for the label but the callback's position for the message; both
                // refer to the newly selected page.
                mDataBinding.pageIndicator.text = "${mDataBinding.vp2.currentItem + 1}/${mList.size}"
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1, position, 0), 50)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1102 with RESULT_OK produces the live-wallpaper success toast; other
        // results are ignored.
        if (1102 == requestCode && resultCode == RESULT_OK) {
            showToast("设置动态壁纸成功")
        }
    }

    private fun onSetWallpaperClick() {
        // The flag is cleared on every tap, so the guard inside the action only stops repeated
        // invocations within one checkVipAction call.
        isWallpaperBusy = false
        checkVipAction(vipAction = {
            VipRouter.vipPageAction().invoke(this)
        }, action = {
            if (isWallpaperBusy) return@checkVipAction
            isWallpaperBusy = true

            DialogHelper.showWallpaperTypeDialog(
                this@ImageViewPreviewActivity,
                {
                    // Each of the three dialog choices maps to one WallpaperTarget: lock screen,
                    // desktop, or both.
                    applyWallpaper(WallpaperTarget.LockWallpaper)
                },
                {
                    applyWallpaper(WallpaperTarget.DesktopWallpaper)
                },
                {
                    applyWallpaper(WallpaperTarget.DesktopAndLockWallpaper)
                })
        })
    }

    /**
     * The callback receives an empty string on success and a non-empty string on failure, and
     * skips the result dialog when the activity is finishing. The loading dialog is dismissed in
     * both cases.
     */
    private fun applyWallpaper(target: WallpaperTarget) {
        try {
            loadingDialog?.show()
            // 空结果表示设置成功
            val callback: (String) -> Unit = {
                loadingDialog?.dismiss()
                if (it.isEmpty()) {
                    if (!isFinishing) {
                        resultDialog = DialogHelper.showResultDialog(this, true)
                        dismissResultDialog()
                    }
                } else if (!isFinishing) {
                    resultDialog = DialogHelper.showResultDialog(this, false)
                    dismissResultDialog()
                }
            }
            // Custom images and regular images go through different FileNames setters, but both
            // use the image of the page currently shown.
            if (isCustom) {
                FileNames.setCustomWallpaper(this, mList[mDataBinding.vp2.currentItem].url, target, callback)
            } else {
                FileNames.setWallpaper(this, mList[mDataBinding.vp2.currentItem].url, target, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("URL下载异常")
            loadingDialog?.dismiss()
        }
    }

    /**
     * Whatever dialog resultDialog refers to after one second is dismissed, so a newer dialog
     * shown within that second can close early. The coroutine belongs to lifecycleScope and is
     * cancelled if the activity is destroyed.
     */
    private fun dismissResultDialog() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                resultDialog?.dismiss()
            }
        }
    }

    private fun downloadWallpaper() {
        // Reset on each tap, like isWallpaperBusy, so the guard acts only within a single
        // checkVipAction call.
        isActionBusy = false
        checkVipAction(vipAction = {
            VipRouter.vipPageAction().invoke(this)
        }, action = {
            if (isActionBusy) return@checkVipAction
            isActionBusy = true

            try {
                // The index, model and url are captured at tap time, so the completion callback
                // logs this page even if the user has swiped away.
                val currentItem = mDataBinding.vp2.currentItem
                val model = mList[currentItem]
                val url = model.url

                // The saved name is derived from the URL with ".jpg" always appended, whatever the
                // source format.
                val fileName = FileNames.getFileName(url) + ".jpg"
                AriaDownloadManagement.getInstance().startOneDownloadFile(
                    this,
                    url,
                    fileName,
                    5,
                    object : OnDownloadListener {
                        override fun onDownloadComplete(success: Boolean) {
                            // UI work is moved to the main dispatcher, while the log insert below
                            // runs on whichever thread delivers the callback. A failed download
                            // still records a log entry.
                            this@ImageViewPreviewActivity.launch(Dispatchers.Main) {
                                if (success) {
                                    resultDialog = DialogHelper.showResultDialog(this@ImageViewPreviewActivity, true, "下载成功", R.drawable.icon_download_success)
                                    dismissResultDialog()
                                } else {
                                    this@ImageViewPreviewActivity.showToast("下载失败，存储权限未获取")
                                }
                            }

                            // The log records the page captured at tap time.
                            val listResourceId = mList.map {
                                CollectGroupBean(it.id.toString(), "", it.url)
                            }

                            // For type 2 the log keeps the single image URL; for any other type it
                            // stores a JSON array of id and URL pairs for every image in mList.
                            DownloadLogBean(
                                type = type,
                                coverUrl = "",
                                url = if (type == 2) url else JsonUtil.toJson(listResourceId),
                                update = System.currentTimeMillis(),
                                idType = model.id.toString(),
                                isV2 = isV2
                            ).let {
                                DownloadLogDbHelper.insert(it) {
                                    LogUtil.log("pqr--type: $type")
                                    LogUtil.log("${if (it) "保存下载记录成功" else "保存下载记录失败"}")
                                }
                            }

                        }

                        override fun onDownloadProgress(progress: Int) {
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("URL下载异常")
            }

        })

    }

    /**
     * Because isAd is set before showAd, returning to the activity later does not show the ad
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (!isAd) {
            isAd = true
            showAd()
        }
    }


    /**
     * Each construction appends its images to mList, so only one adapter should be created per
     * activity or pages would be duplicated.
     */
    inner class MyAdapter(images: ArrayList<PreviewImageModel>) : PagerAdapter() {

        init {
            mList.addAll(images)
        }

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun getCount() = mList.size

        /**
         * Every page is inflated without a parent and added to the container manually, as
         * PagerAdapter expects. The page view itself is returned as the key object checked by
         * isViewFromObject.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(this@ImageViewPreviewActivity)
                .inflate(R.layout.item_image_preview, null)
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            // Reads the extra again instead of the type field; types 4 and 5 stretch the image to
            // fill the page with center crop, and other types keep the layout's own sizing.
            val imageType = intent.getIntExtra("type", 2)
            if (imageType == 4 || imageType == 5) {
                imageView.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }.let {
                    imageView.layoutParams = it
                }
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            Glide.with(imageView).load(mList[position].url).into(imageView)
            container.addView(view)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeViewAt(position)
        }

    }
}
