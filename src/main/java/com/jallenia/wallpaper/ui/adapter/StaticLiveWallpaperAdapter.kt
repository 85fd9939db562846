/*
 * Binds each BaseWallpaperModel into item_static_live_wallpaper_layout through BaseQuickAdapter,
 * which calls convert once per row with a data-binding holder; convert loads the thumbnail with
 * Glide and shows the model's name.
 */
package com.jallenia.wallpaper.ui.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemStaticLiveWallpaperLayoutBinding
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R

class StaticLiveWallpaperAdapter : BaseQuickAdapter<BaseWallpaperModel, BaseDataBindingHolder<ItemStaticLiveWallpaperLayoutBinding>>(R.layout.item_static_live_wallpaper_layout){

    override fun convert(
        holder: BaseDataBindingHolder<ItemStaticLiveWallpaperLayoutBinding>,
        item: BaseWallpaperModel
    ) {
        // The image is bound only when the binding and its image view exist; the same loading
        // drawable serves as both placeholder and error image.
        holder.dataBinding?.image?.let {
            Glide.with(it).applyDefaultRequestOptions(
                RequestOptions()
                    .error(R.mipmap.ic_image_loding)
                    .placeholder(R.mipmap.ic_image_loding)
            ).load(item.thumbRes).into(it)
        }


        // The name view is looked up by id rather than through the binding, and is skipped if the
        // layout has no such view.
        holder.itemView.findViewById<TextView>(R.id.tv)?.let {
            it.text = item.name
        }
    }
}
