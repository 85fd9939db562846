/*
 * Shows a chosen image over a chosen background and saves the composed result as a wallpaper
 * record. `initView` reads the image path and background resource from the intent extras and loads
 * the image with Glide. It also wires the back and save buttons. Saving renders the `clImage` view
 * to a file, inserts a `MyWallpaperBean` pointing at that file and closes the screen if the insert
 * succeeds.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import com.bumptech.glide.Glide
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityPreviewBrowseBinding
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import unnamed.AdConfig
import unnamed.MyWallpaperBean
import unnamed.MyWallpaperRepository
import unnamed.ViewImageUtils

class PreviewBrowseActivity: BaseActivity<BaseViewModel<*>, ActivityPreviewBrowseBinding>() {

    companion object {
        private fun onBackClick(activity: PreviewBrowseActivity, it: View?) {
            activity.finish()
        }

        private fun onSaveClick(activity: PreviewBrowseActivity, it: View?) {
            // When ads are enabled, the image is saved only from the reward callback. When they
            // are disabled, it is saved at once.
            if (AdConfig.getInstance().isAdEnabled()){
                activity.showRewardAd(onReward = {
                    activity.saveImage()
                })
            }else{
                activity.saveImage()
            }
        }
    }

    private var imagePath = ""
    private var backgroundResId = R.drawable.bg_simple0

    override fun getStatusBarView(): View? {
        return mDataBinding.toolbar.vStatusBar
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_browse
    }

    override fun initDataObserver() {
    }

    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().titleBar(mDataBinding.topBar).init()

        imagePath = intent.getStringExtra("path").toString()
        // If no "resId" extra is present, `bg_simple2` is used, not the field's initial value.
        backgroundResId = intent.getIntExtra("resId", R.drawable.bg_simple2)

        with(mDataBinding){
            toolbar.tvTitle.text = "模板详情页"
            // The background is set on `clImage`, the same view that `saveImage` renders, so it
            // becomes part of the saved picture.
            clImage.setBackgroundResource(backgroundResId)

            toolbar.ivBack.setOnClickListener {
                onBackClick(this@PreviewBrowseActivity,it)
            }

            Glide.with(this@PreviewBrowseActivity)
                .load(imagePath)
                .into(this.ivPreview)

            // The ad tip is shown under the same condition that makes saving wait for a reward ad.
            if(AdConfig.getInstance().isAdEnabled()){
                adTip.visibility = View.VISIBLE
            }else{
                adTip.visibility = View.GONE
            }

            btnSave.setOnClickListener {
                onSaveClick(this@PreviewBrowseActivity,it)
            }
        }
    }

    /**
     * The picture comes from drawing `mDataBinding.clImage`, which holds both the background and
     * the previewed image.
     */
    private fun saveImage() {
        val imageSavePath =
            ViewImageUtils.saveViewToImage(this, mDataBinding.clImage)
        // A null or empty path from `saveViewToImage` counts as a failure, and no record is
        // inserted.
        if (imageSavePath.isNullOrEmpty()) {
            showToast("保存失败")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        MyWallpaperRepository.insert(
            MyWallpaperBean(
                type = 0,
                path = imageSavePath,
                createTime = currentTimeMillis,
                category = "我的壁纸"
            )
        ) {
            // The insert callback's Boolean decides the outcome: on success the screen closes, and
            // on failure it stays open so the user can try again.
            if (it) {
                showToast("保存成功")
                finish()
            } else {
                showToast("保存失败")
            }
        }
    }
}
