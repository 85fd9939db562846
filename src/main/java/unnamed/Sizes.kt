/*
 * Converts dp values to pixels with the display density of the app context, reads the screen's
 * size in pixels and parses colour strings. The typealiases and top-level functions expose the
 * same objects and calls under other names.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import com.jallenia.wallpaper.App

/** dp to px and screen size, for the app's display. */
object DensityUtil {
    private val density get() = App.context.resources.displayMetrics.density
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. For
     * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
    fun dpToPx(dp: Int): Int = dp2px(dp.toFloat())
    fun dp(dp: Int): Int = dp2px(dp.toFloat())
    fun dp2px(dp: Int, ctx: Context): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()
}

typealias DensityUtils = DensityUtil
typealias DimenUtil = DensityUtil
typealias ViewSizeUtil = DensityUtil

fun dpToPx(dp: Int): Int = DensityUtil.dpToPx(dp)

object ScreenUtil {
    fun getScreenWidth(): Int = App.context.resources.displayMetrics.widthPixels
    fun getScreenHeight(): Int = App.context.resources.displayMetrics.heightPixels
    fun dp2px(dp: Int, ctx: Context): Int = DensityUtil.dp2px(dp, ctx)
}

typealias ScreenUtils = ScreenUtil
typealias ScreenSizeUtil = ScreenUtil

object ColorUtils {
    fun parseColor(hex: String): Int = Color.parseColor(hex)
}

fun parseColor(hex: String): Int = Color.parseColor(hex)
fun hexToColor(hex: String): Int = Color.parseColor(hex)
