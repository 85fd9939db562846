/*
 * Builds the privacy-terms dialog in code from settings stored by setters, and show() reads them
 * all when it is called. The dialog holds a title, an optional greeting with the business id, and
 * links to the agreement and the policy. It also lists permissions and has an acceptance box, an
 * ad slot and the agree and disagree buttons. The acceptance flag lives only inside one show(),
 * and agree closes the dialog only once it is set. PrivacyDialogConfig and the two launcher
 * objects reach the same builder under other names.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.prisanex.theme.R

/**
 * One permission row: the title and the description are shown on two lines.
 */
data class PermissionItem(val title: String, val desc: String)

enum class GradientDirection { TOP_BOTTOM, LEFT_RIGHT }

typealias GradientOrientation = GradientDirection

/**
 * The privacy-terms dialog: links to the user agreement and privacy policy, the permissions used, an ad slot,
 * "同意" (id buAgree) and "不同意" (id tvDisagree). In strict mode the box must be ticked before agreeing.
 */
open class PrivacyDialogBuilder(val activity: AppCompatActivity) {
    /**
     * In strict mode the acceptance box starts unticked, so the user must tap it before 同意 works.
     */
    private var strict = false
    private var closeable = true
    /**
     * Called each time show() runs; an empty string hides the greeting line.
     */
    private var businessId: () -> String = { "" }
    /**
     * A value of 0 means no top icon is added.
     */
    private var topIcon = 0
    private var permissions: List<PermissionItem> = emptyList()
    private var titleColor = "#FF000000"
    private var buttonColor = "#1DCCC5"
    private var uncheckedIcon = 0
    private var checkedIcon = 0
    private var onUserAgreement: () -> Unit = {}
    private var onPrivacyPolicy: () -> Unit = {}
    private var onDisagree: () -> Unit = {}
    private var onAdContainer: (ViewGroup) -> Unit = {}
    /**
     * Start and end colours of the dialog gradient; the setters replace one entry at a time, so
     * both can be set separately.
     */
    private var backgroundColors = arrayOf("#FFFFFFFF", "#FFFFFFFF")
    private var backgroundDirection = GradientDirection.TOP_BOTTOM
    /**
     * Start and end colours of the agree button gradient, set through the two button colour
     * setters.
     */
    private var buttonColors = arrayOf("#1DCCC5", "#1DCCC5")
    private var buttonDirection = GradientDirection.LEFT_RIGHT
    private var buttonRadius = 60f
    private var dialogRadius = 20f
    private var onAgree: () -> Unit = {}

    fun setStrictMode(v: Boolean) { strict = v }
    fun setCloseable(v: Boolean) { closeable = v }
    fun setBusinessIdSupplier(v: () -> String) { businessId = v }
    fun setTopIcon(v: Int) { topIcon = v }
    fun setPermissions(v: List<PermissionItem>) { permissions = v }
    fun setTitleColor(v: String) { titleColor = v }
    fun setButtonColor(v: String) { buttonColor = v }
    fun setUncheckedIcon(v: Int) { uncheckedIcon = v }
    fun setCheckedIcon(v: Int) { checkedIcon = v }
    fun setOnUserAgreementClick(v: () -> Unit) { onUserAgreement = v }
    fun setOnPrivacyPolicyClick(v: () -> Unit) { onPrivacyPolicy = v }
    fun setOnDisagreeAction(v: () -> Unit) { onDisagree = v }
    fun setAdContainerListener(v: (ViewGroup) -> Unit) { onAdContainer = v }
    /**
     * Sets only the start colour; the end colour stays white unless setBackgroundEndColor changes
     * it.
     */
    fun setDialogBackgroundColor(v: String) { backgroundColors[0] = v }
    fun setGradientDirection(v: GradientDirection) { backgroundDirection = v }
    fun setBackgroundEndColor(v: String) { backgroundColors[1] = v }
    fun setButtonRadius(v: Float) { buttonRadius = v }
    fun setDialogRadius(v: Float) { dialogRadius = v }
    fun setButtonOrientation(v: GradientDirection) { buttonDirection = v }
    fun setButtonStartColor(v: String) { buttonColors[0] = v }
    fun setButtonEndColor(v: String) { buttonColors[1] = v }
    fun setOnAgreeClick(v: () -> Unit) { onAgree = v }

    /**
     * Colours are parsed when show() runs, so a malformed colour string throws there rather than
     * in the setter.
     */
    private fun gradient(colors: Array<String>, direction: GradientDirection, radius: Float) = GradientDrawable(
        if (direction == GradientDirection.TOP_BOTTOM) GradientDrawable.Orientation.TOP_BOTTOM else GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(Color.parseColor(colors[0]), Color.parseColor(colors[1]))
    ).apply { cornerRadius = radius }

