/*
 * Banner adapter that loads each BannerModel's url into the holder's image view with Glide; it
 * starts with no data of its own.
 */
package com.jallenia.wallpaper.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jallenia.wallpaper.model.BannerModel
import com.prisanex.theme.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class MyBannerImageAdapter protected constructor() :
    BannerImageAdapter<BannerModel>(null) {

    /**
     * Does nothing for a null holder. Otherwise the image is cached on disk both as source data
     * and as the transformed result, and the loading image serves as placeholder and error image.
     */
    override fun onBindView(
        holder: BannerImageHolder?,
        data: BannerModel,
        position: Int,
        pageSize: Int
    ) {
        holder?.let {
            Glide.with(it.imageView)
                .applyDefaultRequestOptions(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).error(R.mipmap.ic_image_loding)
                        .placeholder(R.mipmap.ic_image_loding)
                )
                .load(data.url)
                .into(it.imageView)
        }
    }
}
