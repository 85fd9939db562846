/*
 * An image view that clips its drawing to a rectangle with rounded corners of a fixed 30-pixel
 * radius. The shape is rebuilt from the view's current size on every draw.
 */
package com.jallenia.wallpaper.view.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class RoundedCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val cornerRadius = 30f

    override fun onDraw(canvas: Canvas) {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Resetting first stops each draw from adding another rectangle to the same path.
        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        // Clipping before super.onDraw keeps the image itself inside the rounded shape.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
