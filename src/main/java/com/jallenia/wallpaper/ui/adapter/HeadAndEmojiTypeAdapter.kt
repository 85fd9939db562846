/*
 * Renders a row of category name labels and highlights the one at selectedPosition with a purple,
 * larger 16sp text. All other labels use grey 14sp text.
 */
package com.jallenia.wallpaper.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.wallpaper.databinding.ItemCopyTxtTypeLayoutBinding
import com.jallenia.wallpaper.model.MRecord
import com.prisanex.theme.R

import unnamed.ColorUtils

class HeadAndEmojiTypeAdapter :
    BaseQuickAdapter<MRecord, BaseDataBindingHolder<ItemCopyTxtTypeLayoutBinding>>(R.layout.item_copy_txt_type_layout) {

    /**
     * Defaults to 0, so the first row is highlighted until a caller changes it.
     */
    private var selectedPosition = 0

    /**
     * This only stores the index. Rows change color when they are bound again, so the caller must
     * refresh the affected items.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun convert(
        holder: BaseDataBindingHolder<ItemCopyTxtTypeLayoutBinding>,
        item: MRecord,
    ) {
        val bind = holder.dataBinding ?: return
        bind.typeText.text = item.name
        // layoutPosition is compared, so the highlight follows the row's current position in the
        // layout.
        if (selectedPosition == holder.layoutPosition) {
            bind.typeText.setTextColor(ColorUtils.parseColor("#9942FF"))
            bind.typeText.textSize = 16F
        } else {
            bind.typeText.setTextColor(ColorUtils.parseColor("#636363"))
            bind.typeText.textSize = 14F
        }
    }

}