    /**
     * The clickable span covers the whole text, so any tap on it runs the action.
     */
    private fun link(text: String, action: () -> Unit) = SpannableStringBuilder(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun show(): Dialog {
        val ctx = activity
        val dialog = Dialog(ctx)
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            background = gradient(backgroundColors, backgroundDirection, dialogRadius)
        }
        // Only a non-zero resource id adds the top icon.
        if (topIcon != 0) root.addView(ImageView(ctx).apply { setImageResource(topIcon) })
        fun text(s: CharSequence, color: String = titleColor) = TextView(ctx).apply {
            this.text = s
            setTextColor(Color.parseColor(color))
        }
        root.addView(text("用户协议与隐私政策").apply { gravity = Gravity.CENTER; textSize = 18f })
        val id = businessId()
        if (id.isNotEmpty()) root.addView(text("尊敬的用户（$id）"))
        // LinkMovementMethod is needed for the spans to receive taps; without it the two links do
        // not react.
        root.addView(text(SpannableStringBuilder("请阅读并同意").append(link("《用户协议》", onUserAgreement)).append("和")
            .append(link("《隐私政策》", onPrivacyPolicy)).append("后开始使用。")).apply { movementMethod = LinkMovementMethod.getInstance() })
        permissions.forEach { root.addView(text("${it.title}\n${it.desc}")) }
        // Local to this show() call, so each time the dialog is shown the box starts in the state
        // the mode gives it.
        var checked = !strict
        val box = ImageView(ctx).apply {
            setImageResource(if (checked) checkedIcon else uncheckedIcon)
            setOnClickListener {
                checked = !checked
                setImageResource(if (checked) checkedIcon else uncheckedIcon)
            }
        }
        root.addView(LinearLayout(ctx).apply { addView(box); addView(text("我已阅读并同意上述协议")) })
        val adContainer = FrameLayout(ctx)
        root.addView(adContainer)
        root.addView(text("同意", "#FFFFFFFF").apply {
            this.id = R.id.buAgree
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
            background = gradient(buttonColors, buttonDirection, buttonRadius)
            setOnClickListener {
                // Unticked, agree only shows a hint and the dialog stays open.
                if (!checked) {
                    Toast.makeText(ctx, "请先勾选同意协议", Toast.LENGTH_SHORT).show()
                } else {
                    // The dialog is dismissed before onAgree runs, so that callback works with the
                    // dialog already closed.
                    dialog.dismiss()
                    onAgree()
                }
            }
        })
        // The disagree text uses buttonColor, which is separate from the gradient colours of the
        // agree button.
        root.addView(text("不同意", buttonColor).apply {
            this.id = R.id.tvDisagree
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
            setOnClickListener {
                dialog.dismiss()
                onDisagree()
            }
        })
        dialog.setContentView(root)
        // Back and outside taps do not close the dialog, so it ends only through one of the two
        // buttons.
        dialog.setCancelable(false)
        dialog.show()
        // The ad container is handed out after show(), so it is already attached to the visible
        // dialog when the listener fills it.
        onAdContainer(adContainer)
        return dialog
    }
}

object PrivacyDialogLauncher {
    /**
     * Does nothing beyond builder.show().
     */
    fun show(builder: PrivacyDialogBuilder): Dialog = builder.show()
}

/** The same dialog under the names the main screen uses. */
class PrivacyDialogConfig(activity: AppCompatActivity) : PrivacyDialogBuilder(activity) {
    /**
     * The ad flag is stored as the builder's closeable setting.
     */
    fun setShowAd(v: Boolean) = setCloseable(v)
    fun setBusinessIdProvider(v: () -> String) = setBusinessIdSupplier(v)
    fun setPermissionList(v: ArrayList<PermissionItem>) = setPermissions(v)
    fun setContentColor(v: String) = setTitleColor(v)
    fun setHighlightColor(v: String) = setButtonColor(v)
    fun setOnServiceAgreementClick(v: () -> Unit) = setOnUserAgreementClick(v)
    fun setOnDisagree(v: () -> Unit) = setOnDisagreeAction(v)
    fun setOnAdContainerReady(v: (ViewGroup) -> Unit) = setAdContainerListener(v)
    fun setBackgroundStartColor(v: String) = setDialogBackgroundColor(v)
    fun setBackgroundOrientation(v: GradientOrientation) = setGradientDirection(v)
    fun setOnAgree(v: () -> Unit) = setOnAgreeClick(v)
}

object PrivacyDialogManager {
    /**
     * Same as calling config.show().
     */
    fun show(config: PrivacyDialogConfig): Dialog = config.show()
}
