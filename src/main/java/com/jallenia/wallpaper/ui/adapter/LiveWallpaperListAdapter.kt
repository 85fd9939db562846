/*
 * Shows a multi-type list in which each item is either a live wallpaper video cover (type 1) or a
 * feed ad slot (type 2). The library picks the layout registered for the item's type, and convert
 * then fills it. Video items get their cover image through Glide and their collect count as text.
 * Ad items ask the hosting activity for a feed ad, but only while the owning fragment is visible.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.model.LiveWallpaperMultilItem
import com.prisanex.theme.R

/**
 * The fragment is kept only so that convert can check whether it is visible before loading an ad.
 */
class LiveWallpaperListAdapter(private val fragment: BaseLazyFragment<*,*>) : BaseMultiItemQuickAdapter<LiveWallpaperMultilItem, BaseViewHolder>()  {

    init {
        // 1: video item, 2: ad item
        addItemType(1, R.layout.item_wallpaper_video_layout)
        addItemType(2, R.layout.item_common_ad_layout)
    }

    override fun convert(holder: BaseViewHolder, item: LiveWallpaperMultilItem) {
        when (holder.itemViewType) {
            1 -> {
                val thumbImageView = holder.itemView.findViewById<ImageView>(R.id.item_wallpaper_video)
                // The options are set as defaults on this view's request manager, so the error
                // image, placeholder and full disk caching also apply to any later Glide load made
                // through it.
                Glide.with(thumbImageView).applyDefaultRequestOptions(
                    RequestOptions()
                        .centerCrop()
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.mipmap.ic_image_loding)
                        .placeholder(R.mipmap.ic_image_loding)
                ).load(item.videoItemBean.coverUrl)
                    .transition(DrawableTransitionOptions.withCrossFade()) // 配置过度动画
                    .into(thumbImageView)
                // This view id comes from the com.jallenia.tools R class, not this module's R, so the
                // video layout must contain that view.
                holder.itemView.findViewById<TextView>(com.jallenia.tools.R.id.tvLikeCount).text = item.videoItemBean.collectNum
            }
            2 -> {
                val adLayout = holder.getView<ViewGroup>(R.id.fl_ad)
                // When the fragment is hidden, ad slots are bound without requesting an ad. The
                // context must be a BaseActivity, otherwise the cast throws ClassCastException.
                if (fragment.isFragmentVisible) {
                    (context as BaseActivity<*, *>).showFeedAd(adLayout, "VideoAdAdapter")
                }
            }
        }
    }


}
