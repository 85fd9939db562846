/*
 * A RecyclerView that follows one touched row through a gesture. On down, onInterceptTouchEvent
 * records the row and the start point. Once sideways motion passes both the touch slop and the
 * vertical motion, it claims the gesture. onTouchEvent then scrolls that row's content sideways
 * within its menu width and snaps it open or shut on release. The row, downX and sliding fields
 * carry this state between the two methods.
 */
package com.prisanex.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List whose rows slide left to reveal the menu laid out past their right edge (the row's last
 * child); a row opens when dragged past half the menu's width.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private View row;
    private float downX, downY;
    private boolean sliding;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int menuWidth(View v) {
        // A row that is not a ViewGroup, or has fewer than two children, gets width 0 and cannot
        // slide.
        return v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 1
                ? ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            // Touching a different row, or empty space, closes the row touched before.
            if (row != null && row != touched) row.scrollTo(0, 0);
            // touched can be null when the finger lands between rows; then no slide can start.
            row = touched;
            downX = e.getX();
            downY = e.getY();
            sliding = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && row != null
                && Math.abs(e.getX() - downX) > touchSlop && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
            // Returning true takes the gesture away from the children; for example, a move of 20
            // px sideways and 5 px down, with a slop of 16 px, starts sliding.
            sliding = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || row == null) return super.onTouchEvent(e);
        int max = menuWidth(row);
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // downX is reset on each move, so the difference is the step since the last event. The
            // result is clamped to 0..max: scrollX 50 plus a 30 px step gives 80, and with a 60 px
            // menu it is capped at 60.
            int x = (int) Math.max(0, Math.min(max, row.getScrollX() + downX - e.getX()));
            row.scrollTo(x, 0);
            downX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps fully open past half the menu width and shut otherwise: with max 120, scrollX
            // 61 opens and scrollX 60 closes.
            row.scrollTo(row.getScrollX() > max / 2 ? max : 0, 0);
            sliding = false;
        }
        // Consumes every event while sliding, so the list does not also scroll vertically.
        return true;
    }
}
