package com.jallenia.wallpaper.view.weight

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridDividerItemDecoration : RecyclerView.ItemDecoration() {
    private var spacing = 0
    private var spanCount = 0
    private var verticalSpacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Column index; spanCount starts at 0 and nothing shown sets it, so this divides by zero
        // unless it is set first.
        val i = childAdapterPosition % spanCount
        // With spacing 30 and 3 columns, left/right come out 0/20, 10/10, 20/0, so each column
        // loses the same width.
        outRect.left = i * spacing / spanCount
        outRect.right = spacing - (i + 1) * spacing / spanCount
        // Only rows after the first get a top gap.
        if (childAdapterPosition >= spanCount) {
            outRect.top = verticalSpacing
        }
    }
}
