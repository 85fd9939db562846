/*
 * Gives every item bottom spacing, and gives left spacing to every item outside the first column.
 * The column is the layout position modulo columnCount, so columnCount must not be zero.
 */
package com.jallenia.wallpaper.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemVideoDecoration extends RecyclerView.ItemDecoration {

    private int itemSpacing; // 横向和纵向间距
    private int columnCount; // 列数

    public SpaceItemVideoDecoration(int itemSpacing, int columnCount) {
        this.itemSpacing = itemSpacing;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // 给所有item添加底部和左侧边距
        outRect.bottom = itemSpacing;
        outRect.left = itemSpacing;

        // 计算当前item在其所在列中的索引
        int columnIndex = position % columnCount;

        // 第一列不添加左侧边距
        if (columnIndex == 0) {
            outRect.left = 0;
        }

    }

}
