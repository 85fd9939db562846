/*
 * Binds each HotGroup to its row, showing its name, its collect count and a center-cropped Glide
 * image loaded from its url.
 */
package com.jallenia.wallpaper.ui.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.base.data.bean.HotGroup
import com.jallenia.wallpaper.databinding.ItemHotGroupLayoutBinding
import com.prisanex.theme.R

class HotGroupAdapter :
    BaseQuickAdapter<HotGroup, BaseDataBindingHolder<ItemHotGroupLayoutBinding>>
        (R.layout.item_hot_group_layout) {
    override fun convert(
        holder: BaseDataBindingHolder<ItemHotGroupLayoutBinding>,
        item: HotGroup
    ) {
        val binding = holder.dataBinding
        // When the holder has no data binding, the row is left unbound.
        if (binding != null) {
            // The count is turned into a string first, so setText treats it as text and not as a
            // resource id.
            binding.collectNum.text = item.collectNum.toString()
            Glide.with(binding.image)
                .load(item.url)
                .centerCrop()
                .into(binding.image)
            binding.name.text = item.name
        }
    }

}
