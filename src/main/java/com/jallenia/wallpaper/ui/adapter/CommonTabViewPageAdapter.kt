/*
 * Binds a plain list of wallpaper models to a data-bound item layout using BaseQuickAdapter, with
 * no ad slots mixed in. Each item's url is loaded by Glide into the layout's image view with
 * 25-pixel rounded corners, centre crop and the same loading image as placeholder and error.
 */
package com.jallenia.wallpaper.ui.adapter

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemCommonTabViewpageLayoutBinding
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R

/**
 *@Description 显示头部viewpage的Adapter
 */
class CommonTabViewPageAdapter(val activity: FragmentActivity):
    BaseQuickAdapter<BaseWallpaperModel,BaseDataBindingHolder<ItemCommonTabViewpageLayoutBinding>>(R.layout.item_common_tab_viewpage_layout) {
    override fun convert(
        holder: BaseDataBindingHolder<ItemCommonTabViewpageLayoutBinding>,
        item: BaseWallpaperModel
    ) {
        // When the holder carries no binding the item is left unbound and no image is loaded.
        holder.dataBinding?.apply {
            // The binding's image view is nullable, so a layout variant without it skips the load
            // instead of crashing.
            ivContent?.let {
                Glide.with(it)
                    .applyDefaultRequestOptions(RequestOptions()
                        .transform(RoundedCorners(25))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .centerCrop()
                        .error(R.mipmap.ic_image_loding)
                        .placeholder(R.mipmap.ic_image_loding)
                    )
                    .load(item.url)
                    .into(it)
            }
        }
    }
}
