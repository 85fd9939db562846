/*
 * A ViewPager whose swiping can be switched off at runtime through setCanScrollFlag. Swiping
 * starts enabled.
 */
package com.jallenia.wallpaper.view.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attributes: AttributeSet) : ViewPager(context, attributes) {

    private var canScroll = true
    fun setCanScrollFlag(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false here leaves touches with the pages' children, and returning false from
        // onTouchEvent ignores drags, so the user cannot swipe. setCurrentItem still changes
        // pages.
        return if (!canScroll) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (!canScroll) false else super.onTouchEvent(event)
    }
}
