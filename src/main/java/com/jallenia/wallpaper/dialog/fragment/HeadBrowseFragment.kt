/*
 * Shows one avatar image in a lazily loaded fragment, using a path or URL string passed in the
 * arguments. newInstance stores the string under "INDEX_PATH", initView copies it into indexPath,
 * and lazyLoadData then loads it into the bound image view with Glide, or shows a short toast when
 * the string is empty.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentHeadBrowseBinding
import com.didichuxing.doraemonkit.util.ToastUtils
import com.prisanex.theme.R

/**
 * "浏览图片-头像"
 */
class HeadBrowseFragment : BaseLazyFragment<BaseViewModel<*>, FragmentHeadBrowseBinding>() {

    /**
     * Stays empty if the fragment was built without newInstance or with an empty path, and
     * lazyLoadData then takes the toast branch instead of loading.
     */
    private var indexPath: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_head_browse

    companion object HeadBrowseFactory {
        fun newInstance(path: String) = HeadBrowseFragment().apply {
            arguments = Bundle().apply {
                putString("INDEX_PATH", path)
            }
        }
    }

    override fun initView() {
        arguments?.let {
            // The two-argument getString returns the empty default when the key is absent, so
            // indexPath never becomes null.
            indexPath = it.getString("INDEX_PATH","")
        }
    }

    override fun lazyLoadData() {
        if(!TextUtils.isEmpty(indexPath)){
            val options = RequestOptions().centerCrop()//Glide 内置变化类型中的一个
                .centerInside()
                .transform(
                    RoundedCorners(
                        10
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()

            // The options become this request manager's defaults; DiskCacheStrategy.ALL caches
            // both the source and the transformed image on disk, and the cross-fade animates the
            // image in once it loads.
            Glide.with(binding.imageView)
                .applyDefaultRequestOptions(options)
                .load(indexPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imageView)

        }else{
            ToastUtils.showShort("数据传入错误")
        }

    }

    override fun initDataObserver() {
    }

}
