/*
 * Spaces grid items so every column ends up the same width. The left and right offsets of each
 * item add up to hSpacing * (spanCount - 1) / spanCount. With 3 columns and hSpacing 30, the
 * columns get left/right offsets of 0/20, 10/10 and 20/0, so each gap between columns is 30. Only
 * rows after the first get a top gap.
 */
package com.jallenia.wallpaper.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid of [spanCount] columns: [hSpacing] between columns, [vSpacing] between rows.
 */
class GridDividerItemDecoration(private val spanCount: Int, private val hSpacing: Int, private val vSpacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views that are not yet bound to an adapter position get no offsets.
        if (position < 0) return
        val column = position % spanCount
        outRect.left = column * hSpacing / spanCount
        outRect.right = hSpacing - (column + 1) * hSpacing / spanCount
        if (position >= spanCount) outRect.top = vSpacing
    }
}
