/*
 * Sends every click helper below to the shared throttled listener, so each name takes a window in
 * milliseconds (500 by default) and a block that gets the clicked view. The names differ only in
 * what screens call them; none adds behaviour of its own. shadeClick is the one exception: it also
 * installs a touch listener that dims the view while a finger is down.
 */
package unnamed

import android.view.View
import com.jallenia.base.util.clickWithDebounce as debounced

/** The throttled click listener under the names the screens call it by (com.jallenia.base.util.clickWithDebounce). */
fun <T : View> T.clickWithDebounce(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
/**
 * Same call as clickWithDebounce; the extra names let existing screens keep their own spelling.
 */
fun <T : View> T.click(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.clickDebounce(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.clickThrottle(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.clickWithDelay(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.clickWithTrigger(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
/**
 * Only this name calls its window debounceTime, so callers passing it by name must use that
 * spelling.
 */
fun <T : View> T.debounceClick(debounceTime: Long = 500L, block: (T) -> Unit) = debounced(debounceTime, block)
fun <T : View> T.onDebounceClick(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.onDelaySelfClick(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setDebounceClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setOnSafeClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setOnSingleClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setOnThrottleClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setSingleClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.setThrottleClickListener(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)
fun <T : View> T.throttleClick(time: Long = 500L, block: (T) -> Unit) = debounced(time, block)

/** Throttled click that also dims the view while pressed. */
fun <T : View> T.shadeClick(time: Long = 500L, block: (T) -> Unit) {
    // Alpha drops to 0.6 on ACTION_DOWN and returns to 1 on any other action, so it also returns
    // to 1 as soon as the finger moves.
    setOnTouchListener { v, e ->
        v.alpha = if (e.action == android.view.MotionEvent.ACTION_DOWN) 0.6f else 1f
        // Returning false leaves the touch unconsumed, so the view still turns it into a click for
        // the throttled listener set below.
        false
    }
    debounced(time, block)
}
