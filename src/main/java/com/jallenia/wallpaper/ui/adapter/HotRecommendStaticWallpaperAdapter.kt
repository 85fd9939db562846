/*
 * Binds each BaseWallpaperModel to a row that shows its url image through Glide. The image has
 * rounded corners of radius 25, is center-cropped and uses automatic disk caching. The loading
 * image is shown as the placeholder and again if the load fails.
 */
package com.jallenia.wallpaper.ui.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemHotRecommendStaticWallpaperLayoutBinding
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R

class HotRecommendStaticWallpaperAdapter :
    BaseQuickAdapter<BaseWallpaperModel, BaseDataBindingHolder<ItemHotRecommendStaticWallpaperLayoutBinding>>
(R.layout.item_hot_recommend_static_wallpaper_layout) {
    override fun convert(
        holder: BaseDataBindingHolder<ItemHotRecommendStaticWallpaperLayoutBinding>,
        item: BaseWallpaperModel
    ) {

        // With no data binding, or no image view in the binding, the row is skipped without
        // loading anything.
        val binding = holder.dataBinding
        if (binding != null) {
            val image = binding.image
            if (image != null) {
                // applyDefaultRequestOptions sets these options as defaults on the request manager
                // fetched for this view, and load(item.url) then uses them.
                Glide.with(image)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                        .transform(RoundedCorners(25))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .error(R.mipmap.ic_image_loding)
                            .placeholder(R.mipmap.ic_image_loding))
                    .load(item.url)
                    .into(image)
            }
        }
    }

}
