/*
 * Shows Records names as a selectable list. The row whose layout position equals selectedPosition
 * gets dark text and a visible indicator. Every other row gets grey text and its indicator set to
 * GONE.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemLiveWallpaperTypeLayoutBinding
import com.jallenia.wallpaper.model.Records
import com.prisanex.theme.R
import unnamed.ColorUtils

class LiveWallpaperAdapter : BaseQuickAdapter<Records, BaseDataBindingHolder<ItemLiveWallpaperTypeLayoutBinding>>(
    R.layout.item_live_wallpaper_type_layout){
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private var selectedPosition = 0

    /**
     * 设置选中的位置
     */
    public fun setSelectedPosition(position: Int) {
        // Only stores the position; the highlight changes only when rows are bound again, for
        // example after the caller calls notify.
        selectedPosition = position
    }
    override fun convert(
        holder: BaseDataBindingHolder<ItemLiveWallpaperTypeLayoutBinding>,
        item: Records
    ) {
        val binding = holder.dataBinding
        if (binding != null) {
            binding.name.text = item.name
            // Compares against layoutPosition, the row's current place on screen, and not against
            // the item's data.
            if (selectedPosition == holder.layoutPosition) {
                binding.name.setTextColor(ColorUtils.parseColor("#333333"))
                binding.indicator.visibility = View.VISIBLE
            } else {
                binding.name.setTextColor(ColorUtils.parseColor("#999999"))
                binding.indicator.visibility = View.GONE
            }
        }
    }
}
