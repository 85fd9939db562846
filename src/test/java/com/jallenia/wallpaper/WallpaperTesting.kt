package com.jallenia.wallpaper

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.CollectManager
import java.time.Duration

/** Runs the main looper (where the server's answers come back) until [cond] holds, for at most 10 s. */
fun waitFor(cond: () -> Boolean) {
    // The 10 s limit is wall-clock time. The sleep gives real time to work done off the main
    // thread, while idleFor also runs delayed posts such as click guards.
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The first row of the [tab]th list of [my] (its only list when it has no tabs), once it has loaded. */
fun firstRow(my: AppCompatActivity, tab: Int): RecyclerView.ViewHolder {
    // Looked up anew on each try because fragments and holders appear late. ViewPager2 fragments
    // are tagged "f" plus the item id, which is the position by default.
    val row = {
        val tabs = my.findViewById<TabLayout>(R.id.tab_layout)
        tabs?.getTabAt(tab)?.select()
        (if (tabs == null) my.window.decorView else my.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .firstOrNull { it.tag == "f$tab" }?.view)
            ?.findViewById<RecyclerView>(R.id.fragment_video_recycler)?.findViewHolderForAdapterPosition(0)
    }
    waitFor { row() != null }
    return row()!!
}

/** Waits until the server counts [id] of [type] among the user's collects (a screen's icon may still take a late query). */
fun waitCollected(type: String, id: String) {
    // Starts at 0 so the first round sends a query.
    var answer: Int? = 0 // null while a query is out
    waitFor {
        // A new query goes out only after the last one answered other than 1, so queries never
        // overlap.
        if (answer != null && answer != 1) { answer = null; CollectManager.queryCollect(type, id) { answer = it } }
        answer == 1
    }
}

/** Runs [block] while [answer] (given the server's own handler) answers [path] on the stand-in server. */
fun whileAnswering(path: String, answer: (StubServer.Handler) -> StubServer.Handler, block: () -> Unit) {
    // The current handler is kept and put back in finally, so later code sees the server's own
    // answers even if [block] throws.
    val handler = StubServer.handler(path)
    StubServer.register(path, answer(handler))
    try { block() } finally { StubServer.register(path, handler) }
}

/** For [whileAnswering]: the server's own answer, in pages of [size]. */
fun pagedBy(size: Int): (StubServer.Handler) -> StubServer.Handler = { own -> StubServer.Handler { own.apply(it + ("pageSize" to "$size")) } }

/** Runs [block] while the stand-in server answers [path] with an error. */
fun whileFailing(path: String, block: () -> Unit) = whileAnswering(path, { StubServer.Handler { throw IllegalStateException("down") } }, block)

/** Loads more on [refresh] while [path] fails, until the failed load-more has wound down. */
fun failLoadMore(refresh: SmartRefreshLayout, path: String) = whileFailing(path) {
    // Requests counted beforehand, so the wait needs a new request to [path] and not an earlier
    // one.
    val asked = StubServer.REQUESTS.count { it == path }
    refresh.autoLoadMore()
    // Waits for both the failing request and the layout settling back to idle.
    waitFor { StubServer.REQUESTS.count { it == path } > asked && refresh.state == RefreshState.None }
}
