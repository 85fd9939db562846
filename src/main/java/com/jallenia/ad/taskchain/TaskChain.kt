package com.jallenia.ad.taskchain

import android.app.Activity
import com.jallenia.ad.SQAdBridge
import com.jallenia.ad.taskchain.listener.TaskChainListener
import androidx.appcompat.app.AppCompatActivity
import unnamed.SpUtils

/**
 * Runs the start tasks of a screen one after the other: interstitials are shown here, the other tasks by the
 * listener, which reports each as done with [nextTask]. The privacy task is skipped once the user has agreed.
 */
object TaskChain {
    private class Chain(val tasks: MutableList<TaskType>, val listener: TaskChainListener)

    /**
     * Weak keys, so a chain never keeps a destroyed screen alive; each screen has at most one
     * chain.
     */
    private val chains = java.util.WeakHashMap<Activity, Chain>()

    fun setTask(act: Activity, tasks: List<TaskType>, listener: TaskChainListener) {
        /**
         * Replaces any chain the screen had; the list is copied, so the caller's list is left as
         * it was.
         */
        chains[act] = Chain(tasks.toMutableList(), listener)
    }

    fun startTask(act: Activity) = runNext(act)

    fun nextTask(act: Activity, done: TaskType) {
        val chain = chains[act] ?: return
        // Only the task at the head counts, so a stale or repeated call is ignored.
        if (chain.tasks.firstOrNull() == done) {
            chain.tasks.removeAt(0)
            runNext(act)
        }
    }

    private fun runNext(act: Activity) {
        val chain = chains[act] ?: return
        // A finishing screen drops its chain, and taskComplete is not called.
        if (act.isFinishing) return run { chains.remove(act) }
        val type = chain.tasks.firstOrNull()
        when {
            type == null -> {
                chains.remove(act)
                chain.listener.taskComplete()
            }
            type == TaskType.PRIVACY && SpUtils.get("is_accept_agreement", false) as Boolean -> nextTask(act, type)
            // Interstitial tasks need an AppCompatActivity, or this cast throws.
            type == TaskType.INTERSTITIAL_1 || type == TaskType.INTERSTITIAL_2 ->
                SQAdBridge(act as AppCompatActivity).startInterstitial(act) { nextTask(act, type) }
            else -> chain.listener.task(type)
        }
    }
}
