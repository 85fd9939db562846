/*
 * Binds each NewestVideoModel into an item_newest_video row: the cover goes through Glide, and the
 * name and like count are set as text. The isFromHomePage flag picks between two looks. Home-page
 * items reveal the like row. Other items get a fixed-size cover, a wrap-content card and a hidden
 * tips row. Each holder is marked non-recyclable, so these per-item view changes stay with the row
 * they were made for.
 */
package com.jallenia.wallpaper.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.tools.R
import com.jallenia.wallpaper.model.NewestVideoModel
import unnamed.ScreenUtils

class NewestVideoAdapter(mData: MutableList<NewestVideoModel>) :
    BaseQuickAdapter<NewestVideoModel, BaseViewHolder>(R.layout.item_newest_video, mData) {

    override fun convert(holder: BaseViewHolder, item: NewestVideoModel) {
        // Keeping this holder out of the recycled pool means the visibility and size changes below
        // are not carried over to a row bound for another item.
        holder.setIsRecyclable(false)
        if (item.isFromHomePage) {
            val llLike: LinearLayout = holder.getView(R.id.llLike)
            llLike.visibility = View.VISIBLE
        }

        // The options set a 15-pixel RoundedCorners transform, center cropping and automatic disk
        // caching, with the loading mipmap as both placeholder and error image; the cover then
        // cross-fades in.
        Glide.with(holder.itemView.context)
            .applyDefaultRequestOptions(
                RequestOptions()
                    .transform(RoundedCorners(15))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .error(com.prisanex.theme.R.mipmap.ic_image_loding)
                    .placeholder(com.prisanex.theme.R.mipmap.ic_image_loding)
            )
            .load(item.cover)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.itemView.findViewById<ImageView>(com.prisanex.theme.R.id.iv_video_cover))

        if (!item.isFromHomePage) {
            val coverCard: View = holder.getView<CardView>(R.id.fl_video_cover)
            val params = coverCard.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            coverCard.layoutParams = params

            holder.itemView.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            val cover: ImageView = holder.itemView.findViewById(com.prisanex.theme.R.id.iv_video_cover)
            cover.adjustViewBounds = true
            val coverParams = cover.layoutParams
            // The cover gets a third of ScreenUtils.getScreenWidth() and a fifth of
            // getScreenHeight(), each less 10; with 1080 and 2400 that gives 350 by 470.
            coverParams.width = ScreenUtils.getScreenWidth() / 3 - 10
            coverParams.height = ScreenUtils.getScreenHeight() / 5 - 10
            cover.layoutParams = coverParams
        }

        holder.setText(com.jallenia.ad.R.id.tv_name, item.name)
        // The count is written whether or not llLike was made visible above.
        holder.setText(R.id.tvLikeCount, item.collectNum.toString())
    }
}
