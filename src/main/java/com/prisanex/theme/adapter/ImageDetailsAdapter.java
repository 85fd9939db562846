/*
 * Pages through full images in a RecyclerView-based pager. Glide loads each ImgBean url with a
 * placeholder and resource disk caching. When a page is selected, the position is stored and
 * forwarded to the optional OnPageSelectedLister. setData replaces the whole list and redraws.
 */
package com.prisanex.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.ImgBean;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailsAdapter extends VideoPlayAdapter<ImageDetailsAdapter.ViewHolder> {
    /**
     * This list starts empty and is replaced only through setData. getItemCount and every bind
     * read from it.
     */
    public List<ImgBean> imgList;
    private int mCurrentPosition;
    private Context mContext;
    private OnPageSelectedLister lister;

    public ImageDetailsAdapter(Context context, OnPageSelectedLister lister) {
        this.mContext = context;
        this.lister = lister;
        imgList = new ArrayList<>();
    }

    public interface OnPageSelectedLister {
        void onPageSelected(int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_details, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // RESOURCE disk caching stores the decoded image on disk, so a page that is revisited does
        // not have to be decoded from the source again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(mContext).load(imgList.get(position).url)
                .placeholder(R.mipmap.img_default)
                .apply(options)
                .into(viewHolder.img);


    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * This is the pager's page-change callback. A null listener is allowed and only skips the
     * forwarding.
     */
    @Override
    public void onPageSelected(int position, View view) {
        mCurrentPosition = position;
        if (lister != null) {
            lister.onPageSelected(position);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    /**
     * The existing items are cleared before the new ones are added, so the adapter holds exactly
     * the given list. The full redraw then rebinds every visible page.
     */
    public void setData(List<ImgBean> list) {
        if (imgList != null && imgList.size() > 0) {
            imgList.clear();
        }
        imgList.addAll(list);
        notifyDataSetChanged();
    }
}
