// Stand-in for SuperTextView's ShapeLinearLayout (com.allen.library.shape, not served): a LinearLayout.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout {
    public ShapeLinearLayout(Context context) { super(context); }

    public ShapeLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
