/*
 * A check box that reports each checked change to its own two-callback listener: first the new
 * state, then a finished call right after it.
 */
package com.jallenia.wallpaper.view.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Check box whose listener also hears when a (possibly animated) change is finished.
 */
class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkBox: SmoothCheckBox?, isChecked: Boolean)
        fun onCheckFinished()
    }

    private var listener: OnCheckedChangeListener? = null

    /**
     * Installs a wrapper over the platform listener, so both callbacks fire synchronously and in
     * order for each change. Passing null still installs the wrapper, which then does nothing.
     */
    fun setOnCheckedChangeListener(l: OnCheckedChangeListener?) {
        listener = l
        super.setOnCheckedChangeListener { _, checked ->
            listener?.onCheckedChanged(this, checked)
            listener?.onCheckFinished()
        }
    }

    /**
     * Assigning isChecked goes through the platform listener installed above. Both callbacks
     * therefore fire immediately whenever the value actually changes.
     */
    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
    }
}
