package com.jallenia.wallpaper.ui.activity

import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityFeedbackBinding
import com.prisanex.theme.R

/**
 * Feedback: a topic (t1..t3) and a text; submitting thanks the user and closes.
 */
class FeedBackActivity : BaseActivity<BaseViewModel<*>, ActivityFeedbackBinding>() {
    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
        mDataBinding.topBar.setTitle("意见反馈")
        listOf(mDataBinding.t1, mDataBinding.t2, mDataBinding.t3).forEach { topic ->
            topic.setOnClickListener { v -> listOf(mDataBinding.t1, mDataBinding.t2, mDataBinding.t3).forEach { it.isSelected = it == v } }
        }
        mDataBinding.btnSubmit.setOnClickListener {
            if (mDataBinding.etContent.text.isNullOrBlank()) {
                showToast("请输入反馈内容")
            } else {
                showToast("提交成功，感谢您的反馈")
                finish()
            }
        }
    }

    override fun initDataObserver() {}
}
