package com.jallenia.ad.taskchain.listener

import com.jallenia.ad.taskchain.TaskType

interface TaskChainListener {
    /** Runs a task the app shows itself; the app calls TaskChain.nextTask when it is done. */
    fun task(type: TaskType)

    /**
     * Called once, when the list is used up; not called if the screen finishes first.
     */
    fun taskComplete()
}
