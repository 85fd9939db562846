/*
 * Gives every list item the same right and top offset, taken from spacing. RecyclerView zeroes
 * outRect before this call, so left and bottom stay 0.
 */
package com.jallenia.wallpaper.view.weight

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class WallpaperItemDecoration:RecyclerView.ItemDecoration() {
    private var spacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = spacing
        outRect.top = spacing
    }
}
