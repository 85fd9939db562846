/*
 * Shows a grid of drawable resource IDs, and each Integer item is set directly as the row's image
 * resource.
 */
package com.prisanex.theme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.theme.R;

import java.util.List;

public class IconsPickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public IconsPickerAdapter(List<Integer> data) {
        super(R.layout.item_icons_picker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}
