/*
 * Binds each RecommendWallpaperModel into a row: it loads item.url as the cover and writes
 * countLike into the like counter. Holders are non-recyclable, so the like row revealed for
 * home-page items stays with that row and is not reused for another item.
 */
package com.jallenia.wallpaper.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.tools.R
import com.jallenia.wallpaper.model.RecommendWallpaperModel

/**
 * Rows use item_newest_video, the layout holding the cover, the like row and its count.
 */
class RecommendWallpaperAdapter protected constructor() :
    BaseQuickAdapter<RecommendWallpaperModel, BaseViewHolder>(R.layout.item_newest_video) {

    override fun convert(holder: BaseViewHolder, item: RecommendWallpaperModel) {
        holder.setIsRecyclable(false)
        if (item.isFromHomePage) {
            val llLike: LinearLayout = holder.getView(R.id.llLike)
            llLike.visibility = View.VISIBLE
        }
        val cover: ImageView = holder.itemView.findViewById(com.prisanex.theme.R.id.iv_video_cover)

        // The Glide options are a 25-pixel RoundedCorners transform, center crop, automatic disk
        // caching and a cross-fade; unlike NewestVideoAdapter, no placeholder or error image is
        // set here.
        Glide.with(holder.itemView.context)
            .applyDefaultRequestOptions(
                RequestOptions().transform(
                    RoundedCorners(25)
                ).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop()
            )
            .load(item.url).transition(DrawableTransitionOptions.withCrossFade()).into(cover)
        // The count is set as text even when the like row stays hidden.
        holder.setText(R.id.tvLikeCount, item.countLike.toString())
    }
}
