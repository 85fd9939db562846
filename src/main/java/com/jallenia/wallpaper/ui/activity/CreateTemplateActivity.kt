/*
 * Lets the user view a template image and pick a photo of their own to pair with it, then opens
 * the preview screen. initView loads the template drawable from the "resId" extra and wires the
 * buttons. Picking runs pickImage, which may go through requestStoragePermissions before
 * openImagePicker. The picker crops through GlideImageLoader. Its result sets imagePath, swaps the
 * placeholder views for the chosen image, then finishes this activity and starts
 * PreviewBrowseActivity with both the drawable id and the path. imageResId and imagePath are the
 * only state the steps share.
 */
package com.jallenia.wallpaper.ui.activity

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityCreateTemplateBinding
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.prisanex.theme.R
import unnamed.AppSettingsHelper
import unnamed.CropRequest
import unnamed.DialogHelper
import unnamed.PermissionHelper
import unnamed.PickerImageEngine
import unnamed.PrefsUtil

class CreateTemplateActivity : BaseActivity<BaseViewModel<*>,
        ActivityCreateTemplateBinding>() {

    private var imageResId = R.drawable.bg_simple0;
    private var imagePath = "";
    override fun getStatusBarView(): View = mDataBind.toolbar.vStatusBar
    override fun getLayoutId(): Int = R.layout.activity_create_template

    override fun initDataObserver() {

    }

    override fun initView() {

        showInterstitialAd {
        }

        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mDataBind.topLayout)
            .init()

        // The launching intent decides the template. Without a "resId" extra, bg_simple2 is used
        // instead of the field's initial bg_simple0.
        imageResId = intent.getIntExtra("resId", R.drawable.bg_simple2)

        mDataBind.run {
            toolbar.tvTitle.text = "模板详情页"
            Glide.with(this@CreateTemplateActivity)
                .load(imageResId)
                .into(this.templateImage)

            createButton.setUseShape(true)
            toolbar.ivBack.setOnClickListener {

                finish()
            }

            // 设置选择图片按钮的点击事件
            selectImage.setOnClickListener {
                pickImage()
            }

            // 设置创建按钮的点击事件
            createButton.setOnSuperTextViewClickListener {
                // 检查图片是否已选择
                checkImageSelected(it)
            }
        }

    }

    // 检查图片是否已选择
    private fun checkImageSelected(view: SuperTextView) {
        // imagePath becomes non-empty only in the picker's result callback, so the create button
        // does nothing useful until a picture has been picked.
        if (imagePath.isEmpty()) {
            showToast("请先选择图片")
            return
        }

    }

    // 开启图片选择器
    private fun openImagePicker() {
        // The gallery shows images only, with a camera entry, three per row, no GIFs and no
        // preview, and allows one selection. Each selected image is passed to the crop engine
        // below before onResult runs.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(1)
            .setImageEngine(PickerImageEngine.create())
            .setImageSpanCount(3)
            .isDisplayCamera(true)
            .isPreviewImage(false)
            .isGif(false)
            .setMaxSelectNum(1)
            .isOriginalControl(false)
            .setCropEngine { fragment, srcUri, destUri, dataSource, requestCode ->
                val ucrop = CropRequest.of(srcUri, destUri, dataSource)
                // GlideImageLoader supplies the image loading the crop screen uses to show the
                // source picture.
                ucrop.setImageEngine( GlideImageLoader())
                ucrop.start(fragment.requireContext(), fragment, requestCode)
            }

            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    try {
                        val media = result?.firstOrNull()
                        // The cropped file's path is preferred. realPath is used only when no crop
                        // path exists, and an empty or null result leaves the screen unchanged.
                        val path = media?.cutPath ?: media?.realPath
                        if (path.isNullOrEmpty()) return

                        imagePath = path
                        mDataBind.run {
                            selectTip.visibility = View.GONE
                            selectImage.visibility = View.GONE
                            selectedImage.visibility = View.VISIBLE
                            Glide.with(this@CreateTemplateActivity)
                                .load(imagePath)
                                .into(selectedImage)
                        }
                        // The screen is finished before the preview starts, so going back from the
                        // preview does not return here.
                        finish()
                        startActivity(
                            Intent(
                                this@CreateTemplateActivity,
                                PreviewBrowseActivity::class.java
                            ).apply {
                                putExtra("resId", imageResId)
                                putExtra("path", imagePath)
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                    // No-op
                }
            })
    }

    // 选择图片
    private fun pickImage() {
        // 检查存储权限
        if (!PermissionHelper.isGranted(
                this@CreateTemplateActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // 如果没有权限，尝试申请
            val isGranted = PrefsUtil.get(
                "need_storage_granted",
                false
            ) as Boolean
            // The explanation dialog appears only on the first request. The stored flag is set at
            // that point, so later taps go straight to the system request.
            if (!isGranted) {
                PrefsUtil.put(
                    "need_storage_granted",
                    true
                )
                DialogHelper.showTipsDialog(
                    this@CreateTemplateActivity, msgText = "当前功能需要使用存储权限,点击确定获取",
                    onOKClick = {
                        requestStoragePermissions()
                    })
            } else {
                requestStoragePermissions()
            }
        } else {
            openImagePicker()
        }
    }

    private fun requestStoragePermissions() {
        // The tips dialog stays up while the system permission prompt is shown and is dismissed in
        // the result callback, whatever the outcome.
        val showPermissionTipsDialog = DialogHelper.showPermissionTips(
            this@CreateTemplateActivity
        )
        PermissionHelper.init(this@CreateTemplateActivity)
            .permissions(
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            .request { allGranted, grantedList, deniedList ->
                showPermissionTipsDialog.dismiss()
                // Both READ and WRITE storage permissions must be granted before the picker opens.
                if (allGranted) {
                    // 权限申请成功，打开图片选择器
                    openImagePicker()
                } else {
                    // 权限被拒绝,
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this@CreateTemplateActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        // No rationale after a denial usually means the user chose not to be asked
                        // again. The app can then only point them to the settings screen.
                        DialogHelper.showTipsDialog(
                            this@CreateTemplateActivity,
                            msgText = "存储权限申请已被您拒绝,请前往设置中心设置"
                        ) {
                            AppSettingsHelper.openAppSettings(this@CreateTemplateActivity)
                        }
                    }

                }
            }
    }
}
