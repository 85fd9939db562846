/*
 * Sets itself up with a horizontal LinearLayoutManager and a PagerSnapHelper, and finds the
 * current page through the helper's snap view. A page can settle in two ways, and both lead to
 * notifyPage: a scroll coming to rest, or a jump through scrollToPosition. After a jump, the check
 * is posted so that layout places the new children first.
 */
package com.prisanex.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.theme.util.OnPageChangeListener;

/**
 * Horizontal pager of full-screen pages, one page per swipe; each page change is reported to the
 * adapter when it implements OnPageChangeListener.
 */
public class SlidingRecyclerView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Starts at NO_POSITION, so the first page that settles is reported, even if it is position 0.
     */
    private int current = NO_POSITION;

    public SlidingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlidingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) notifyPage();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Posted instead of called directly, because the jump only takes effect on the next layout
        // pass.
        post(this::notifyPage);
    }

    private void notifyPage() {
        View page = snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        // current suppresses repeats: settling again on the same page, or finding no snap view,
        // reports nothing.
        if (position != NO_POSITION && position != current) {
            current = position;
            if (getAdapter() instanceof OnPageChangeListener) {
                ((OnPageChangeListener) getAdapter()).onPageSelected(position, page);
            }
        }
    }
}
