package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Builds clickable agreement text: `buildSpan { text("..."); span("《...》") { foregroundColor(c); onClick { } } }`. */
class SpanDsl {
    val builder = SpannableStringBuilder()

    class SpanStyle {
        var color: Int? = null
        var click: (() -> Unit)? = null
        fun foregroundColor(color: Int) { this.color = color }
        fun onClick(block: () -> Unit) { click = block }
    }
}

fun buildSpan(block: SpanDsl.() -> Unit): CharSequence = SpanDsl().apply(block).builder

fun SpanDsl.text(s: String) {
    builder.append(s)
}

fun SpanDsl.span(s: String, block: SpanDsl.SpanStyle.() -> Unit) {
    val style = SpanDsl.SpanStyle().apply(block)
    val start = builder.length
    builder.append(s)
    builder.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) { style.click?.invoke() }
        override fun updateDrawState(ds: TextPaint) {
            style.color?.let { ds.color = it }
            ds.isUnderlineText = false
        }
    }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
