/*
 * Adds spacing around items laid out by a GridLayoutManager or a StaggeredGridLayoutManager,
 * leaving the first headerCount and last footerCount adapter positions without offsets.
 * getItemOffsets first reduces each item to a column index among spanCount columns. It then splits
 * spacing across the columns so that every gap between neighbours equals spacing, and includeEdge
 * also adds spacing on the outer edges. For grids, the first row is found from the span group
 * index. For staggered grids it is inferred from position, and the first full-span item seen in
 * that row is remembered in firstFullSpanPosition across calls. Orientation decides whether the
 * column split goes on left/right or on top/bottom.
 */
package com.jallenia.wallpaper.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int headerCount;
    private int footerCount;
    private boolean includeEdge;
    /**
     * -1 means no full-span item has been recorded yet. Nothing in this class resets it, so the
     * value persists for the life of the instance.
     */
    private int firstFullSpanPosition = -1;
    private int spanCount;
    private int orientation;

    public GridSpaceItemDecoration(int spacing, int headerCount, int footerCount, boolean includeEdge) {
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        this.includeEdge = includeEdge;
    }

    @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                         @NonNull RecyclerView.State state) {
        // Holds the last index, not the count. Example: with 10 items and footerCount 1 the value
        // is 9, so position 9 (greater than 8) is skipped.
        int totalItemCount = state.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        if (position < headerCount || position > totalItemCount - footerCount) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanIndex = 0;
        int groupIndex = -1;
        boolean isFullSpan = false;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanTotalCount = gridLayoutManager.getSpanCount();
            int itemSpanCount = spanSizeLookup.getSpanSize(position);
            orientation = gridLayoutManager.getOrientation();

            // Wide items are treated as columns of their own width. Example: 4 spans with an item
            // of span size 2 gives 2 columns, and span index 2 becomes column 1.
            spanCount = spanTotalCount / itemSpanCount;
            spanIndex = spanSizeLookup.getSpanIndex(position, spanTotalCount) / itemSpanCount;
            // The headers are subtracted so that the first content row is group 0. For staggered
            // layouts this stays -1, which selects the position-based branches below.
            groupIndex = spanSizeLookup.getSpanGroupIndex(position, spanTotalCount) - headerCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            orientation = staggeredGridLayoutManager.getOrientation();
            spanIndex = params.getSpanIndex();
            isFullSpan = params.isFullSpan();
            spanCount = staggeredGridLayoutManager.getSpanCount();
        }
        // From here on, position counts from the first non-header item.
        position = position - headerCount;

        if (includeEdge) {
            if (isFullSpan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                if (orientation == OrientationHelper.VERTICAL) {
                    // Example with spacing 30 and 3 columns: column 0 gets left 30 and right 10,
                    // column 1 gets 20 and 20, column 2 gets 10 and 30. Each gap between columns
                    // is then 10+20 or 20+10, i.e. 30.
                    outRect.left = spacing - spanIndex * spacing / spanCount;
                    outRect.right = (spanIndex + 1) * spacing / spanCount;
                } else {
                    outRect.top = spacing - spanIndex * spacing / spanCount;
                    outRect.bottom = (spanIndex + 1) * spacing / spanCount;
                }
            }
            if (groupIndex > -1) {
                // Only the first content row gets spacing on its leading edge. Later rows are
                // separated by the trailing spacing of the row before.
                if (groupIndex < 1 && position < spanCount) {
                    if (orientation == OrientationHelper.VERTICAL) {
                        outRect.top = spacing;
                    } else {
                        outRect.left = spacing;
                    }
                }
            } else {
                // The staggered first row is approximated as positions below spanCount, cut short
                // at any earlier full-span item.
                if (firstFullSpanPosition == -1 && position < spanCount && isFullSpan) {
                    firstFullSpanPosition = position;
                }
                if ((firstFullSpanPosition == -1 || position < firstFullSpanPosition)
                        && position < spanCount) {
                    if (orientation == OrientationHelper.VERTICAL) {
                        outRect.top = spacing;
                    } else {
                        outRect.left = spacing;
                    }
                }

            }
            // Every counted item gets trailing spacing, which also forms the outer edge after the
            // last row.
            if (orientation == OrientationHelper.VERTICAL) {
                outRect.bottom = spacing;
            } else {
                outRect.right = spacing;
            }
        } else {
            if (isFullSpan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                if (orientation == OrientationHelper.VERTICAL) {
                    // Example with spacing 30 and 3 columns: column 0 gets left 0 and right 20,
                    // column 1 gets 10 and 10, column 2 gets 20 and 0. Inner gaps total 30 and the
                    // outer edges stay 0.
                    outRect.left = spanIndex * spacing / spanCount;
                    outRect.right = spacing - (spanIndex + 1) * spacing / spanCount;
                } else {
                    outRect.top = spanIndex * spacing / spanCount;
                    outRect.bottom = spacing - (spanIndex + 1) * spacing / spanCount;
                }
            }

            if (groupIndex > -1) {
                // Rows after the first get leading spacing, so rows are separated without any
                // spacing before the first row.
                if (groupIndex >= 1) {
                    if (orientation == OrientationHelper.VERTICAL) {
                        outRect.top = spacing;
                    } else {
                        outRect.left = spacing;
                    }
                }
            } else {
                if (firstFullSpanPosition == -1 && position < spanCount && isFullSpan) {
                    firstFullSpanPosition = position;
                }
                // Leading spacing is given to every item except position 0 once the item is past
                // the first spanCount positions, is full-span, or a full-span item has already
                // been recorded.
                if (position >= spanCount || (isFullSpan && position != 0) || (firstFullSpanPosition != -1 && position != 0)) {
                    if (orientation == OrientationHelper.VERTICAL) {
                        outRect.top = spacing;
                    } else {
                        outRect.left = spacing;
                    }
                }
            }
        }

    }
}
