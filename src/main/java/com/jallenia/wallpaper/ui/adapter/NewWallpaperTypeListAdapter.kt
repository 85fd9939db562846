/*
 * Binds wallpaper records wrapped in MultiItemWrapper into rows of view type 1 and hands view type
 * 2 to the base adapter. useUrl picks whether each image loads from the record's url or its
 * coverUrl, and taps are reported through the inherited adItemCallback.
 */
package com.jallenia.wallpaper.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import unnamed.MultiItemWrapper
import unnamed.debounceClick

class NewWallpaperTypeListAdapter(
    val activity: FragmentActivity,
    private val useUrl: Boolean,
    baseViewModel: BaseViewModel<*>
) : BaseAdMultiItemQuickAdapter(baseViewModel) {

    init {
        // 列表的基础布局
        addItemType(
            1,
            com.prisanex.theme.R.layout.item_wallpaper_type
        )
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemWrapper) {
        when (holder.itemViewType) {
            1 -> {
                val ivWallpaper = holder.itemView.findViewById<ImageView>(com.prisanex.theme.R.id.iv_wallpaper)
                val tvName = holder.itemView.findViewById<TextView>(com.jallenia.ad.R.id.tv_name)
                // Type 1 rows must wrap a FreewallpaperDiscoverTabRecord; any other payload makes
                // this cast throw.
                val record = item.getData() as FreewallpaperDiscoverTabRecord
                Glide.with(holder.itemView.context).load(if(useUrl) record.url else record.coverUrl).error(com.prisanex.theme.R.mipmap.ic_image_loding)
                    .into(ivWallpaper)
                tvName.text = record.name
                //壁纸点击
                holder.itemView.debounceClick {
                    // The position is looked up at tap time, so it reflects inserts or removals
                    // made since binding.
                    adItemCallback?.invoke(item,getItemPosition(item))
                }
            }
            2 -> {
                super.convert(holder, item)
            }
        }
    }

}
