/*
 * String extensions that parse a colour string with Color.parseColor.
 */
package unnamed

import android.graphics.Color

fun String.parseColor(): Int = Color.parseColor(this)
fun String.toColor(): Int = Color.parseColor(this)
