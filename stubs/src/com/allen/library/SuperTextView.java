// Stand-in for SuperTextView (com.allen.library, not served): a text view that can be drawn on a shape and reports
// clicks through its own listener; only the members the wallpaper code calls.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }

    public SuperTextView(Context context) { this(context, null); }

    public SuperTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Fixed 22dp radius and color, unlike the library's configured shape.
     */
    public SuperTextView setUseShape(boolean useShape) {
        if (useShape) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDisplayMetrics().density * 22);
            shape.setColor(0xFF1DCCC5);
            setBackground(shape);
        }
        return this;
    }

    public SuperTextView setOnSuperTextViewClickListener(OnSuperTextViewClickListener listener) {
        setOnClickListener(v -> listener.onClickListener(this));
        return this;
    }
}
