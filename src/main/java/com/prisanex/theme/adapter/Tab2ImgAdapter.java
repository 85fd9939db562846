/*
 * Shows a staggered image grid where each item's height is chosen from its position, giving rows
 * of uneven height. onBindViewHolder runs the base bind, then sets the height on both the image
 * and the item, then loads the url with Glide, sized to that height and passing
 * GlideRoundTransform with the value 10.
 */
package com.prisanex.theme.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.ImgBean;
import com.prisanex.theme.util.GlideRoundTransform;
import com.prisanex.theme.util.SPUtil;

import java.util.List;

public class Tab2ImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {
    public Tab2ImgAdapter(List<ImgBean> data) {
        super(R.layout.tab2_img_item, data);
    }

    public Tab2ImgAdapter() {
        super(R.layout.tab2_img_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {

        final ImageView iv = helper.findView(R.id.iv);
        // This plain load is issued inside super.onBindViewHolder. The sized load that follows in
        // onBindViewHolder targets the same ImageView.
        Glide.with(getContext()).load(item.url).into(iv);

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        //按位置设置不同的高度
        ImageView iv= holder.findView(R.id.iv);

        ViewGroup.LayoutParams params = iv.getLayoutParams();

        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; any other layout
        // manager makes it throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();


        // Even positions get 320dp. Odd positions with position % 3 == 1 get 360dp, and other odd
        // positions get 290dp. For example, position 4 gives 320, position 7 gives 360 since 7 % 3
        // = 1, and position 5 gives 290 since 5 % 3 = 2.
        if (position % 2 == 0) {
            params.height = SPUtil.dipToPx(getContext(),320f);
            lParams.height = SPUtil.dipToPx(getContext(),320f);
        } else if (position % 3 == 1) {
            params.height = SPUtil.dipToPx(getContext(),360f);
            lParams.height = SPUtil.dipToPx(getContext(),360f);
        } else {
            params.height = SPUtil.dipToPx(getContext(),290f);
            lParams.height = SPUtil.dipToPx(getContext(),290f);
        }

        // The updated params are set back on the views so the new heights take effect.
        iv.setLayoutParams(params);
        holder.itemView.setLayoutParams(lParams);


        // The load is overridden to the params' width and the chosen height, so the image is
        // decoded at the item's size.
        Glide.with(getContext()).load(getItem(position).url)
                .override(params.width,params.height)
                .apply(new RequestOptions().transform(new GlideRoundTransform(getContext(),10)))
                .into(iv);


    }
}
