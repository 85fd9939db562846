/*
 * Binds each NewestVideoModel to the same row layout the static wallpaper adapter uses. It loads
 * the model's cover image, not a video, with Glide. The image has rounded corners of radius 25,
 * automatic disk caching, center crop and the loading image as both placeholder and error image.
 */
package com.jallenia.wallpaper.ui.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemHotRecommendStaticWallpaperLayoutBinding
import com.jallenia.wallpaper.model.NewestVideoModel
import com.prisanex.theme.R

class HotRecommendTrendsWallpaperAdapter :
    BaseQuickAdapter<NewestVideoModel, BaseDataBindingHolder<ItemHotRecommendStaticWallpaperLayoutBinding>>
(R.layout.item_hot_recommend_static_wallpaper_layout) {
    override fun convert(
        holder: BaseDataBindingHolder<ItemHotRecommendStaticWallpaperLayoutBinding>,
        item: NewestVideoModel
    ) {
        // Returns quietly when either the binding or its image view is missing.
        val binding = holder.dataBinding
        if (binding != null) {
            val image = binding.image
            if (image != null) {
                Glide.with(image)
                    .applyDefaultRequestOptions(
                        RequestOptions().transform(RoundedCorners(25))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .error(R.mipmap.ic_image_loding)
                            .placeholder(R.mipmap.ic_image_loding))
                    .load(item.cover)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image)
            }
        }
    }

}
