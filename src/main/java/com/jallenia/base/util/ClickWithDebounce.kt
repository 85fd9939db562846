package com.jallenia.base.util

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks coming within [time] ms of the last accepted one.
 */
fun <T : View> T.clickWithDebounce(time: Long = 500L, block: (T) -> Unit) {
    // Kept per listener, so each view has its own window; 0 lets the first click through.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= time) {
            last = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
