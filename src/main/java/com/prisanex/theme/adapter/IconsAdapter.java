/*
 * Binds each IconModel to an icon and a label, falling back to a default image and to the model's
 * name when data is missing.
 */
package com.prisanex.theme.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.IconModel;

import java.util.List;

public class IconsAdapter extends BaseQuickAdapter<IconModel, BaseViewHolder> {
    public IconsAdapter(List<IconModel> data) {
        super(R.layout.item_icons, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IconModel item) {
        // A null bitmap shows the bundled icon_default image instead.
        if (item.getIcon() != null) {
            helper.setImageBitmap(R.id.iv_item, item.getIcon());
        } else {
            helper.setImageResource(R.id.iv_item, R.mipmap.icon_default);
        }

        // An empty or null title falls back to the name.
        if (TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_item, item.getName());
        } else {
            helper.setText(R.id.tv_item, item.getTitle());
        }
    }
}
