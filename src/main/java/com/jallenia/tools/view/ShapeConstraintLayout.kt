package com.jallenia.tools.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout drawn on a rounded shape whose fill can be changed through [shapeBuilder].
 */
class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    val shapeBuilder: ShapeBuilder? = ShapeBuilder(resources.displayMetrics.density * 18)

    init {
        shapeBuilder?.applyTo(this)
    }

    class ShapeBuilder(private val radius: Float) {
        private var solidColor = 0xFFF4F4F4.toInt()

        fun setSolidColor(color: Int): ShapeBuilder = apply { solidColor = color }

        fun applyTo(view: View) {
            view.background = GradientDrawable().apply {
                cornerRadius = radius
                setColor(solidColor)
            }
        }
    }
}
