/*
 * Shows the stored user's nickname, description and avatar, and lets the user edit them. Changing
 * the avatar runs a chain: a storage permission request, a gallery pick through photoPic, a check
 * of the local file, then IO work that fetches an OSS config and uploads the file. Every outcome
 * goes back through mHandler as a message: 1 carries the uploaded URL, 2 carries error text and 3
 * carries the saved URL. Message 1 calls postImage, which stores the URL on the server and in
 * UserManager before sending 3. A LoginEvent re-runs bindUserInfo.
 */
package com.jallenia.wallpaper.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.UserBean
import com.jallenia.wallpaper.databinding.ActivityEditUserInfo2Binding
import com.jallenia.wallpaper.event.LoginEvent
import com.jallenia.wallpaper.view.weight.LoadingDialog
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.HashMap
import unnamed.AliyunOssUploader
import unnamed.DialogHelper
import unnamed.FileUtils
import unnamed.UserManager
import unnamed.getApiService

class EditUserInfoActivity :
    BaseAdActivity<BaseViewModel<*>, ActivityEditUserInfo2Binding>() {

    private var loadingDialog: LoadingDialog? = null

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val photoPic: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPhotoPicked(result) }

    override fun getLayoutId(): Int = R.layout.activity_edit_user_info2

    override fun initView() {
        // Created once here and shared by the whole upload chain, so later steps can show and
        // dismiss the same dialog.
        loadingDialog = LoadingDialog(this)
        mDataBinding.toolbar.ivBack.setOnClickListener { onBackClick(it) }
        mDataBinding.toolbar.tvTitle.text = "编辑资料"
        bindUserInfo()
    }

    override fun initDataObserver() {}

    /* ---------------- 点击回调 ---------------- */

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onAvatarClick(view: View) {
        val tipDialog = DialogHelper.showTipDialog(this)
        FileUtils.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) { result ->
            tipDialog.dismiss()
            // A result of 1 is treated as permission granted. Any other value ends the flow, and
            // the tip dialog is dismissed either way.
            if (result != 1) return@requestPermissions

            val intent = Intent(Intent.ACTION_PICK).apply {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
            photoPic.launch(intent)
        }
    }

    private fun onNicknameClick(view: View) {
        // Nickname editing passes 1 to UserEditThreeActivity, and description editing passes 2.
        UserEditThreeActivity.start(this, 1)
    }

    private fun onDescriptionClick(view: View) {
        UserEditThreeActivity.start(this, 2)
    }

    /* ---------------- 结果回调 ---------------- */

    private fun onPhotoPicked(result: ActivityResult) {
        // A cancelled pick or a missing URI returns quietly, before the loading dialog is shown.
        if (result.resultCode != Activity.RESULT_OK) return
        val uri = result.data?.data ?: return
        val path = FileUtils.getPathFromUri(this, uri)
        if (TextUtils.isEmpty(path)) {
            showToast("获取相册图片失败"); return
        }
        val file = File(path)
        // The file is validated before loadingDialog.show(), so a bad path only shows a toast and
        // never leaves the dialog open.
        if (!(file.exists() && file.isFile && file.canRead())) {
            showToast("获取相册图片失败"); return
        }

        loadingDialog?.show()

        // The network calls run on IO. Their results are sent through mHandler rather than
        // touching views here.
        launch(Dispatchers.IO) {
            runCatching { getApiService().getOssConfig(HashMap<String, String>()) }.onSuccess { resp ->
                if (resp.code == "200") {
                    AliyunOssUploader.uploadFile(
                        this@EditUserInfoActivity,
                        file,
                        resp.data
                    ) { url, success ->
                        mHandler.sendMessage(
                            mHandler.obtainMessage(
                                if (success) 1 else 2,
                                url
                            )
                        )
                    }
                } else {
                    // Falls back to the generic text when the server sends an empty or null msg.
                    val msg = if (!TextUtils.isEmpty(resp.msg)) resp.msg else "网络请求失败！"
                    mHandler.sendMessage(mHandler.obtainMessage(2, msg))
                }
            }.onFailure {
                mHandler.sendMessage(mHandler.obtainMessage(2, "网络请求失败！"))
            }
        }
    }

    /**
     * Message 1 leaves the loading dialog open because postImage continues the work. Only messages
     * 2 and 3 dismiss it.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> { // OSS 上传成功
                val url = msg.obj as String
                postImage(url)
            }
            2 -> { // 失败
                val err = msg.obj as String
                loadingDialog?.dismiss()
                showToast(err)
            }
            3 -> { // 更新头像成功
                val url = msg.obj as String
                // Uses the same request options as bindUserInfo: an error placeholder, full disk
                // caching and a circular crop.
                Glide.with(mDataBinding.ivAvatar)
                    .applyDefaultRequestOptions(
                        RequestOptions().run {
                            error(R.mipmap.ic_user_not_login)
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            circleCrop()
                        }
                    )
                    .load(url)
                    .into(mDataBinding.ivAvatar)
                loadingDialog?.dismiss()
            }
        }
        // Always hands the message on to the base class after the local handling.
        return super.handleMessage(msg)
    }

    override fun regEvent(): Boolean = true

    /**
     * Rebinds from UserManager on the main thread whenever a LoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanned(event: LoginEvent) = bindUserInfo()

    private fun bindUserInfo() {
        val bean: UserBean? = UserManager.getInstance().getUserInfo()
        // When no user is stored, nothing is bound and no click listeners are set, so all edit
        // actions stay inert.
        bean?.let {
            // Empty values clear the text, so a rebind never leaves stale text from an earlier
            // user.
            if (!TextUtils.isEmpty(it.descr)) mDataBinding.tvDescr.text = it.descr.trim()
            else mDataBinding.tvDescr.text = ""

            if (!TextUtils.isEmpty(it.nickname)) mDataBinding.tvNickname.text = it.nickname.trim()
            else mDataBinding.tvNickname.text = ""

            // With no URL the avatar view keeps whatever it already shows.
            if (!TextUtils.isEmpty(it.headimgurl)) {
                Glide.with(mDataBinding.ivAvatar)
                    .applyDefaultRequestOptions(
                        RequestOptions().run {
                            error(R.mipmap.ic_user_not_login)
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            circleCrop()
                        }
                    )
                    .load(it.headimgurl)
                    .into(mDataBinding.ivAvatar)
            }

            /* 直接交给 View 点击监听 */
            mDataBinding.ivAvatar.setOnClickListener { v -> onAvatarClick(v) }
            // The listeners are set again on each bind and replace the previous ones.
            mDataBinding.llNickname.setOnClickListener { v -> onNicknameClick(v) }
            mDataBinding.llDescr.setOnClickListener { v -> onDescriptionClick(v) }
        }
    }

    private fun postImage(imgUrl: String) {
        launch(Dispatchers.IO) {
            runCatching {
                getApiService().updateUserInfo(
                    HashMap<String, String>().apply { put("headImgUrl", imgUrl) }
                )
            }.onSuccess { resp ->
                if (resp?.code == "200") {
                    // The stored user is updated only after the server answers "200", so the local
                    // copy does not get ahead of the server.
                    UserManager.getInstance().updateUserInfo(1, imgUrl)
                    mHandler.sendMessage(mHandler.obtainMessage(3, imgUrl))
                } else {
                    // resp may be null. A null response or an empty msg both fall back to the
                    // generic error.
                    val err = if (!TextUtils.isEmpty(resp?.msg)) resp!!.msg else "网络请求失败！"
                    mHandler.sendMessage(mHandler.obtainMessage(2, err))
                }
            }.onFailure {
                mHandler.sendMessage(mHandler.obtainMessage(2, "网络请求失败！"))
            }
        }
    }

    override fun getStatusBarView(): View = mDataBinding.toolbar.vStatusBar
}
