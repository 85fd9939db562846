/*
 * Lets the user edit one profile field, either the nickname or the description, chosen by the mode
 * given to newInstance and read back in onCreate. lazyLoadData shows only the matching input and
 * pre-fills it from the cached user. The submit button then sends the text to the update API on an
 * IO coroutine. The outcome returns to the main thread through handler, which hides the loading
 * dialog, shows a toast and, on success, leaves the screen.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentUserTypeEditBinding
import com.jallenia.wallpaper.view.weight.LoadingDialog
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.UserManager
import unnamed.apiService
import unnamed.throttleClick

class UserTypeEditFragment : BaseLazyFragment<BaseViewModel<*>, FragmentUserTypeEditBinding>() {

    // 1 edits the nickname, 2 edits the description
    private var type = 0
    /**
     * Shown when a request starts and dismissed only inside the handler callback, so every path
     * that ends a request must post a message or the dialog stays up.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Bridges the background coroutine to the main looper, because views and toasts must be
     * touched on the main thread.
     */
    private var handler: Handler? = null
    companion object {

        private const val MY_TYPE_KEY = "MY_TYPE_KEY"

        /**
         * For example, newInstance(1) stores 1 under MY_TYPE_KEY, onCreate sets type to 1, and the
         * screen edits and submits the nickname.
         */
        fun newInstance(type: Int): UserTypeEditFragment {
            val fragment = UserTypeEditFragment()
            val bundle = Bundle()
            bundle.putInt(MY_TYPE_KEY, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_type_edit

    override fun initView() {
        loadingDialog = LoadingDialog(requireContext())
        // Messages carry the toast text; what == 1 means the submit succeeded
        handler = Handler(requireContext().mainLooper) { msg ->
            val text = msg.obj as String
            loadingDialog?.dismiss()
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.showShort(text)
            }
            // Failures are posted with what 2, so the screen stays open and the user can retry.
            if (msg.what == 1) {
                requireActivity().onBackPressed()
            }
            // Returning false marks the message as not consumed by this callback, so Handler also
            // passes it on to handleMessage.
            false
        }
    }

    override fun lazyLoadData() {

        val userBean = UserManager.instance.userBean

        // For any other type, both inputs keep their default visibility and nothing is pre-filled.
        if (type == 1) {
            mDataBinding.etDescr.visibility = View.GONE
            mDataBinding.etNickname.visibility = View.VISIBLE
            if (userBean != null && !TextUtils.isEmpty(userBean.nickname)) {
                mDataBinding.etNickname.text.append(userBean.nickname)
            }
        } else if (type == 2) {
            mDataBinding.etDescr.visibility = View.VISIBLE
            mDataBinding.etNickname.visibility = View.GONE
            if (userBean != null && !TextUtils.isEmpty(userBean.descr)) {
                mDataBinding.etDescr.text.append(userBean.descr)
            }
        }


        mDataBinding.rlUserSubmit.throttleClick(200L) {
            if (type == 1) {
                val content = mDataBinding.etNickname.text.toString()
                postSubmit(content)
            } else if (type == 2) {
                val content = mDataBinding.etDescr.text.toString()
                postSubmit(content)
            }else{
                ToastUtils.showShort("传值异常")
            }
        }
    }

    override fun initDataObserver() {
    }
    private fun postSubmit(content: String){
        // Empty text is rejected before the dialog shows or a request starts; text made only of
        // spaces has a non-zero length and passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容!")

        } else {
            loadingDialog?.show()
            launch(Dispatchers.IO) {
                val params = HashMap<String, String>()
                if (type == 1) {
                    params["nickname"] = content
                } else if (type == 2) {
                    params["descr"] = content
                }
                // Any exception thrown by the call becomes a failure result, so it reaches
                // onFailure instead of escaping the coroutine.
                val result = runCatching {
                    apiService().updateUserInfo(params)
                }

                result.onSuccess { response ->
                    if (response.code == "200") {

                        if (type == 1) {
                            // The cached user is updated only after the server accepts the change;
                            // type 1 writes field 2 and type 2 writes field 3.
                            UserManager.instance.saveUserField(2, content)
                        } else if (type == 2) {
                            UserManager.instance.saveUserField(3, content)
                        }
                        handler?.run {
                            sendMessage(obtainMessage(1, "提交成功！"))
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.msg)) {
                            handler?.run {
                                sendMessage(obtainMessage(2, response.msg))
                            }
                        } else {
                            handler?.run {
                                sendMessage(obtainMessage(2, "网络请求失败！"))
                            }
                        }
                    }
                }
                result.onFailure {
                    handler?.run {
                        sendMessage(obtainMessage(2, "网络请求失败！"))
                    }
                }
            }
        }
    }

    override fun regEvent(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, type stays 0, and submitting then shows only the mode error toast.
        arguments?.let {
            type = it.getInt(MY_TYPE_KEY)
        }
    }
}
