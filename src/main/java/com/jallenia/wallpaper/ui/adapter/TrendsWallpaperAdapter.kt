/*
 * Binds BaseWallpaperModel items into item_trend_wallpaper_layout rows through BaseQuickAdapter's
 * data-binding holder. convert loads each item's thumbRes into the row's image with Glide, using
 * 25-pixel rounded corners, automatic disk caching and one drawable as both placeholder and error
 * image.
 */
package com.jallenia.wallpaper.ui.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemTrendWallpaperLayoutBinding
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R

class TrendsWallpaperAdapter :
    BaseQuickAdapter<BaseWallpaperModel,
            BaseDataBindingHolder<ItemTrendWallpaperLayoutBinding>>(R.layout.item_trend_wallpaper_layout) {

    override fun convert(
        holder: BaseDataBindingHolder<ItemTrendWallpaperLayoutBinding>,
        item: BaseWallpaperModel
    ) {
        // dataBinding and ivImage are both nullable, and if either is absent the row is left
        // without a load.
        holder.dataBinding?.ivImage?.let { ivImage ->
            Glide.with(ivImage)
                .applyDefaultRequestOptions(
                    RequestOptions().transform(RoundedCorners(25))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.mipmap.ic_image_loding)
                        .placeholder(R.mipmap.ic_image_loding)
                )
                .load(item.thumbRes)
                .into(ivImage)
        }
    }
}
