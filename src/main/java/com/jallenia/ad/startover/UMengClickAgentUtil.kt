package com.jallenia.ad.startover

import android.util.Log

/** Analytics events (the analytics SDK is not part of this build: events are logged). */
object UMengClickAgentUtil {
    /**
     * Only logs the id, at info level, under this object's name.
     */
    fun onEvent(id: String) {
        Log.i("UMengClickAgentUtil", "event $id")
    }
}
