/*
 * Feeds BannerModel items to a banner. Each page is a RoundedCornerImageView built in code and
 * center-cropped, and onBindView loads that item's url into it with Glide.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jallenia.wallpaper.model.BannerModel
import com.jallenia.wallpaper.view.weight.RoundedCornerImageView
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(listData: List<BannerModel>) : BannerAdapter<BannerModel, ImageHolder>(listData) {

    override fun onBindView(holder: ImageHolder, data: BannerModel, position: Int, size: Int) {
        Glide.with(holder.imageView.context)
            .load(data.url)
            .into(holder.imageView)

    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = RoundedCornerImageView(parent.context)
        // The view is built in code with no layout file, so its size must be set here;
        // MATCH_PARENT makes it fill the page.
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP;
        return ImageHolder(imageView)
    }
}
