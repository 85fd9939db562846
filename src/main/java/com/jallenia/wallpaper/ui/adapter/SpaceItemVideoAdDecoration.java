/*
 * Spaces a mixed list in which only items whose adapter data is a VideoItemBean receive offsets.
 * Their column is taken from the bean's own position rather than the layout position, so other
 * entries placed between videos do not shift the column pattern. Each video gets bottom spacing,
 * and left spacing unless it falls in the first column.
 */
package com.jallenia.wallpaper.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenia.wallpaper.adapter.VideoAdAdapter;
import com.jallenia.wallpaper.bean.VideoItemBean;

public class SpaceItemVideoAdDecoration extends RecyclerView.ItemDecoration {

    private int itemSpacing; // 横向和纵向间距
    private VideoAdAdapter adapter;
    private int columnCount; // 列数

    public SpaceItemVideoAdDecoration(VideoAdAdapter adapter, int itemSpacing, int columnCount) {
        this.adapter = adapter;
        this.itemSpacing = itemSpacing;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        if (adapter == null){
            return;
        }

        // The layout position is used as the index into the adapter's item data.
        int position = parent.getChildLayoutPosition(view);
        Object data = adapter.getItemData(position);

        // Non-video entries, such as ads, keep whatever offsets outRect already holds.
        if (!(data instanceof VideoItemBean)){
            return;
        }

        int videoPosition = ((VideoItemBean) data).getPosition();



        // 给所有item添加底部边距
        outRect.bottom = itemSpacing;

        // 计算当前item在其所在列中的索引
        int columnIndex = videoPosition % columnCount;

        // 如果不是第一列，则添加左侧边距
        if (columnIndex != 0) {
            outRect.left = itemSpacing;
        } else {
            outRect.left = 0;
        }
    }

}
