/*
 * Spreads a fixed horizontal spacing across grid columns so that every column gives up the same
 * width. It also adds a vertical gap above every row except the first.
 */
package com.jallenia.wallpaper.view.weight

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridDividerItemDecoration(
    private val spacing: Int,
    private val spanCount: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Column index; spanCount comes from the creator and is the list's column count.
        val i = childAdapterPosition % spanCount
        // With spacing 30 and 3 columns, columns 0, 1 and 2 get left offsets of 0, 10 and 20 and
        // right offsets of 20, 10 and 0, so each column loses 20 and each inner gap sums to 30.
        outRect.left = i * spacing / spanCount
        outRect.right = spacing - (i + 1) * spacing / spanCount
        if (childAdapterPosition >= spanCount) {
            outRect.top = verticalSpacing
        }
    }
}
