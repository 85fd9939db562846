/*
 * Shows copy-writing category names as tabs. The tab whose layout position equals the stored
 * selected index is drawn in the highlight colour at 16sp, and every other tab in grey at 14sp.
 */
package com.jallenia.wallpaper.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemCopyTxtTypeLayoutBinding
import com.jallenia.wallpaper.model.CopyWritingClassListRecord
import com.prisanex.theme.R
import unnamed.parseColor

class CopyTxtTypeAdapter :
    BaseQuickAdapter<CopyWritingClassListRecord, BaseDataBindingHolder<ItemCopyTxtTypeLayoutBinding>>(
        R.layout.item_copy_txt_type_layout,
    ) {
    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    private var selectedPosition = 0

    /**
     * Only stores the index. The caller must notify the old and new rows, or the whole list,
     * before the styles change on screen.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseDataBindingHolder<ItemCopyTxtTypeLayoutBinding>, item: CopyWritingClassListRecord) {
        val binding = holder.dataBinding ?: return
        
        // 设置标签名称
        binding.typeText.text = item.name
        
        // 根据选中状态设置样式
        val isSelected = selectedPosition == holder.layoutPosition
        
        if (isSelected) {
            binding.typeText.setTextColor("#9942FF".parseColor())
            binding.typeText.textSize = 16f
        } else {
            binding.typeText.setTextColor("#636363".parseColor())
            binding.typeText.textSize = 14f
        }
    }
}
