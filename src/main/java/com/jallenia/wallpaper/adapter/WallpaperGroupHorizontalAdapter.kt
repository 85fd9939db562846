/*
 * Shows a list of image URL strings as a horizontal row of images. Each row hides the layout's
 * header view and loads its URL with Glide into a rounded, center-cropped image view.
 */
package com.jallenia.wallpaper.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.ScreenUtil
import com.prisanex.theme.R

/**
 * 组图横向图片adapter
 */
class WallpaperGroupHorizontalAdapter(list: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wallpaper_group_image_layout, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setGone(R.id.headView, true)
        val imageView =holder.getView<ImageView>(R.id.item_wallpaper_group_type)
        // The corner radius is 10 dp, converted to pixels with the view's context.
        // DiskCacheStrategy.ALL caches both the source image and the transformed result.
        Glide.with(imageView).applyDefaultRequestOptions(RequestOptions().fitCenter()
            .transform(RoundedCorners(ScreenUtil.dp2px(10, imageView.context)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()).load(item).into(imageView)
    }

}
