/*
 * Binds each BaseWallpaperModel into item_static_wallpaper_layout through BaseQuickAdapter, which
 * calls convert once per row with a data-binding holder; only the thumbnail is shown.
 */
package com.jallenia.wallpaper.ui.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemStaticWallpaperLayoutBinding
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R

class StaticWallpaperAdapter : BaseQuickAdapter<BaseWallpaperModel, BaseDataBindingHolder<ItemStaticWallpaperLayoutBinding>>(R.layout.item_static_wallpaper_layout) {


    override fun convert(
        holder: BaseDataBindingHolder<ItemStaticWallpaperLayoutBinding>,
        item: BaseWallpaperModel
    ) {
        // Glide shows the loading drawable while thumbRes loads and again if loading fails;
        // nothing is bound when the binding or its image view is null.
        holder.dataBinding?.image?.let {
            Glide.with(it).applyDefaultRequestOptions(
                RequestOptions()
                    .error(R.mipmap.ic_image_loding)
                    .placeholder(R.mipmap.ic_image_loding)
            ).load(item.thumbRes).into(it)
        }
    }

}
