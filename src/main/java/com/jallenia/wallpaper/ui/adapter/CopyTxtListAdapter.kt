/*
 * Binds each copy-writing record's text into a data-bound row and shows a feed-ad container on
 * every fifth row, based on the holder's current layout position. The ad is requested through the
 * hosting BaseActivity, so the adapter must run inside one.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.databinding.ItemCopyTxtLayoutBinding
import com.jallenia.wallpaper.model.CopyWritingListRecord
import com.prisanex.theme.R

class CopyTxtListAdapter :
    BaseQuickAdapter<CopyWritingListRecord, BaseDataBindingHolder<ItemCopyTxtLayoutBinding>>(
        R.layout.item_copy_txt_layout,
    ) {
    override fun convert(holder: BaseDataBindingHolder<ItemCopyTxtLayoutBinding>, item: CopyWritingListRecord) {
        val binding = holder.dataBinding ?: return
        
        // 设置文案内容
        binding.tvItemCopyContent.text = item.content
        
        // 计算当前位置+1，判断是否是第5的倍数
        // 例如：第1项的位置是0，1%5 != 0，不显示广告
        // 第5项的位置是4，5%5 == 0，显示广告
        // 第6项的位置是5，6%5 == 1，不显示广告
        // 第10项的位置是9，10%5 == 0，显示广告
        val position = holder.layoutPosition
        val showAd = (position + 1) % 5 == 0
        
        if (showAd) {
            binding.adContainer.visibility = View.VISIBLE
            val activity = context as BaseActivity<*, *>
            activity.showFeedAd(binding.adContainer, "VideoAdAdapter")
        } else {
            // Non-ad rows must hide the container because holders are recycled. Otherwise a holder
            // that showed an ad would keep its container visible at an unrelated position.
            binding.adContainer.visibility = View.GONE
        }
    }
}
