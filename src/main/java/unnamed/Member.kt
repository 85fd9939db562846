package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import org.greenrobot.eventbus.EventBus

/**
 * The free member experience: started from the offer dialog, it makes the user a member for [DURATION_MS].
 * Billing is not part of this build, so this is the only way to become a member.
 */
object MemberExperienceManager {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes.
     */
    const val DURATION_MS = 30 * 60 * 1000L
    private const val KEY = "member_experience_end"
    /**
     * This is the end time of an experience started in this process and not yet saved, or 0 when
     * there is none.
     */
    private var started = 0L

    /**
     * Takes the later of the in-memory end and the saved one, so an unsaved start counts at once.
     */
    private fun end(): Long = maxOf(started, SpUtils.get(KEY, 0L) as Long)

    fun isExperiencing(): Boolean = System.currentTimeMillis() < end()

    fun startExperience() {
        // The end is kept only in memory until saveState, and a process exit before that loses it.
        started = System.currentTimeMillis() + DURATION_MS
    }

    fun saveState() {
        // Saves only a started end, then clears it, so a repeated call does not write again.
        if (started > 0) SpUtils.put(KEY, started)
        started = 0
    }

    /** Ends an experience whose time is over. */
    fun checkState() {
        // Acts only when an end was set and has passed. The saved end is reset to 0 before screens
        // are told.
        if (end() > 0 && !isExperiencing()) {
            SpUtils.put(KEY, 0L)
            notifyStateChanged()
        }
    }

    /** Posts this manager on EventBus so screens showing the member state refresh. */
    fun notifyStateChanged() = EventBus.getDefault().post(this)
}

object MemberManager {
    fun launchMember(act: Activity) = act.startActivity(Intent(act, MemberActivity::class.java))
}

/** The member page: the member state and the purchase, whose payment (a stand-in: no billing here) answers unpaid. */
class MemberActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state is read once at creation and does not change while the page is open.
        val state = TextView(this).apply { text = if (AdConfig2.isVip()) "会员体验中" else "未开通会员" }
        val buy = Button(this).apply {
            text = "开通会员"
            setOnClickListener { Toast.makeText(this@MemberActivity, "支付未完成", Toast.LENGTH_SHORT).show() }
        }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48); addView(state); addView(buy) })
    }
}

object VipRouter {
    fun vipPageAction(): (Activity) -> Unit = { MemberManager.launchMember(it) }
}

typealias DialogUtils = com.jallenia.tools.dialog.DialogUtils

/** Waits for the start-up work registered with [begin]/[done] before the splash moves on. */
class SplashController {
    private var pending = 0
    private val callbacks = ArrayList<() -> Unit>()

    fun pendingCount(): Int = pending
    fun begin() { pending++ }
    fun done() {
        // A done without a matching begin is ignored. The callbacks are copied and cleared before
        // they run, so one that calls onReady again is kept for the next round instead of changing
        // this loop.
        if (pending > 0 && --pending == 0) callbacks.toList().also { callbacks.clear() }.forEach { it() }
    }

    /** Runs [cb] once nothing is pending (at once when nothing is). */
    fun onReady(cb: () -> Unit) {
        // With nothing pending, cb runs at once on the caller's thread.
        if (pending == 0) cb() else callbacks.add(cb)
    }

    companion object {
        val instance = SplashController()
    }
}

/** A device id of this install (kept in the store once made). */
class DeviceIdHelper {
    /**
     * An empty stored id counts as none.
     */
    fun currentId(): String? = (SpUtils.get("device_id", "") as String).ifEmpty { null }

    fun request(cb: (String?) -> Unit) {
        // The first call makes and stores a random UUID, and later calls return that same id.
        val id = currentId() ?: java.util.UUID.randomUUID().toString().also { SpUtils.put("device_id", it) }
        cb(id)
    }

    companion object {
        private val instance = DeviceIdHelper()
        fun getInstance() = instance
    }
}
