/*
 * Builds a CharSequence from plain pieces and clickable pieces, all in one SpannableStringBuilder
 * that grows in call order. Each span call appends its text and covers exactly that range with a
 * ClickableSpan. The span runs the piece's click block and paints its colour. buildSpan and build
 * both hand back the builder itself.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Builds clickable agreement text: `buildSpan { text("..."); span("《...》") { foregroundColor(c); onClick { } } }`. */
class SpanDsl {
    val builder = SpannableStringBuilder()
    val text: CharSequence get() = builder
    fun build(): CharSequence = builder

    class SpanStyle {
        var color: Int? = null
        var click: (() -> Unit)? = null
        fun foregroundColor(color: Int) { this.color = color }
        fun onClick(block: () -> Unit) { click = block }
        fun setForegroundColor(color: Int) = foregroundColor(color)
        fun setOnClick(block: () -> Unit) = onClick(block)
    }
}

/**
 * Unlike buildSpannable, this returns the text directly rather than the SpanDsl.
 */
fun buildSpan(block: SpanDsl.() -> Unit): CharSequence = SpanDsl().apply(block).builder

fun SpanDsl.text(s: String) {
    builder.append(s)
}

fun SpanDsl.span(s: String, block: SpanDsl.SpanStyle.() -> Unit) {
    // The style block runs before the text is appended, and the span below reads this same style
    // object when it is clicked or drawn.
    val style = SpanDsl.SpanStyle().apply(block)
    val start = builder.length
    builder.append(s)
    // EXCLUSIVE_EXCLUSIVE keeps text appended after this piece out of its clickable range.
    builder.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) { style.click?.invoke() }
        override fun updateDrawState(ds: TextPaint) {
            style.color?.let { ds.color = it }
            // Every clickable piece loses its underline, so only its colour, if one was set, marks
            // it out.
            ds.isUnderlineText = false
        }
    }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** The same builder under the names the login screens use: `buildSpannable { append(..); appendClickable(..) { } }.build()`. */
fun buildSpannable(block: SpanDsl.() -> Unit): SpanDsl = SpanDsl().apply(block)
fun SpanDsl.append(s: String) = text(s)
fun SpanDsl.appendClickable(s: String, block: SpanDsl.SpanStyle.() -> Unit) = span(s, block)

object SpanBuilder {
    fun build(block: SpanDsl.() -> Unit): SpanDsl = buildSpannable(block)
    fun append(dsl: SpanDsl, s: String) = dsl.text(s)
    fun appendStyled(dsl: SpanDsl, s: String, block: SpanDsl.SpanStyle.() -> Unit) = dsl.span(s, block)
}
