package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prisanex.theme.R
import java.io.File
import java.io.FileOutputStream

/** Shows [empty] instead of [content] when [show] is true. */
fun switchEmptyView(content: View, empty: View, show: Boolean) {
    // GONE rather than INVISIBLE, so the hidden view gives up its space in the layout.
    content.visibility = if (show) View.GONE else View.VISIBLE
    empty.visibility = if (show) View.VISIBLE else View.GONE
}

object EmptyViewUtil {
    fun toggleEmptyView(act: Activity, content: View, empty: View, show: Boolean) = switchEmptyView(content, empty, show)
}

object NullDataHelper {
    fun show(act: Activity, content: View, empty: View, show: Boolean) = switchEmptyView(content, empty, show)

    fun showNullData(act: Activity, content: View, empty: View, show: Boolean) = switchEmptyView(content, empty, show)
}

object ListStateHelper {
    fun updateState(act: Activity, content: View, empty: View, show: Boolean) = switchEmptyView(content, empty, show)

    /** Hands [list] on as rows of type 1. */
    fun <T> addItems(list: List<T>, submit: (MutableList<MultiItem>) -> Unit) = submit(list.map { MultiItem(it, 1) }.toMutableList())
}

/** Hands every row of [data] (a server page, or a whole local list) on; none is dropped for [pageSize]. */
object PageHelper {
    fun <T> paginate(data: List<T>, pageSize: Int, defaultPageSize: Int = pageSize, onDataCallback: (MutableList<MultiItem>) -> Unit) =
        ListStateHelper.addItems(data, onDataCallback)

    fun toggleNullData(act: Activity, smartRefresh: View, nullDataLayout: View, isNull: Boolean) =
        switchEmptyView(smartRefresh, nullDataLayout, isNull)
}

object DialogHelper {
    /**
     * The dialog is already showing when it is returned, so the caller must dismiss it. The
     * padding of 48 is raw pixels, not dp.
     */
    private fun message(act: Activity, text: String, icon: Int): Dialog {
        val box = LinearLayout(act).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            // An icon of 0 means no image, only the text.
            if (icon != 0) addView(ImageView(act).apply { setImageResource(icon) })
            addView(TextView(act).apply { this.text = text })
        }
        return Dialog(act).apply { setContentView(box); show() }
    }

    fun showTipDialog(act: Activity): Dialog = message(act, act.getString(R.string.loading_txt), 0)

    /**
     * The default message follows ok only when no msg is passed.
     */
    fun showResultDialog(act: Activity, ok: Boolean, msg: String = if (ok) "设置成功" else "设置失败", icon: Int = 0): Dialog =
        message(act, msg, icon)

    fun showPermissionTips(act: Activity): Dialog = message(act, "需要存储权限来保存和选择图片", 0)

    fun showTipsDialog(act: Activity, msgText: String, onOKClick: () -> Unit): Dialog =
        AlertDialog.Builder(act).setMessage(msgText).setPositiveButton("确定") { _, _ -> onOKClick() }
            .setNegativeButton("取消", null).show()

    /** Asks where to set the wallpaper: lock screen, desktop or both. */
    fun showWallpaperTypeDialog(act: Activity, onLock: () -> Unit, onDesktop: () -> Unit, onBoth: () -> Unit): Dialog =
        AlertDialog.Builder(act).setItems(arrayOf("设置锁屏", "设置桌面", "同时设置")) { _, which ->
            when (which) {
                // which is the index into the items array. 0 is the lock screen, 1 is the desktop,
                // and any other index sets both.
                0 -> onLock()
                1 -> onDesktop()
                else -> onBoth()
            }
        }.show()
}

object ResultDialogHelper {
    fun show(act: Activity, ok: Boolean, msg: String, icon: Int): Dialog = DialogHelper.showResultDialog(act, ok, msg, icon)
}

/** Theme of the list screens: nothing to switch in this app (one theme). */
object ThemeHelper {
    fun apply() {}
}

object ViewImageUtils {
    /** Draws [view] into a PNG in the app's pictures folder; its path, or null when it failed. */
    fun saveViewToImage(act: Activity, view: View): String? = try {
        // A view that is not laid out yet has width or height 0, and createBitmap throws on 0.
        // Coercing the size to 1 gives a 1 px image instead.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // When getExternalFilesDir returns null (no external storage), the file goes to the
        // internal filesDir. Two saves in the same millisecond share one name.
        val file = File(act.getExternalFilesDir("Pictures") ?: act.filesDir, "wallpaper_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws. PNG is lossless, so the quality of 100
        // has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}

/** Takes back a gradient or other shader drawn over the text, so its plain colour shows. */
fun android.widget.TextView.resetStyle() {
    paint.shader = null
    // The view must be invalidated, or the removed shader still shows until the next redraw.
    invalidate()
}
