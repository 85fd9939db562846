/*
 * Gives a ConstraintLayout a GradientDrawable background with 18 dp corners and a default fill. A
 * new fill set through the builder shows only after applyTo is called again.
 */
package com.jallenia.tools.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout drawn on a rounded shape whose fill can be changed through {@link #getShapeBuilder()}.
 */
public class ShapeConstraintLayout extends ConstraintLayout {
    private final ShapeBuilder shapeBuilder;

    public ShapeConstraintLayout(Context context) { this(context, null); }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density × 18 turns 18 dp into pixels, for example 54 px at density 3.
        shapeBuilder = new ShapeBuilder(getResources().getDisplayMetrics().density * 18);
        shapeBuilder.applyTo(this);
    }

    public ShapeBuilder getShapeBuilder() { return shapeBuilder; }

    public static class ShapeBuilder {
        private final float radius;
        private int solidColor = 0xFFF4F4F4;

        ShapeBuilder(float radius) { this.radius = radius; }

        public ShapeBuilder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        /**
         * Each call builds a new drawable from the current radius and color and replaces the
         * view's background.
         */
        public void applyTo(View view) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(radius);
            shape.setColor(solidColor);
            view.setBackground(shape);
        }
    }
}
