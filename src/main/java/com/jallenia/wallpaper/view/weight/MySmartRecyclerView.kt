/*
 * A RecyclerView whose measured height is taken from its parent's current height, whatever the
 * height spec says. Its width is measured the default way from the width spec.
 */
package com.jallenia.wallpaper.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class MySmartRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(
    context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewParent = getParent()
        if (viewParent is ViewGroup) {
            // This is the parent's size from its last layout, so it is 0 before the parent is
            // first laid out.
            val height = viewParent.height
            setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
        }
    }
}
