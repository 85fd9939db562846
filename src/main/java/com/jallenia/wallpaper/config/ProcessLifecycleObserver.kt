/*
 * Logs the lifecycle events of whatever owner it is added to, and turns start and stop into
 * foreground and background callbacks on one optional listener.
 */
package com.jallenia.wallpaper.config

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.LogUtil

class ProcessLifecycleObserver : LifecycleObserver
{
    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

    private var listener: ForegroundListener? = null

    // Replaces any earlier listener; passing null stops the callbacks, and events from before this
    // call are not replayed.
    fun setListener(listener: ForegroundListener?) {
        this.listener = listener
    }

    // Resume and pause only log, so the listener hears only start and stop.
    @OnLifecycleEvent(Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        LogUtil.d("ProcessLifecycleObserver", "onResume")
    }

    @OnLifecycleEvent(Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        LogUtil.d("ProcessLifecycleObserver", "onPause")
    }

    @OnLifecycleEvent(Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        LogUtil.d("ProcessLifecycleObserver", "onStart")
        listener?.onForeground()
    }

    @OnLifecycleEvent(Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        LogUtil.d("ProcessLifecycleObserver", "onStop")
        listener?.onBackground()
    }
}
