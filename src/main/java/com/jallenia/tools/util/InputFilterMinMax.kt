package com.jallenia.tools.util

import android.text.InputFilter
import android.text.Spanned

/** Refuses an edit whose result is not a number between [min] and [max]; clearing the field is allowed. */
class InputFilterMinMax(private val min: Float, private val max: Float) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The text as it would read after the edit. Example: with min 1 and max 30, typing "5"
        // after "3" gives "35", which is refused.
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        // Returning "" refuses the edit, while null keeps it.
        val value = result.toFloatOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
