/*
 * Shows a list that mixes rounded wallpaper images with feed ad slots, using the item type of each
 * HeadAndEmojiMultiItem. Image rows load the item's url through Glide. Ad rows ask the host
 * BaseActivity to fill a container, but only while the owning lazy fragment is visible.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.model.HeadAndEmojiMultiItem
import com.prisanex.theme.R

class HeadAndEmojiListAdapter(private val fragment: BaseLazyFragment<*, *>) :
    BaseMultiItemQuickAdapter<HeadAndEmojiMultiItem, BaseViewHolder>() {

    /**
     * Each item's type must be 1 for an image row or 2 for an ad row, matching these layouts.
     */
    init {
        addItemType(
            1,
            R.layout.item_common_tab_viewpage_layout
        )
        addItemType(
            2,
            R.layout.item_common_ad_layout
        )
    }

    override fun convert(holder: BaseViewHolder, item: HeadAndEmojiMultiItem) {
        val itemViewType = holder.itemViewType
        when (itemViewType) {
            1 -> {
                val shapeImageView = holder.getView<ImageView>(com.jallenia.ad.R.id.iv_content)
                // RoundedCorners(25) uses pixels. The same image serves as both the placeholder
                // and the error image.
                Glide.with(shapeImageView).applyDefaultRequestOptions(
                    RequestOptions()
                        .transform(RoundedCorners(25))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .fitCenter()
                        .error(R.mipmap.ic_image_loding)
                        .placeholder(R.mipmap.ic_image_loding)
                ).load(item.baseWallpaperModel.url).into(shapeImageView)
            }
            2 ->{
                val viewGroup = holder.getView<ViewGroup>(R.id.fl_ad)
                // No listener or exposure flag is kept here, so while the fragment is visible each
                // bind of an ad row calls showFeedAd again. The adapter's context must be a
                // BaseActivity for the cast to work.
                if (fragment.isFragmentVisible){
                    (context as BaseActivity<*, *>).showFeedAd(viewGroup,
                        "VideoAdAdapter")
                }

            }
        }
    }
}
