// Stand-in for recyclerview-flexibledivider (com.yqritc, not served): a line of a colour and size between list rows.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Here every child, the last one included, gets a divider, whereas the library by default leaves
 * none after the last item.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    final int color;
    final int size;
    final boolean vertical;

    HorizontalDividerItemDecoration(int color, int size, boolean vertical) {
        this.color = color;
        this.size = size;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) outRect.set(0, 0, size, 0); else outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint paint = new Paint();
        paint.setColor(color);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            else c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        int color = 0xFFEEEEEE;
        int size = 1;

        public Builder(Context context) { }

        public Builder color(int color) { this.color = color; return this; }

        public Builder size(int size) { this.size = size; return this; }

        public HorizontalDividerItemDecoration build() { return new HorizontalDividerItemDecoration(color, size, false); }
    }
}
