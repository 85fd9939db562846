/*
 * Binds a single image per row by loading the ImgBean url with Glide, passing GlideRoundTransform
 * with the value 10 as the transform. BellesLettresAdapter uses it for its nested image grids.
 */
package com.prisanex.theme.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.ImgBean;
import com.prisanex.theme.util.GlideRoundTransform;

import java.util.List;

public class IvAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {
    public IvAdapter(List<ImgBean> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        // The transform is built anew for each bind and uses the adapter's context.
        ImageView iv = helper.getView(R.id.iv);

        Glide.with(getContext()).load(item.url)
                .apply(new RequestOptions().transform(new GlideRoundTransform(getContext(), 10)))
                .into(iv);
    }
}
